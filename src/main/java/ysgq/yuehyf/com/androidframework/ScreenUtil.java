/*
 * Reads the screen density in dots per inch and the width and height in pixels from the
 * DisplayMetrics of the given context's resources, fresh on each call.
 */
package ysgq.yuehyf.com.androidframework;

import android.content.Context;

/**
 * Screen density and size in pixels.
 */
public class ScreenUtil {

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
