/*
 * Uploads one local image per intent to Qiniu cloud storage and then registers it with the server
 * as a course file. For each intent, onHandleIntent fetches an upload token, key path and visit
 * URL through Retrofit, starts the Qiniu upload, polls until the upload callback has run, then
 * sends user id, course id, file type and cover URL through addCourseFile and posts "teaching" on
 * EventBus. The UploadManager is static and built once in onCreate. onDestroy posts an "END"
 * MessageEvent once the IntentService stops after its queued intents are handled.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import ysgq.yuehyf.com.communication.bean.GsonTokenUSER_img;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.message.MessageEvent;

public class MinFileUpdateService extends IntentService {
    private String TAG = UpdateService.class.toString();
    /**
     * Static, so one manager is created per process and reused by every later start of this
     * service.
     */
    static UploadManager uploadManager;
    private volatile boolean isCancelled = false;
    private String imgtoken;
    private String imgpath;
    private String imageVisitUrl;
    private volatile boolean isfinished = false;
    public static String url_pre = "";
    private String img_final_url;

    public MinFileUpdateService() {
        super("UpdateService");
    }


    public MinFileUpdateService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (uploadManager == null) {
            // When the upload.host system property is set, uploads go to that single host with
            // HTTPS turned off; otherwise the default configuration is used.
            uploadManager = System.getProperty("upload.host") == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{System.getProperty("upload.host")})).useHttps(false).build());
        }
    }


    @Override
    public void onDestroy() {
        // Posted before super.onDestroy, so subscribers hear of the stop whether or not the last
        // upload succeeded.
        EventBus.getDefault().post(new MessageEvent("END"));
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        final String filePath = intent.getStringExtra("imgPath");
        // An empty or missing imgPath extra ends handling of this intent with no network call.
        if (TextUtils.isEmpty(filePath) || filePath == null) {
            return;
        }

        try {
            // 获取七牛Token
            GsonTokenUSER_img token = RetrofitUtils.getInstance().getImageUploadToken().execute().body();
            // Retrofit's body() is null for an unsuccessful response, in which case nothing is
            // uploaded or reported.
            if (token == null) return;
            GsonTokenUSER_img.ResultDataBean result = token.getResultData();
            imgpath = result.getPath();
            imgtoken = result.getToken();
            imageVisitUrl = result.getVisitUrl();
            // Reset before each upload because one service instance handles successive intents; a
            // true left over from the previous intent would skip the wait below.
            isfinished = false;

            // The upload completes asynchronously. The callback sets isfinished, and the loop
            // below blocks this worker thread until it does. img_final_url is only meaningful
            // after that point, and is null when the upload failed.
            uploadManager.put(filePath, imgpath, imgtoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Only a successful upload yields a URL of the form visitUrl + "/" + key, which
                    // is then reported to the server.
                    img_final_url = info.isOK() ? imageVisitUrl + "/" + key : null;
                    if (info.isOK()) {
                        Log.e(TAG, "Upload Success");
                    } else {
                        Log.e(TAG, "Upload Fail");
                    }
                    // Written after img_final_url; because isfinished is volatile, the waiting
                    // thread that sees true also sees the URL.
                    isfinished = true;
                }
            }, null);
            // 等待上传回调完成
            while (!isfinished) {
                try {
                    // Polling in one-second steps, so handling continues up to a second after the
                    // callback runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the loop keeps waiting.
                    e.printStackTrace();
                }
            }
            Log.e("LTZ333", "img_final_url:" + img_final_url);
            // A failed upload skips both the server call and the "teaching" event.
            if (img_final_url == null) return;

            Map<String, Object> map = new HashMap<>();
            map.put("userId", GlobalUtils.uid);
            map.put("courseId", GlobalUtils.courseId);
            map.put("filetype", 10);
            map.put("cover", img_final_url);
            map.put("title", "");

            // 通知服务器
            RetrofitUtils.getInstance().addCourseFile(RetrofitUtils.getJsonRequestBody(map)).execute();

            EventBus.getDefault().post("teaching");
        } catch (IOException e) {
            // An IOException from either network call ends handling of this intent only; the next
            // queued intent still runs.
            e.printStackTrace();
        }
    }

}
