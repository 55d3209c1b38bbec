// Stand-in for the image helpers of the "androids" utility library (cn.forward.androids.utils.ImageUtils).
package cn.forward.androids.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.IOException;

public class ImageUtils {

    /** Turns the bitmap upright by the EXIF orientation of its file (as it is when that can't be read). */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String path, boolean isRecycle) {
        int degrees;
        try {
            degrees = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (isRecycle) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** Adds the image file to the media store. */
    public static void addImage(ContentResolver resolver, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
