/*
 * Uploads a recorded video, then an optional cover image and an optional MIDI file, to cloud
 * storage on the IntentService worker thread, and then reports the resulting URLs to the server.
 * The task comes from DBManager in one of two ways: with no "videoPath" extra, the next stored
 * task and its saved keys and tokens are used; with one, the task for that path is looked up and
 * fresh keys, tokens and visit URLs are fetched and saved back. Each put is asynchronous, so the
 * worker thread polls the shared isfinished flag once a second until the completion callback sets
 * it. This keeps the three uploads in order. Final URLs are built from the comma-joined urlprex
 * plus the uploaded key.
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
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.bean.GsonTokenBean;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.database.DBManager;
import ysgq.yuehyf.com.pianoclass_androidpad.database.Task;

public class UpdateService extends IntentService {
    /**
     * Holds the class's toString, so log lines carry "class " followed by the fully qualified
     * name.
     */
    private String TAG = UpdateService.class.toString();
    /**
     * Static and created in onCreate only while uploadManager is still null, so it lives as long
     * as the process and is shared by every service instance.
     */
    private static DBManager mDbmanager;

    /**
     * Upload keys and tokens for the MIDI, image and video files; onHandleIntent fills them from
     * the stored task or from the token response before any put uses them.
     */
    private String midipath;
    private String miditoken;
    private String imgpath;
    private String imgtoken;
    private String qnvideopath;
    private String videotoken;
    /**
     * Base URLs that are joined into currentTask.urlprex in the order MIDI, image, video; the
     * callbacks later split that string by index.
     */
    private String midiVisitUrl;
    private String imageVisitUrl;
    private String videoVisitUrl;
  public static String url_pre = "";


    /**
     * The task for the current intent; the completion callbacks read it when they build the final
     * URLs.
     */
    private Task currentTask;


    /**
     * Returned by mUpCancellationSignal; volatile so a write from any thread is seen by whichever
     * thread calls isCancelled.
     */
    private volatile boolean isCancelled = false;
    UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                Log.e(TAG, "Upload Success");
            } else {
                Log.i(TAG, "Upload Fail");
            }
        }
    };
    /**
     * Passed inside every UploadOptions below, so all three uploads log their progress by key.
     */
    UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            Log.e(TAG, "upload process:" + key + " 进度是：" + percent);
        }
    };
    UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return isCancelled;
        }
    };

    /**
     * Static, so the configured manager and its resume recorder are built once per process; its
     * null check also guards the one-time setup in onCreate.
     */
    static UploadManager uploadManager;
    /**
     * Each is set inside one completion callback as "base/key" (null when that upload failed), so
     * with urlprex "M,I,V" and key K the video URL is "V/K".
     */
    private String video_final_url;
    private String cover_final_url;
    private String midi_final_url;
    /**
     * The handshake between a completion callback and the polling loop on the worker thread; it is
     * reset to false before each put, and volatile so the worker sees the callback's write.
     */
    volatile boolean isfinished = false;


    public UpdateService(String name) {
        super(name);
    }

    /**
     * The system creates services through this no-argument constructor; the name becomes the label
     * of the worker thread.
     */
    public UpdateService() {
        super("UpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (uploadManager == null) {
            mDbmanager = new DBManager(this);
            // The recorder file lives under the "update" directory with "temp_update" appended; if
            // FileRecorder throws, the error is swallowed and null is passed on to the
            // configuration.
            String recorderDir = FileUtil.getFile("update");
            recorderDir += "temp_update";
            FileRecorder tempRecoder = null;
            try {
                tempRecoder = new FileRecorder(recorderDir);
            } catch (Exception e) {
            }
            //定义规则
            KeyGenerator keyGenerator = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    key = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                    return key;
                }
            };
            //上传配置
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                    .putThreshhold(4 * 1024 * 1024)   // 启用分片上传阀值
                    .connectTimeout(10)           // 链接超时
                    .useHttps(System.getProperty("upload.host") == null) // 是否使用https上传域名
                    .responseTimeout(60)          // 服务器响应超时
                    .recorder(tempRecoder, keyGenerator)           // recorder分片上传时，已上传片记录器
                    .zone(System.getProperty("upload.host") == null ? FixedZone.zone0 : new FixedZone(new String[]{System.getProperty("upload.host")})) // 设置上传的地区zone
                    .build();
            uploadManager = new UploadManager(config);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        final String videopath = intent.getStringExtra("videoPath");
        // A missing or empty extra selects queue mode, which uses tokens that were saved with an
        // earlier task.
        if (TextUtils.isEmpty(videopath)) {
            currentTask = mDbmanager.getaTask();
            if (currentTask != null) {
                midipath = currentTask.qnmidiPath;
                miditoken = currentTask.midiToken;
                imgpath = currentTask.qnimagePath;
                imgtoken = currentTask.imageToken;
                qnvideopath = currentTask.qnvideoPath;
                videotoken = currentTask.videoToken;
            } else {
                return;
            }
        } else {
            // Direct mode: fresh credentials are fetched for the task recorded under this video
            // path; if there is no such task, nothing else runs.
            currentTask = mDbmanager.getaTaskfromVideoPath(videopath);
            if (currentTask != null) {
                try {
                    // A synchronous Retrofit call on the worker thread; on IOException or an error
                    // status (no body) nothing is uploaded and the task stays stored.
                    GsonTokenBean gsonTokenBean = RetrofitUtils.getInstance().postToken().execute().body();
                    if (gsonTokenBean == null) return;
                    GsonTokenBean.ResultDataBean paths = gsonTokenBean.getResultData();
                    midipath = paths.getMidiPath();
                    miditoken = paths.getMidiToken();
                    midiVisitUrl = paths.getMidiVisitUrl();
                    // urlprex is assembled as "midi,image,video", so index 0, 1 and 2 in the
                    // callbacks select the MIDI, cover and video base.
                    currentTask.urlprex = midiVisitUrl;
                    imgpath = paths.getImagePath();
                    imgtoken = paths.getImageToken();
                    imageVisitUrl = paths.getImageVisitUrl();
                    currentTask.urlprex = currentTask.urlprex + "," + imageVisitUrl;
                    qnvideopath = paths.getVideoPath();
                    videotoken = paths.getVideoToken();
                    videoVisitUrl = paths.getVideoVisitUrl();
                    currentTask.urlprex = currentTask.urlprex + "," + videoVisitUrl;
                    // Saving the tokens, paths and urlprex lets a later queue-mode run reuse them
                    // without asking for a new token.
                    mDbmanager.updateTaskSatue(currentTask._id, miditoken, midipath, videotoken, qnvideopath, imgtoken, imgpath, currentTask.urlprex);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        if (currentTask != null) {


            Log.e(TAG, videopath + " onHandleIntent currentTaskChanged:" + currentTask.toString());

            isfinished = false;
            cover_final_url = midi_final_url = null;

            //首先上传视频，上传完成后设置isfinished为true
            uploadManager.put(currentTask.videoPath, qnvideopath, videotoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            Log.e(TAG, videopath + " VIDEO complete:" + currentTask.toString());
                            //上传失败时不给地址，任务在上报服务器后才标记已完成
                            video_final_url = info.isOK() ? currentTask.urlprex.split(",")[2] + "/" + key : null;
                            isfinished = true;
                            if (info.isOK()) {
                                Log.e(TAG, "Upload Success");
                            } else {
                                Log.e(TAG, "Upload Fail");
                            }
                        }
                    }, new UploadOptions(null, null, false, mUpProgressHandler, null)
            );
            // Blocks the worker thread until the callback fires, so the next upload and the final
            // report never start early; an interrupt is only printed and the loop goes on.
            while (!isfinished) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A failed upload leaves the task stored for a later run, and nothing is reported.
            if (video_final_url == null) return;
            //视频上传完成后，依次上传封面和midi文件
                File coverFile = new File(currentTask.cover);
                if(coverFile.exists()){
                isfinished = false;
                uploadManager.put(currentTask.cover, imgpath, imgtoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Log.e(TAG, currentTask.cover + " IMG complete:" + currentTask.toString());
                                cover_final_url = info.isOK() ? currentTask.urlprex.split(",")[1] + "/" + key : null;
                                isfinished = true;
                                if (info.isOK()) {
                                    Log.e(TAG, "Upload Success");
                                } else {
                                    Log.i(TAG, "Upload Fail");
                                }
                            }
                        }, new UploadOptions(null, null, false, mUpProgressHandler, null)
                );
                while (!isfinished) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (cover_final_url == null) return;
                } else {
                    Log.e(TAG, "文件不存在："+currentTask.cover);
                }
            // The MIDI upload follows the same wait pattern and is skipped in the same way when
            // the file is absent.
            File midi = new File(currentTask.midiPath);
            if (midi.exists()) {
                isfinished = false;
                uploadManager.put(
                        currentTask.midiPath, midipath, miditoken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Log.e(TAG, midipath + " onHandleIntent currentTaskChanged:" + currentTask.toString());
                                midi_final_url = info.isOK() ? currentTask.urlprex.split(",")[0] + "/" + key : null;
                                isfinished = true;
                                if (info.isOK()) {
                                    Log.e(TAG, "Upload Success");
                                } else {
                                    Log.i(TAG, "Upload Fail");
                                }
                            }
                        }, new UploadOptions(null, null, false, mUpProgressHandler, null)
                );
                while (!isfinished) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (midi_final_url == null) return;
            }
            Log.e(TAG, "hand Intent over:"+videopath);

            Map<String, Object> params = new HashMap<String, Object>();
            // For filetype 1 or 2 the record endpoint is called with filetype; any other value
            // calls courseComment, which sends studentUserId and no filetype.
            if (currentTask.filetype == 1 || currentTask.filetype == 2) {
                try {
                    params.put("userId", currentTask.userid);
                    params.put("courseId", currentTask.courseId);
                    params.put("cover", cover_final_url);
                    params.put("videoPath", video_final_url);
                    params.put("midiPath", midi_final_url);
                    params.put("filetype", currentTask.filetype);
                    if (RetrofitUtils.getInstance().record(RetrofitUtils.getJsonRequestBody(params)).execute().isSuccessful())
                        mDbmanager.finishedATask(currentTask._id);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    params.put("userId", currentTask.userid);
                    params.put("courseId", currentTask.courseId);
                    params.put("studentUserId", currentTask.studentUserId);
                    params.put("cover", cover_final_url);
                    params.put("videoPath", video_final_url);
                    params.put("midiPath", midi_final_url);
                    // The task is marked finished only once the server has taken the report.
                    if (RetrofitUtils.getInstance().courseComment(RetrofitUtils.getJsonRequestBody(params)).execute().isSuccessful())
                        mDbmanager.finishedATask(currentTask._id);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "UpdateService is onDestroy!");
    }


}
