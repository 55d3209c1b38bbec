/*
 * Manages the current course's teaching files: scores, documents and recorded videos, shown in
 * three six-column grids. The course file list request returns a reply that refills the three
 * lists and their adapters. Every add or delete sends a server call, and its simple reply triggers
 * another list reload. New files arrive from the score picker, from the document picker over
 * EventBus and from the system video picker; uploads go to Qiniu storage with a token fetched from
 * the server and are then registered as course files with a numeric filetype. Documents are opened
 * by downloading them into a local doc folder, once storage permissions are held, and handing them
 * to a viewer app.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.bean.GsonGetCourseFileListBean;
import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.bean.GsonTokenBean;
import ysgq.yuehyf.com.communication.bean.GsonTokenUSER_img;
import ysgq.yuehyf.com.communication.entry.MusicListBean;
import ysgq.yuehyf.com.communication.entry.VideoListBean;
import ysgq.yuehyf.com.communication.utils.FileUtils;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.QupuAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.ShipinAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.WendangAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.eventbus.ListEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.PkgUtil;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ToastUtils;

/**
 * 教学管理
 */
public class TeachingPlanActivity extends BaseActivity {

    @BindView(R.id.list_qupu)
    RecyclerView listQupu;
    @BindView(R.id.list_shipin)
    RecyclerView listShipin;
    @BindView(R.id.list_wendang)
    RecyclerView listWendang;

    /**
     * Loading dialog shared by the document-upload flow and openFile; OnSuccess, openFile(File) and
     * the failed uploads and downloads dismiss it only if it is still showing.
     */
    private AlertDialog dialog;
    private QupuAdapter qupuAdapter;
    /**
     * The adapters created in initView hold these list objects, so the lists are cleared and
     * refilled in place; assigning a new list would not reach the adapters.
     */
    private List<VideoListBean> qupulist = new ArrayList<>();
    private List<VideoListBean> wendangList = new ArrayList<>();
    /**
     * Titles of documents already in the course plus names queued for upload; onEvent(List<File>)
     * skips any file whose name is already present.
     */
    private List<String> wendangNameList = new ArrayList<>();
    private List<VideoListBean> videoList = new ArrayList<>();

    private WendangAdapter wendangAdapter;
    private ShipinAdapter shipinAdapter;

    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tearch_play);
        ButterKnife.bind(this);

        // initView must run before getData, because the list reply writes into the adapters that
        // initView creates.
        initView();
        getData();
    }

    private void initView() {
        // The one UploadManager instance that every upload path uses; it is declared near
        // uploadPic but created here.
        uploadManager = System.getProperty("upload.host") == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{System.getProperty("upload.host")})).useHttps(false).build());
        qupuAdapter = new QupuAdapter(mContext, qupulist, R.layout.item_qupu);
        wendangAdapter = new WendangAdapter(mContext, wendangList, R.layout.item_qupu);
        shipinAdapter = new ShipinAdapter(mContext, videoList, R.layout.item_qupu);
        listQupu.setLayoutManager(new GridLayoutManager(mContext, 6));
        listQupu.setAdapter(qupuAdapter);
        listWendang.setLayoutManager(new GridLayoutManager(mContext, 6));
        listWendang.setAdapter(wendangAdapter);
        listShipin.setLayoutManager(new GridLayoutManager(mContext, 6));
        listShipin.setAdapter(shipinAdapter);

        dialogUtils = new DialogUtils(mContext);
    }

    //获取课程文件列表
    private void getData() {
        // The reply reaches OnSuccess as a GsonGetCourseFileListBean through the shared callback
        // policy.
        RetrofitUtils.getInstance().getCourseFileList(GlobalUtils.uid, GlobalUtils.courseId)
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    //添加课程文件
    private void addCourseFile(int filetype, String ...message){
        Map<String ,Object> map = new HashMap<>();
        map.put("userId", GlobalUtils.uid);
        map.put("courseId", GlobalUtils.courseId);
        map.put("filetype", filetype);//1：录像   10：图片   21：文档  22：幻灯片
        // The message varargs are positional, and what they mean depends on filetype. For 1 they
        // are cover, title, video URL and midi URL. For 10 and 100 they are cover and title. For
        // 21 and 22 they are file URL (sent as videoPath) and title. Any other filetype sends only
        // user, course and type. Passing fewer arguments than a branch reads throws
        // ArrayIndexOutOfBoundsException.
        if (filetype == 1) {//1：录像
            map.put("cover", message[0]);
            map.put("title", message[1]);
            map.put("videoPath", message[2]);
            map.put("midiPath", message[3]);
        } else if (filetype == 10){//10：图片
            map.put("cover", message[0]);
            map.put("title", message[1]);

        } else if (filetype == 100){//100：曲谱
            map.put("cover", message[0]);
            map.put("title", message[1]);

        } else if (filetype == 21 || filetype == 22){//21：文档  22：幻灯片
            map.put("videoPath", message[0]);
            map.put("title", message[1]);
        }
        // A successful reply comes back as a GsonSimpleBean, which makes OnSuccess reload the
        // list.
        RetrofitUtils.getInstance().addCourseFile(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    //删除课程文件
    public void delCourseFile(String id){
        // Like addCourseFile, its reply reloads the list through OnSuccess.
        RetrofitUtils.getInstance().delCourseFile(GlobalUtils.uid, id)
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);

        // All calls share one callback, so the handler dispatches on the reply type. A file list
        // reply rebuilds all three grids; any GsonSimpleBean, meaning an add or delete result,
        // requests a fresh list.
        if (result instanceof GsonGetCourseFileListBean) {
            // Any loading dialog still open is closed once fresh list data arrives.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            qupulist.clear();
            qupulist.addAll(((GsonGetCourseFileListBean) result).getResultData().getMusicList());
            qupuAdapter.notifyDataSetChanged();

            wendangList.clear();
            // Rebuilt from the server titles, so after each reload the duplicate check in
            // onEvent(List<File>) compares against what the server reports.
            wendangNameList.clear();
            for (VideoListBean bean : ((GsonGetCourseFileListBean) result).getResultData().getDocList()){
                wendangList.add(bean);
                wendangNameList.add(bean.getTitle());
            }
            wendangAdapter.notifyDataSetChanged();

            videoList.clear();
            videoList.addAll(((GsonGetCourseFileListBean) result).getResultData().getVideoList());
            shipinAdapter.notifyDataSetChanged();

        } else if (result instanceof GsonSimpleBean){
            getData();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_qupu)
    public void onBtnQupuClicked() {
        Intent intent = new Intent(mContext, QupuMainActivity.class);
        // Request code 1; onActivityResult reads the selected image paths for this code.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.btn_wendang)
    public void onBtnWendangClicked() {
        Intent intent = new Intent(mContext, WendangActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_shipin)
    public void onBtnShipinClicked() {
        // Opens the system picker limited to video MIME types; request code 2 sends the result to
        // the video branch.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 2);
    }

    //EventBus回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<File> files) {//选择文档后回调方法
        // Records the count before the loop so the loading dialog opens only if at least one new
        // file was queued. Example: the list holds a.doc and the files are a.doc and b.ppt. Only
        // b.ppt is uploaded, the size grows from 1 to 2, and the dialog opens.
        int size = wendangNameList.size();
        for (File file : files) {
            if (!wendangNameList.contains(file.getName())){//不包含文件，进行上传操作
                getFileUploadToken(file);
                // Added at once, so a file with the same name later in the same batch is skipped
                // too.
                wendangNameList.add(file.getName());
            }
        }
        if (wendangNameList.size() > size) dialog = dialogUtils.initDialog(R.layout.dialog_loading);
    }
    //EventBus回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        // Any other string posted on the bus is ignored.
        if ("teaching".equals(message)) getData();
    }
    //EventBus回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListEvent<MusicListBean> event) {//选择曲谱后回调方法
        // Each chosen score is registered directly as filetype 100 with its cover and name;
        // nothing is uploaded here.
        for (MusicListBean bean : event.getList()){
            addCourseFile(100, bean.getCover(), bean.getName());
        }
    }

    /**
     * 选择完图片或视频
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // RESULT_OK carries paths under select_result, and only the first entry is
                    // uploaded.
                    String mImagePath = data.getStringArrayListExtra("select_result").get(0);
                    if (mImagePath != null) uploadPic(mImagePath);
                } else if (resultCode == RESULT_FIRST_USER) {
                    ArrayList<String> paths = data.getStringArrayListExtra("path");
                    for (String mImagePath : paths){
                        if (mImagePath != null) uploadPic(mImagePath);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String path = FileUtils.getFilePathByUri(mContext, uri);
                    // A path is accepted only if it contains both yfyh and mp4; otherwise the user
                    // is asked to pick a recorded video.
                    if (path == null || !path.contains("yfyh") || !path.contains("mp4")) {
                        ToastUtils.showToast(mContext, "请选择录制的视频");
                        return;
                    }
                    // Takes the base name from the last path segment; the thumbnail and midi are
                    // looked up under it in the img and midi folders. Example: .../yfyh/abc.mp4
                    // gives abc, then img/abc.jpeg and midi/abc.mid.
                    String[] segments = path.split("/");
                    String videoName = segments[segments.length - 1].replace(".mp4", "");
                    Log.e("aa", videoName);
                    String imgPath = FileUtil.getFile("img") + "/" + videoName + ".jpeg";
                    String midiPath = FileUtil.getFile("midi") + "/" + videoName + ".mid";

                    upVideo(path, midiPath, imgPath);
                }
                break;
        }
    }

    /**
     * 上传视频
     */
    private void upVideo(final String videoFilePath, final String midiFilePath, final String imgFilePath){
        // Only the video must exist; the midi and thumbnail are optional and are uploaded only
        // when present.
        final File file = new File(videoFilePath);

        final File midifile = new File(midiFilePath);
        final File imgFile = new File(imgFilePath);

        if (!file.exists()) {
            ToastUtils.showToast(mContext, "视频出错");
            return;
        }

        // Local loading dialog, closed when the token request fails, when it returns an error
        // response, or when the video upload completes.
        final AlertDialog dialog = dialogUtils.initDialog(R.layout.dialog_loading);
        try {
            // One token request returns the storage keys, tokens and visit URLs for the midi,
            // image and video together.
            RetrofitUtils.getInstance().postToken().enqueue(new Callback<GsonTokenBean>() {
                @Override
                public void onResponse(Call<GsonTokenBean> call, Response<GsonTokenBean> response) {
                    if (response.isSuccessful()) {
                        GsonTokenBean.ResultDataBean bean = response.body().getResultData();
                        //音频token
                        String midiPath = bean.getMidiPath();
                        String midiToken = bean.getMidiToken();
                        String midiVisitUrl = bean.getMidiVisitUrl();
                        //图片token
                        String imgPath = bean.getImagePath();
                        String imgToken = bean.getImageToken();
                        String imgVisitUrl = bean.getImageVisitUrl();
                        //视频token
                        String videoPath = bean.getVideoPath();
                        String videoToken = bean.getVideoToken();
                        String videoVisitUrl = bean.getVideoVisitUrl();

                        // Each file's public URL is its visit URL joined to its key; midi and img
                        // stay empty strings when their files are missing.
                        final String videoUrl = videoVisitUrl + "/" + videoPath;
                        String midi = "";
                        String img = "";

                        //音频上传
                        if (midifile.exists()) {
                            midi = midiVisitUrl + "/" + midiPath;
                            uploadManager.put(midiFilePath, midiPath, midiToken,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {

                                        }
                                    }, new UploadOptions(null, "test-type", true, null, null));
                        }

                        //缩略图上传
                        if (imgFile.exists()){
                            img = imgVisitUrl + "/" + imgPath;
                            uploadManager.put(imgFilePath, imgPath, imgToken,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {

                                        }
                                    }, new UploadOptions(null, "test-type", true, null, null));
                        }

                        // Final copies so the anonymous handler can capture them.
                        final String finalMidi = midi;
                        final String finalImg = img;
                        // When the video upload succeeds, the course file is added with an empty
                        // title; a failed upload toasts instead. Either way the dialog closes.
                        uploadManager.put(videoFilePath, videoPath, videoToken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        //新建课程文件
                                        if (info.isOK()) addCourseFile(1, finalImg, "", videoUrl, finalMidi);
                                        else runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(mContext, "上传失败");
                                            }
                                        });
                                        dialog.dismiss();
                                    }
                                }, new UploadOptions(null, "test-type", true, null, null));
                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<GsonTokenBean> call, Throwable t) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     */
    private UploadManager uploadManager;
    /**
     * Visit URL prefix with a trailing slash, written from each image token reply and read in that
     * upload's completion handler.
     */
    private String visitUrl;
    /**
     * Fetches an image token, uploads the local file under the key the server gives, then
     * registers it as filetype 10, with the full URL as cover and the file's base name as title.
     * A failed token request or upload toasts and registers nothing.
     */
    private void uploadPic(final String imagePath){
        RetrofitUtils.getInstance().getImageUploadToken().enqueue(new Callback<GsonTokenUSER_img>() {
            @Override
            public void onResponse(Call<GsonTokenUSER_img> call, Response<GsonTokenUSER_img> response) {
                if (response.isSuccessful()){
                    GsonTokenUSER_img bean = response.body();
                    String token = bean.getResultData().getToken();
                    final String head = bean.getResultData().getPath();
                    visitUrl = bean.getResultData().getVisitUrl() + "/";

                    uploadManager.put(imagePath, head, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // A failed upload can report here on the SDK's network
                                    // thread, so its failure handling runs on the UI thread.
                                    if (!info.isOK()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onFailure(call, null);
                                            }
                                        });
                                        return;
                                    }
                                    // The title is the file name up to its first dot:
                                    // /sdcard/img/photo.v2.jpg gives photo.
                                    String[] segments = imagePath.split("/");
                                    String[] nameParts = segments[segments.length - 1].split("[.]");
                                    addCourseFile(10, visitUrl + head, nameParts[0]);
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<GsonTokenUSER_img> call, Throwable t) {
                ToastUtils.showToast(mContext, "上传失败");
            }
        });
    }

    /**
     * 上传文件
     */
    private void getFileUploadToken(final File file){
        // The text after the last dot is sent to the token request: report.docx gives docx, and a
        // name with no dot sends the whole name.
        String[] nameParts = file.getName().split("[.]");

        RetrofitUtils.getInstance().getFileUploadToken(nameParts[nameParts.length - 1]).enqueue(new Callback<GsonTokenUSER_img>() {
            @Override
            public void onResponse(Call<GsonTokenUSER_img> call, Response<GsonTokenUSER_img> response) {
                if (response.isSuccessful()){
                    GsonTokenUSER_img bean = response.body();
                    String token = bean.getResultData().getToken();
                    final String head = bean.getResultData().getPath();
                    final String visitUrl = bean.getResultData().getVisitUrl() + "/";

                    uploadManager.put(file.getPath(), head, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // A failed upload can report here on the SDK's network
                                    // thread, so its failure handling runs on the UI thread.
                                    if (!info.isOK()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onFailure(call, null);
                                            }
                                        });
                                        return;
                                    }
                                    int fileType;
                                    // The type is chosen from the end of the name: doc or docx
                                    // gives 21, ppt or pptx gives 22, and anything else falls back
                                    // to 21.
                                    if (file.getName().endsWith("doc") || file.getName().endsWith("docx")){
                                        fileType = 21;//文档
                                    } else if (file.getName().endsWith("ppt") || file.getName().endsWith("pptx")){
                                        fileType = 22;//幻灯片
                                    } else {
                                        fileType = 21;//文档
                                    }

                                    // The URL goes into videoPath through the 21/22 branch of
                                    // addCourseFile.
                                    addCourseFile(fileType, visitUrl + head, file.getName());
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<GsonTokenUSER_img> call, Throwable t) {
                // A failed token request or upload drops the name from the queued ones, so the
                // file can be picked again, closes the loading dialog and toasts.
                wendangNameList.remove(file.getName());
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                ToastUtils.showToast(mContext, "上传失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts when either of the first two requested permissions was refused, which covers the
        // read/write pair openFile asks for.
        if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) ||
                (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_DENIED)) {
            dialogUtils.setCallBack(new DialogUtils.Callback() {
                @Override
                public void confim() {
                    // Confirming opens this app's system settings page and closes the activity.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    finish();
                }

                @Override
                public void cancle() {

                }
            });
            dialogUtils.showDialog(mContext, "无文件读写权限，是否去开启");
        }
    }

    /**
     * Opens a document by name and caches it in the local doc folder. When storage permissions are
     * missing, the call only asks for them and opens nothing, so it has to be made again.
     */
    public void openFile(String fileName, String url){
        if (!PkgUtil.lacksPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                !PkgUtil.lacksPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            dialog = dialogUtils.initDialog(R.layout.dialog_loading);
            dialogUtils.setText(R.id.tv_name, "加载中...");
            File localFile = new File(FileUtil.getFile("doc") + "/" + fileName);
            // A missing file is downloaded first, and DownThread opens it once written.
            if (!localFile.exists()){
                downDoc(localFile, url);
            } else {
                openFile(localFile);
            }
        } else {
            // Request code 2; onRequestPermissionsResult reacts to denials without checking the
            // code.
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},  2);

        }
    }

    /**
     * Closes the loading dialog and starts a viewer with a FileProvider content URI and read
     * permission granted, because another app cannot be handed a raw file path.
     */
    private void openFile(File file){
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(mContext,
                "ysgq.yuehyf.com.pianoclass_androidpad.fileprovider", file);
        // doc/docx and ppt/pptx names get a MIME type here; any other name gets the data alone, and
        // the system takes its type from the provider.
        if (file.getName().endsWith("doc") || file.getName().endsWith("docx")){
            intent.setDataAndType(uri, "application/msword");
        } else if (file.getName().endsWith("ppt") || file.getName().endsWith("pptx")){
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else {
            intent.setData(uri);
        }
        startActivity(intent);
    }


    public void downDoc(final File file, String url) {

        // Only an HTTP 200 reply starts the write, and the body is read as a stream on a
        // background thread; any other reply or a failed call closes the loading dialog and toasts.
        RetrofitUtils.getInstance().downloadFileWithDynamicUrlSync(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("DownLoadUtils", "onFailure");
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    new DownThread(response.body(), file).start();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("DownLoadUtils", "onFailure");
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                ToastUtils.showToast(mContext, "下载失败");
            }
        });
    }

    /**
     * Writes a response body to the given file in 4 KB chunks, logging progress, then opens the
     * file. A failed read or write deletes the partial file, closes the loading dialog and toasts.
     */
    class DownThread extends Thread {
        private ResponseBody body;
        private File file;

        public DownThread(ResponseBody body, File file) {
            this.body = body;
            this.file = file;
        }

        public void run() {
            try {
                // Prepares a Looper for this thread; Looper.loop at the end runs the messages queued
                // by then and returns, because the looper is quit just before it.
                Looper.prepare();
                byte[] buffer = new byte[4096];
                InputStream inputStream = null;
                OutputStream outputStream = null;
                long len;
                long cSize = 0;

                try {
                    // A null file returns before any stream opens; the finally block still runs
                    // but has nothing to close, and the loop is never entered.
                    if (file == null)
                        return;
                    // OkHttp reports -1 when the length is unknown; the value appears only in the
                    // progress log.
                    long contentLength = body.contentLength();
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        // Writes only the bytes read in this pass, because the last chunk is
                        // usually shorter than the buffer.
                        outputStream.write(buffer, 0, (int) len);
                        cSize += len;
                        Log.d("DownLoadUtils", "file download: " + cSize + " of " + contentLength);
                    }
                    //　文件下载完成后调用下面代码打开文件
                    openFile(file);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            ToastUtils.showToast(mContext, "下载失败");
                        }
                    });
                } finally {
                    // The streams are closed even when reading fails; an IOException from close is
                    // caught by the outer handler.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }

                try {
                    // Pauses three seconds after the download before the loop starts.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
