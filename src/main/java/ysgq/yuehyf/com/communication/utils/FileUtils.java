package ysgq.yuehyf.com.communication.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * File helpers for picked files and the document list.
 */
public class FileUtils {

    /**
     * The file path of a file: or content: Uri (its _data column), of an external storage document
     * (primary:path) or of a media document (its MediaStore video's _data); null when none is known.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            return "primary".equalsIgnoreCase(parts[0]) ? getSDPath() + "/" + parts[1] : null;
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(parts[1]));
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    /**
     * Walks the folder tree at path and puts each file whose name ends with one of the suffixes
     * into map under its file name.
     */
    public static void getSuffixFile(Map<String, File> map, String path, String[] suffixes) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                getSuffixFile(map, f.getPath(), suffixes);
            } else {
                for (String suffix : suffixes) {
                    if (f.getName().endsWith(suffix)) {
                        map.put(f.getName(), f);
                        break;
                    }
                }
            }
        }
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getStringDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A byte count as B, KB, MB or GB with two decimals.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) return size + "B";
        if (size < 1048576) return df.format(size / 1024.0) + "KB";
        if (size < 1073741824) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }

    public static long getFileSize(File file) {
        return file.length();
    }
}
