/*
 * Scans the running processes for the one named like this package and reports background when its
 * importance is anything but IMPORTANCE_FOREGROUND; if none matches, it answers false.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether the app's process is not in the foreground.
 */
public class SystemTool {

    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
