package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import ysgq.yuehyf.com.pianoclass_androidpad.activity.InstallDialogActivity;

/**
 * App update: shows the install prompt for a downloaded APK and hands the APK to the installer.
 */
public class DownLoadUtils {

    // Called from LoginActivity and from DownLoadService, hence the new task.
    public static void showUpDate(Context context, String file, String content, String versionNum) {
        Intent intent = new Intent(context, InstallDialogActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("cotent", content);
        intent.putExtra("versionNum", versionNum);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, "ysgq.yuehyf.com.pianoclass_androidpad.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
