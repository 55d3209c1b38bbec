package ysgq.yuehyf.com.androidframework;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, all under yfyh.
 */
public class FileUtil {

    /**
     * Makes the folder yfyh/name if needed and returns its path.
     */
    public static String getFile(String name) {
        File f = new File(Environment.getExternalStorageDirectory(), "yfyh/" + name);
        f.mkdirs();
        return f.getPath();
    }

    /**
     * The screen recordings folder yfyh/name.
     */
    public static String getPlayFile(String name) {
        return getFile(name);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
