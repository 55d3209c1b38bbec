/*
 * Static PackageManager helpers: getClientVersion reads this package's versionCode, returning 0 if
 * the lookup fails, and lacksPermission is true only for PERMISSION_DENIED.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The app's version code and permission checks.
 */
public class PkgUtil {

    public static int getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
