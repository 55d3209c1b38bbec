/*
 * Handles each download on the IntentService worker thread: it reads versionNum and path from the
 * intent and streams the OkHttp response body to the APK file in 4 KB chunks. Only after both
 * streams close does it pass the file and versionIntroduce to DownLoadUtils.showUpDate for the
 * install prompt. A non-success status or an IOException ends the job with no prompt.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DownLoadUtils;

/**
 * Downloads the update APK named by the "path" extra into FileUtil.getFile("app") as
 * <versionNum>updata.apk, the file LoginActivity looks for, then offers it through
 * DownLoadUtils.showUpDate.
 */
public class DownLoadService extends IntentService {

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String versionNum = intent.getStringExtra("versionNum");
        // For example, versionNum "12" gives <app dir>/12updata.apk; the same version maps to the
        // same path, and FileOutputStream truncates an existing file, so a repeat download
        // overwrites it.
        String filePath = FileUtil.getFile("app") + "/" + versionNum + "updata.apk";
        Request request = new Request.Builder().url(intent.getStringExtra("path")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // On a failed status the output file is never opened, so no empty or partial APK is
            // left.
            if (!response.isSuccessful()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            DownLoadUtils.showUpDate(this, filePath, intent.getStringExtra("versionIntroduce"), versionNum);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
