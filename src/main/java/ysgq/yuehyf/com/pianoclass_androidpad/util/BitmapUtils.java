/*
 * Offers two static bitmap sources: createBitmapFromPath defers entirely to ViewPageTest, and
 * getBitmap fetches a URL over HttpURLConnection and decodes it on the calling thread, which must
 * not be the main thread.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.hzw.graffiti.ViewPageTest;

/**
 * Bitmaps for score pages: from a local file (ViewPageTest's decoder) or downloaded from a URL.
 */
public class BitmapUtils {

    public static Bitmap createBitmapFromPath(String filePath, Context context) {
        return ViewPageTest.createBitmapFromPath(filePath, context);
    }

    public static Bitmap getBitmap(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The stream closes before the finally block disconnects; undecodable data makes
        // BitmapFactory return null rather than throw.
        try (InputStream in = conn.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            conn.disconnect();
        }
    }
}
