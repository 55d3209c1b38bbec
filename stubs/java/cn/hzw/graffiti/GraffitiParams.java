// Stand-in for the Graffiti drawing library's settings (cn.hzw.graffiti).
package cn.hzw.graffiti;

import android.app.Activity;

public class GraffitiParams {
    public String mSavePath;
    public boolean mSavePathIsDir;
    public String mEraserPath;
    public boolean mEraserImageIsResizeable;
    public boolean mIsDrawableOutside;
    public float mPaintSize;

    public enum DialogType {
        CLEAR_ALL
    }

    /** Shows a dialog of its own in place of the library's; true when it did. */
    public interface DialogInterceptor {
        boolean onShow(Activity activity, GraffitiView graffitiView, DialogType dialogType);
    }

    /** None is ever set, so the library's own dialog shows. */
    public static DialogInterceptor getDialogInterceptor() {
        return null;
    }
}
