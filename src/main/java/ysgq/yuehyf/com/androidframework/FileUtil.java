package ysgq.yuehyf.com.androidframework;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, all under yfyh.
 */
public class FileUtil {

    private static File dir(String name) {
        return new File(Environment.getExternalStorageDirectory(), "yfyh/" + name);
    }

    /**
     * Makes the folder yfyh/name if needed and returns its path.
     */
    public static String getFile(String name) {
        File f = dir(name);
        f.mkdirs();
        return f.getPath();
    }

    /**
     * The path of the screen recordings folder yfyh/name; the recorder makes it.
     */
    public static String getPlayFile(String name) {
        return dir(name).getPath();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
