/*
 * Makes a cover picture for a video. saveFile checks that dir/name.mp4 exists, asks
 * MediaMetadataRetriever for a frame and writes that frame at JPEG quality 90 to name.jpeg in
 * FileUtil's img folder.
 */
package ysgq.yuehyf.com.androidframework;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a recorded video's cover: a frame of dir/name.mp4 saved as img/name.jpeg.
 */
public class BitmapSave {

    public static void saveFile(String name, String dir, boolean recycle) throws IOException {
        String video = dir + "/" + name + ".mp4";
        if (!new File(video).exists()) throw new FileNotFoundException(video);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            Bitmap bitmap = retriever.getFrameAtTime();
            // A video with no decodable frame fails with IOException, so no empty picture file is
            // created.
            if (bitmap == null) throw new IOException("no frame in " + video);
            FileOutputStream out = new FileOutputStream(FileUtil.getFile("img") + "/" + name + ".jpeg");
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The bitmap is recycled only after compress has written it, because a recycled bitmap
            // cannot be compressed.
            if (recycle) bitmap.recycle();
        } finally {
            retriever.release();
        }
    }
}
