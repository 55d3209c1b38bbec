/*
 * Signs a tablet user in, either with a QR code that a phone scans or with a phone number and
 * password, and then opens ChoiceClassActivity. On start it checks for an app update, then either
 * shows a code passed in the intent or requests a new one with createScanCode. Once a code is
 * shown, EWMloginHandler polls getScanStatus every two seconds. OnSuccess tells responses apart by
 * URL path and either keeps polling, replaces an expired code, or calls tLogin. Either successful
 * login clears all pending handler messages, stores the user id in GlobalUtils.uid and finishes.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Hashtable;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.androidframework.ScreenUtil;
import ysgq.yuehyf.com.androidframework.UtilsTool;
import ysgq.yuehyf.com.communication.bean.GsonLoginScanStatusBean;
import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.bean.GsonUserInfoBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.customview.CircleImageView;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.service.DownLoadService;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CustomeMovebutton;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DownLoadUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;
import ysgq.yuehyf.com.pianoclass_androidpad.util.PkgUtil;

public class LoginActivity extends BaseActivity {
    /**
     * Static, so it is shared by every LoginActivity instance in the process. Once true, switching
     * back to QR mode resumes polling the stored scancode instead of requesting a new code.
     */
    public static boolean hasgetewm = false;
    @BindView(R.id.loginewm)
    ImageView loginewm;
    @BindView(R.id.logintype_ewming_msg)
    TextView logintypeEwmingMsg;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.phonepwdmode)
    FrameLayout phonepwdmode;
    @BindView(R.id.erweimamode)
    FrameLayout erweimamode;
    @BindView(R.id.erweimalogining)
    FrameLayout erweimalogining;
    @BindView(R.id.user_img_show)
    CircleImageView userImgShow;
    private Handler mewmloginHandler;
    /**
     * Message codes for EWMloginHandler: GET_LOGIN_STATUE triggers one getScanStatus request, and
     * LOGIN_TIME_OUT discards the current code and requests a new one.
     */
    public static final int GET_LOGIN_STATUE = 0;
    public static final int LOGIN_TIME_OUT = 1;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private CustomeMovebutton mCustomeMovebutton;

    /**
     * The code shown as a QR image and sent to getScanStatus and tLogin; it is replaced whenever
     * createScanCode succeeds.
     */
    String scancode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginactivity_layout);
        ButterKnife.bind(this);
        // The handler must exist before any branch below posts a message to it.
        mewmloginHandler = new EWMloginHandler();
        checkNew();
        GlobalUtils.baseUrl="http://www.pianoserver.example";
        scancode = getIntent().getStringExtra("ScanCode");
        // With a ScanCode extra, the code is rendered directly and polling starts after 2000 ms.
        // Without one, a fresh code is requested, and OnSuccess does the same work once it
        // arrives.
        if(TextUtils.isEmpty(scancode)){
            Log.e("LTZ333",ScreenUtil.getDensityDpi(this)+" screen:"+ScreenUtil.getScreenWidth(this)+"x"+ScreenUtil.getScreenHeight(this));
            createScanCode();
        }else{
            try {
                loginewm.setImageBitmap(Create2DCode(scancode));
                erweimamode.setVisibility(View.VISIBLE);
                erweimalogining.setVisibility(View.GONE);
                hasgetewm = true;
                mewmloginHandler.sendEmptyMessageDelayed(GET_LOGIN_STATUE, 2000);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

    }


    private void createScanCode() {
        RetrofitUtils.getInstance().createScanCode().enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * 检测更新
     */
    private void checkNew() {
        // The response is parsed by hand from the raw body. A missing body, bad JSON or a missing
        // key throws inside the try and is only printed, and a network failure is ignored, so
        // login carries on without an update either way.
        RetrofitUtils.getInstance().getVersion().enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String body = response.body().string();
                    Log.e("Login", "s" + body);
                    final JSONObject jobj = new JSONObject(body);
                    JSONObject versionData = jobj.getJSONObject("resultData");
                    //服务端版本号
                    String versionNum = versionData.getString("versionNum");
                    //服务端版本顺序
                    int versionOrder = versionData.getInt("versionOrder");
                    //下载链接地址
                    String versionUrl = versionData.getString("versionAddress");
                    //版本升级描述
                    String versionIntroduce = versionData.getString("versionIntroduce");
                    //得到版本号
                    int clientVersion = PkgUtil.getClientVersion(LoginActivity.this);
                    //如果大于服务端升级
                    if (versionOrder > clientVersion && versionOrder > clientVersion) {
                        if (versionNum == null) {
                            versionNum = "common";
                        }

                        // The cached file name depends only on the version string, so versionNum
                        // 2.3 gives <app dir>/2.3updata.apk. A file already downloaded for the
                        // same version is offered for install instead of being fetched again.
                        String fileName = versionNum + "updata";
                        /***--- 下载文件的存放路径 ---***/
                        //新建一个下载文件目录
                        String path = FileUtil.getFile("app");
                        //存放路径后缀
                        String filePath = path + "/" + fileName + ".apk";
                        File file = new File(filePath);
                        //假如缓存文件存在，直接提示安装
                        if (file.exists()) {
                            DownLoadUtils.showUpDate(LoginActivity.this, filePath, versionIntroduce, versionNum);
                        } else {
                            //开启下载服务
                            Intent downloadIntent = new Intent(LoginActivity.this, DownLoadService.class);
                            downloadIntent.putExtra("versionNum", versionNum);
                            downloadIntent.putExtra("path", versionUrl);
                            downloadIntent.putExtra("versionIntroduce", versionIntroduce);
                            startService(downloadIntent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the login screen from being closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        // Paths are matched by substring in this order, and only the first matching branch runs.
        String path = url.url().getPath();
        if (path.contains("createScanCode")) {
            if (result instanceof GsonSimpleBean) {
                scancode = ((GsonSimpleBean) result).getResultData();
                try {
                    loginewm.setImageBitmap(Create2DCode(scancode));
                    erweimamode.setVisibility(View.VISIBLE);
                    erweimalogining.setVisibility(View.GONE);
                    hasgetewm = true;
                    mewmloginHandler.sendEmptyMessageDelayed(GET_LOGIN_STATUE, 2000);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        } else if (path.contains("getScanStatus")) {
            if (result instanceof GsonLoginScanStatusBean) {
                GsonLoginScanStatusBean.ResultDataBean resultData = ((GsonLoginScanStatusBean) result).getResultData();
                //如果扫描已登陆
                if (resultData.getStatus() == 2) {
                    logintypeEwmingMsg.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(resultData.getHeadpic())) {
                        ImageLoader.getInstance().displayImage(resultData.getHeadpic(), userImgShow, ImageLoadoptions.getHeadOptions());
                        erweimamode.setVisibility(View.GONE);
                        erweimalogining.setVisibility(View.VISIBLE);
                    }

                    RetrofitUtils.getInstance().tLogin(scancode).enqueue(mcallpolicy.getCallbackInstance(this));
                } else if (resultData.getStatus() == 4) { //4：过期
                    createScanCode();
                } else if (resultData.getStatus() == 5) {
                    createScanCode();
                } else {
                    if (resultData.getStatus() == 1) { //如果是未登陆，继续发送。
                        // Status 1 keeps polling. When a picture is already known, each such poll
                        // also queues a 60-second LOGIN_TIME_OUT, so several of them can be
                        // pending at once.
                        mewmloginHandler.sendEmptyMessageDelayed(GET_LOGIN_STATUE, 2000);
                        if (!TextUtils.isEmpty(resultData.getHeadpic())) {
                            ImageLoader.getInstance().displayImage(resultData.getHeadpic(), userImgShow, ImageLoadoptions.getHeadOptions());
                            erweimamode.setVisibility(View.GONE);
                            erweimalogining.setVisibility(View.VISIBLE);
                            mewmloginHandler.sendEmptyMessageDelayed(LOGIN_TIME_OUT, 60 * 1000);
                        }
                    } else {
                        // Any other status keeps polling only while the phone/password panel is
                        // hidden, so switching to that mode lets the loop die out.
                        if (phonepwdmode.getVisibility() != View.VISIBLE)
                            mewmloginHandler.sendEmptyMessageDelayed(GET_LOGIN_STATUE, 2000);
                    }

                }
            }

        } else if (path.contains("tLogin")) {
            if (result instanceof GsonUserInfoBean) {
                // Clears every pending poll and timeout so that no further request is queued from
                // this finishing activity.
                mewmloginHandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(this, ChoiceClassActivity.class);
                intent.putExtra("headpic", ((GsonUserInfoBean) result).getResultData().getHeadpic());
                intent.putExtra("userid", ((GsonUserInfoBean) result).getResultData().getUserId());
                intent.putExtra("usertype", ((GsonUserInfoBean) result).getResultData().getUserType());
                intent.putExtra("nicheng", ((GsonUserInfoBean) result).getResultData().getNiceng());
                // The user id is also stored globally; CommentsStudentActivity later sends it as
                // userId.
                GlobalUtils.uid = ((GsonUserInfoBean) result).getResultData().getUserId();
                startActivity(intent);
                finish();
            }
        } else if (path.contains("login")) {
            if (result instanceof GsonUserInfoBean) {
                mewmloginHandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(this, ChoiceClassActivity.class);
                intent.putExtra("headpic", ((GsonUserInfoBean) result).getResultData().getHeadpic());
                intent.putExtra("userid", ((GsonUserInfoBean) result).getResultData().getUserId());
                intent.putExtra("usertype", ((GsonUserInfoBean) result).getResultData().getUserType());
                intent.putExtra("nicheng", ((GsonUserInfoBean) result).getResultData().getNiceng());
                GlobalUtils.uid = ((GsonUserInfoBean) result).getResultData().getUserId();
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // A failed request reported here shows msg as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //点击消失，添加用户名和密码
    @OnClick(R.id.logintype_ewm)
    public void onLogintypeEwmClicked() {
        phonepwdmode.setVisibility(View.VISIBLE);
        erweimamode.setVisibility(View.GONE);
        // Removes queued GET_LOGIN_STATUE messages so the poll loop stops; LOGIN_TIME_OUT messages
        // stay in the queue.
        mewmloginHandler.removeMessages(GET_LOGIN_STATUE);
    }

    //点击消失，添加二维码的信息。
    @OnClick(R.id.logintype_phonemode)
    public void onLogintypePhonemodeClicked() {
        erweimamode.setVisibility(View.VISIBLE);
        phonepwdmode.setVisibility(View.GONE);
        // Resumes polling the existing code if one was ever shown, and otherwise asks for the
        // first code.
        if (hasgetewm) {
            mewmloginHandler.sendEmptyMessageDelayed(GET_LOGIN_STATUE, 2000);
        } else {
            createScanCode();
        }
    }

    /**
     * Encodes content as an 800 by 800 QR code with UTF-8 text and no margin, then turns the
     * module matrix into an ARGB_8888 bitmap in which set modules become black pixels and the rest
     * white. Pixels go row by row into a flat array at index y*width+x, so with width 800 the
     * point (3, 2) lands at 1603. Throws WriterException if the content cannot be encoded.
     */
    public static Bitmap Create2DCode(String content) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        Hashtable<EncodeHintType, Object> hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE, 800, 800, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Created with no looper argument in onCreate, so it handles messages on the UI thread, and
     * each status request is queued from there.
     */
    class EWMloginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_LOGIN_STATUE) {
                RetrofitUtils.getInstance().getScanStatus(scancode).enqueue(mcallpolicy.getCallbackInstance(LoginActivity.this));
            } else if (msg.what == LOGIN_TIME_OUT) {
                // The first timeout to fire clears any others queued by repeated status-1 polls,
                // so only one new code is requested.
                removeMessages(LOGIN_TIME_OUT);
                createScanCode();
            }
        }
    }


    @OnClick(R.id.submit)
    public void onViewClicked() {
        String phoneNum = phone.getText().toString();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The password is hashed with the phone number appended, so password abc and phone 123
            // pass abc123 to UtilsTool.md5.
            RetrofitUtils.getInstance().loginPad(phoneNum, UtilsTool.md5(pwd + phoneNum)).enqueue(mcallpolicy.getCallbackInstance(LoginActivity.this));
        }
    }
}
