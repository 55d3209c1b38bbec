/*
 * Lets the user pick a class and start its course after checking Wi-Fi and the piano connection.
 * onCreate points GlobalUtils.baseUrl at the build's server and binds MyPianoService. onResume
 * rebuilds the header and the class grid and requests the class list. OnSuccess tells the two
 * server replies apart by type: a class list refills the grid, and a simple reply stores the
 * course id and opens MainActivity. A course can be started from the go-class button, from a
 * "don't connect" choice posted over EventBus, or from a result with request code 12.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.bean.GsongetTeacherClassListBean;
import ysgq.yuehyf.com.communication.entry.ClassNameInfo;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.NetUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.customview.CircleImageView;
import ysgq.yuehyf.com.pianoclass_androidpad.BuildConfig;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.ClassAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.message.MessageEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ToastUtils;

/**
 * 选择班级
 */

public class ChoiceClassActivity extends BaseActivity {
    @BindView(R.id.user_img_show)
    CircleImageView userImgShow;
    @BindView(R.id.welcommword)
    TextView welcommword;
    @BindView(R.id.classlist)
    RecyclerView classlist;
    @BindView(R.id.connectstatus)
    ImageView connectstatus;
    @BindView(R.id.tv_name)
    TextView tvName;  

    /**
     * initdata recreates this on every resume, and the go-class handler uses the latest instance.
     */
    private NetUtils netUtils;

    private String nicheng;
    private String headpic;
    private MyPianoService.MyBinder myBinder;
    private ClassAdapter adapter;
    /**
     * Each adapter that initdata creates shares this one list, so OnSuccess can refill it in place
     * and then notify the adapter.
     */
    private List<ClassNameInfo> datas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choiceclassactivity_layout);
        ButterKnife.bind(this);

        // Set before any request, because RetrofitUtils reads the base URL only when it builds its
        // client; getData runs later, in onResume.
        GlobalUtils.baseUrl = BuildConfig.Api_ip;
        //开启服务
        initService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
        getData();

    }

    private void initdata() {

        netUtils = new NetUtils(mContext);
        // If checkState reports Wi-Fi off or disabling, a dialog offers to turn it on; the rest of
        // the setup continues either way.
        if (!netUtils.checkState()) {
            //wifi没打开，需要打开
            showNetDialog();
        }

        Intent intent = getIntent();
        // The name and avatar come from the launching intent and travel on to MainActivity when a
        // course starts.
        nicheng = intent.getStringExtra("nicheng");
        headpic = intent.getStringExtra("headpic");

        ImageLoader.getInstance().displayImage(headpic, userImgShow, ImageLoadoptions.getHeadOptions());

        welcommword.setText("您好，" + nicheng + "!");

        // Rebuilt on each resume as a two-column grid with a new adapter over the same datas list.
        classlist.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new ClassAdapter(mContext, datas, R.layout.item_classname, tvName);
        classlist.setAdapter(adapter);
        //显示链接状态(wifi连接状态)
        if (GlobalUtils.isConnet) {
            connectstatus.setImageResource(R.drawable.connected);
        } else {
            connectstatus.setImageResource(R.drawable.disconnected);
        }
    }


    private void initService() {
        Intent intent = new Intent(mContext, MyPianoService.class);
        bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is kept so that onDestroy can reach the service to disconnect the device.
            myBinder = (MyPianoService.MyBinder) iBinder;
            // Once the bind completes, gets the service, hands it to application and starts a
            // Wi-Fi device search.
            MyPianoService myPianoService = myBinder.getMyPianoService();

            //将服务放入application中
            application.setService(myPianoService);

            //搜索wifi设备
            myPianoService.searchWifiDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("ChoiceClassActivity", "onServiceDisconnected");
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String action) {
        // Runs on the main thread for String events, so it can set the icon directly; other
        // strings are ignored.
        if ("WIFI_DEV_CONNECTED".equals(action)) {
            connectstatus.setImageResource(R.drawable.connected);
        } else if ("WIFI_DEV_DISCONNECTED".equals(action)) {
            connectstatus.setImageResource(R.drawable.disconnected);
        }
    }

    /**
     * 获取班级
     */

    private void getData() {
        Map<String, Object> pageParams = new HashMap<>();

        // Asks for page 1 with 50 classes. The body has the keys page (pageNo 1, pageSize 50) and
        // userId, and is built here by hand rather than through the paging helper.
        pageParams.put("pageNo", 1);
        pageParams.put("pageSize", 50);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", RetrofitUtils.getJson(pageParams));
        paramsMap.put("userId", GlobalUtils.uid);

       RetrofitUtils.getInstance()
                .getTeacherClass3List(RetrofitUtils.getJsonRequestBody(paramsMap))
                .enqueue(mcallpolicy.getCallbackInstance(ChoiceClassActivity.this));

    }

    private void goCourse() {
        // Uses the classId that each caller sets right before this call.
        RetrofitUtils.getInstance()
                .goCourse(GlobalUtils.uid,GlobalUtils.classId)
                .enqueue(mcallpolicy.getCallbackInstance(ChoiceClassActivity.this));

    }


    @Override
    public void OnSuccess(HttpUrl httpUrl, Object response) {
        super.OnSuccess(httpUrl, response);

        if (response instanceof GsongetTeacherClassListBean) {
            // Clears the list before adding, so a repeated resume does not duplicate classes.
            datas.clear();
            datas.addAll(((GsongetTeacherClassListBean) response).getResultData().getList());
            adapter.notifyDataSetChanged();

        } else if (response instanceof GsonSimpleBean) {
            //跳转到课程界面
            GsonSimpleBean goCoursebean = (GsonSimpleBean) response;
            // Here a reply code of "0" means success. resultData is kept as the course id, and the
            // intent that launched this screen is reused, so its extras go on to MainActivity
            // along with the name and avatar.
            if ("0".equals(goCoursebean.getReplyCode())) {
                GlobalUtils.courseId = goCoursebean.getResultData();
                //请求成功 跳转到课程界面
                Intent intent = getIntent();
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("headpic", headpic);
                intent.putExtra("nicheng", nicheng);
                startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, goCoursebean.getReplyMsg());
            }
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and shows the exit dialog instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTipsDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        showTipsDialog();

    }

    /**
     * 弹出退出dialog
     */
    private void showTipsDialog() {
        // Used by both the back key and the back button. Confirming opens LoginActivity and
        // finishes this screen.
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.5f;//宽度
                    }
                }).setText(getString(R.string.tuichutip))
                .setNegative(getString(R.string.cancel), null)
                .setPositive(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChoiceClassActivity.this, LoginActivity.class);
                        // NEW_TASK plus CLEAR_TASK removes the activities already in the task
                        // before the login screen opens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .show(getSupportFragmentManager());

    }

    @OnClick(R.id.connectstatus)
    public void onConnectstatusClicked() {
        startActivity(new Intent(mContext, WifiConnectActivity.class));
    }

    private void showNetDialog() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        // The confirm button turns Wi-Fi on through netUtils; cancel does nothing.
        dialogUtils.initDialog("请打开平板WiFi", "连接钢琴需要连接WiFi", "打开");
        dialogUtils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                netUtils.openWifi();
            }

            @Override
            public void cancle() {

            }
        });
    }

    int eventCount = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.e("LTZ", "event---->" + event.getMessage());
        // Counts events since the go-class button last reset the counter. Only the first event is
        // acted on. On the second, the activity unregisters from the default EventBus, which also
        // stops its String subscriber.
        eventCount++;

        if (eventCount > 1) {
            EventBus.getDefault().unregister(this);
            return;
        } else {
            // The negative button of the connection dialog posts "ISDISCONNECT", and it goes ahead
            // with the selected class without a piano connection.
            if (event.getMessage().equals("ISDISCONNECT")) {
                if (adapter.getClassNameInfo() != null) {
                    GlobalUtils.classId = adapter.getClassNameInfo().getId();
                    goCourse();
                } else {
                    Toast.makeText(mContext, "请选择班级", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 takes the same path as the go-class button: start the course, or ask the
        // user to select a class.
        if (requestCode == 12) {
            if (adapter.getClassNameInfo() != null) {
                GlobalUtils.classId = adapter.getClassNameInfo().getId();
                goCourse();
            } else {
                Toast.makeText(mContext, "请选择班级", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 弹出连接钢琴dialog
     */
    private void showConnDialog() {
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.5f;//宽度
                    }
                }).setText("请先连接钢琴")
                .setNegative("不连接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onMessageEvent handles this event and starts the course without a
                        // connection.
                        EventBus.getDefault().post(new MessageEvent("ISDISCONNECT"));
                    }
                })
                .setPositive("连接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WifiConnectActivity.class);
                        startActivity(intent);
                    }
                })
                .show(getSupportFragmentManager());

    }

    @OnClick(R.id.goclass)
    public void onGoclassClicked() {
        // Reset so that the next "ISDISCONNECT" event is acted on.
        eventCount = 0;
        // The checks run in order: Wi-Fi on, then piano connected, then a class selected. goCourse
        // runs only when all three pass.
        if (!netUtils.checkState()) {
            //wifi没打开，需要打开
            showNetDialog();
        } else {
            if (!GlobalUtils.isConnet) {
                showConnDialog();
            } else {
                if (adapter.getClassNameInfo() != null) {
                    GlobalUtils.classId = adapter.getClassNameInfo().getId();
                    goCourse();
                } else {
                    Toast.makeText(mContext, "请选择班级", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick(R.id.user_img_show)
    public void onUserImgShowClicked() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //断开设备连接
        if (myBinder != null && myBinder.getMyPianoService() != null) {
            // Disconnects the device through the bound service, then releases the binding made in
            // onCreate.
            myBinder.getMyPianoService().disconnectDevice();
        }
        unbindService(connection);
    }

}
