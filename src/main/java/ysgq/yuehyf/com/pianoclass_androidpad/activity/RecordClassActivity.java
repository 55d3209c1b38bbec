/*
 * Records a piano lesson as USB camera video plus MIDI captured by the app service, and on
 * confirmation queues the result for upload. onCreate sets up the UVC camera helper, whose device
 * listener asks for USB permission and tracks preview state while the texture view callbacks start
 * and stop the preview. Pressing the record button builds a Task from one shared fileName, tells
 * the service to collect MIDI, starts the encoder and schedules a one-second ticker on mHandler
 * that fills the arc and stops recording after maxtime ticks. The first encoded H.264 frame gives
 * the service its MIDI start time, so both tracks share one origin. After a stop, delete removes
 * the three files and resets the counter, while next saves the task, starts UpdateService and
 * finishes.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.usb.widget.UVCCameraTextureView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ysgq.yuehyf.com.androidframework.BitmapSave;
import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.database.Task;
import ysgq.yuehyf.com.pianoclass_androidpad.message.MessageEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.service.UpdateService;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ColorArcProgressBar;

/**
 * ClassName: RecordClassActivity
 * 录制课程视频和MIDI数据。
 * 开始录制:activity中调用service的setNotify(true)
 * 停止录制:activity中调用getService().setNotify(false)和stopRecord(midiPath)
 */
public class RecordClassActivity extends BaseActivity implements CameraDialog.CameraDialogParent, CameraViewInterface.Callback {
    /**
     * The view fields are assigned when ButterKnife.bind(this) runs in onCreate, so they are null
     * before setContentView and must not be touched earlier.
     */
    @BindView(R.id.camerapreview)
    UVCCameraTextureView camerapreview;
    @BindView(R.id.ivPlayStatusOut)
    ImageView ivPlayStatusOut;
    @BindView(R.id.iv_piano_connection)
    ImageView ivPianoConnection;
    @BindView(R.id.iv_recoder)
    ColorArcProgressBar ivRecoder;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_recoder_delete)
    ImageView ivRecoderDelete;
    @BindView(R.id.iv_recoder_next)
    ImageView ivRecoderNext;

    /**
     * Both fields refer to camera objects set in onCreate: the helper comes from
     * UVCCameraHelper.getInstance(), and the view is the same object as camerapreview.
     */
    private UVCCameraHelper mCameraHelper;
    private CameraViewInterface mUVCCameraView;

    /**
     * fileName is this 14-digit stamp followed by the epoch milliseconds, and it is the base name
     * shared by the .mp4, .mid and .jpeg of one recording.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private String fileName;//文件名，用于视频、MIDI和封面图片
    /**
     * isPreview becomes true when a device connects or a preview is started on surface creation,
     * and it stops both paths from starting a second preview; isRequest makes an attach request
     * permission only once until the matching detach clears it.
     */
    private boolean isPreview;
    private boolean isRequest;
    /**
     * Set only by startRecoder; stopRecoder and the next button read its paths, so they rely on a
     * recording having been started first.
     */
    private Task currentrecordtask = null;//当前录制的任务
    /**
     * starttime holds the wall-clock time of the first encoded video frame.
     */
    private long starttime = 0;
    //是否需要记录录制的开始时间
    private boolean recordstarttime = true;

    /**
     * Callbacks from the USB monitor about camera attach, detach, connect and disconnect.
     */
    private UVCCameraHelper.OnMyDevConnectListener listener = new UVCCameraHelper.OnMyDevConnectListener() {
        //设备被插入
        @Override
        public void onAttachDev(UsbDevice device) {
            // With no USB device counted, no permission is requested and isRequest stays false, so
            // a later attach can still ask.
            if (mCameraHelper == null || mCameraHelper.getUsbDeviceCount() == 0) {
                showShortMsg("check no usb camera");
                return;
            }
            // request open permission
            showShortMsg("device id:" + device.getDeviceId() + " device name:" + device.getDeviceName() + " device class:" + device.getDeviceClass());
            if (!isRequest) {
                isRequest = true;
                if (mCameraHelper != null) {
                    mCameraHelper.requestPermission(0);
                }
            }
        }

        //设备被拔出
        @Override
        public void onDettachDev(UsbDevice device) {
            // close camera
            if (isRequest) {
                isRequest = false;
                mCameraHelper.closeCamera();
                showShortMsg(device.getDeviceName() + " is out");
            }

        }


        // A successful connect marks the preview as running, so onSurfaceCreated will not start it
        // a second time.
        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            if (!isConnected) {
                showShortMsg("fail to connect,please check resolution params");
                isPreview = false;
            } else {
                isPreview = true;
                showShortMsg("connecting");
            }
        }

        @Override
        public void onDisConnectDev(UsbDevice device) {
            showShortMsg("disconnecting");
        }
    };

    boolean issurfaceCreated = false;
    boolean isfirst = false;

    /**
     * 隐藏虚拟按键和状态栏
     *
     */
    public void setHideVirtualKey(Window window) {
        {
            int uiOptions;
            //4.4版本及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                //低版本sdk
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 监听设备的断开和连接
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the two Wi-Fi status strings change the piano icon; any other message is just
        // logged.
        Log.e("LTZ", "event---->" + event.getMessage());
        if (event.getMessage().equals("WIFI_DEV_DISCONNECTED")) {
            ivPianoConnection.setImageResource(R.drawable.disconnected);
        } else if (event.getMessage().equals("WIFI_DEV_CONNECTED")) {
            ivPianoConnection.setImageResource(R.drawable.connected);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reapplies the hiding flags whenever the system bars change visibility, so they are
        // hidden again after they reappear.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey(getWindow());
            }
        });
        setHideVirtualKey(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordclassactivity_layout);
        ButterKnife.bind(this);
        // Built once per activity instance, so a recording that is deleted and then redone writes
        // to the same three paths again.
        fileName = format.format(new Date()) + System.currentTimeMillis();
        // The ticker adds one per second, so 180 ticks cap a recording at three minutes; the arc's
        // maximum is the same, so it is full exactly when the auto-stop fires.
        maxtime = 60 * 3;
        ivRecoder.setMaxValues(maxtime);
        ivRecoderDelete.setVisibility(View.INVISIBLE);
        ivRecoderNext.setVisibility(View.INVISIBLE);

        mUVCCameraView = camerapreview;
        mUVCCameraView.setCallback(this);
        //UVC摄像头工具类
        mCameraHelper = UVCCameraHelper.getInstance();
        //设置视频格式
        try {
            mCameraHelper.setDefaultFrameFormat(UVCCameraHelper.FRAME_FORMAT_MJPEG);
            mCameraHelper.setDefaultPreviewSize(1280, 720);
        } catch (Exception e) {
        }
        // Hands the listener above to the helper; USB events reach it once registerUSB runs in
        // onStart, and they stop after unregisterUSB in onStop.
        mCameraHelper.initUSBMonitor(this, mUVCCameraView, listener);

        mCameraHelper.setOnPreviewFrameListener(new AbstractUVCCameraHandler.OnPreViewResultListener() {
            @Override
            public void onPreviewResult(byte[] nv21Yuv) {
                if (!isfirst) {
                    isfirst = true;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCameraHelper != null) {
            mCameraHelper.registerUSB();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCameraHelper != null) {
            mCameraHelper.unregisterUSB();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while recording (back) stops the timer, the pusher and the MIDI capture first.
        if (isRecoder) {
            isRecoder = false;
            stopRecoder();
        }
        if (mCameraHelper != null) {
            mCameraHelper.release();
        }
    }

    /**
     * Lets CameraDialog use the helper's USB monitor, so the helper must already exist when it is
     * called.
     */
    @Override
    public USBMonitor getUSBMonitor() {
        return mCameraHelper.getUSBMonitor();
    }

    @Override
    public void onDialogResult(boolean canceled) {
        if (canceled) {
            showShortMsg("取消操作");
        }
    }

    /**
     * Reads the current connection flag, so the icon is correct on every return to the screen, for
     * example after WifiConnectActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (GlobalUtils.isConnet) {
            ivPianoConnection.setImageResource(R.drawable.connected);
        } else {
            ivPianoConnection.setImageResource(R.drawable.disconnected);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String message) {
        // Each MIDI message event sends what=2, which advances the playing animation by one frame
        // while recording.
        if ("RECIVER_MIDIMESSAGE_EVENT".equals(message)) {
            mHandler.sendEmptyMessage(2);
        } else if ("WIFI_DEV_CONNECTED".equals(message)) {
            ivPianoConnection.setImageResource(R.drawable.connected);
        } else if ("WIFI_DEV_DISCONNECTED".equals(message)) {
            ivPianoConnection.setImageResource(R.drawable.disconnected);
        }
    }


    @Override
    public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
        issurfaceCreated = true;
        // The preview starts here only if the camera opened before the surface was ready;
        // otherwise the connect callback has already set isPreview.
        if (!isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.startPreview(mUVCCameraView);
            getResources().getDisplayMetrics();
            mCameraHelper.updateResolution(1280, 720);
            isPreview = true;
        }
    }

    @Override
    public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {

    }

    @Override
    public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
        // Stops the preview when the surface goes away, so a new surface can start it again
        // through onSurfaceCreated.
        if (isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.stopPreview();
            isPreview = false;
        }
    }

    //播放状态切换的语音图标
    private int[] playDrawable = {R.drawable.bofangzhong_1, R.drawable.bofangzhong_2, R.drawable.bofangzhong_3, R.drawable.bofangzhong_4};
    /**
     * draw is the index of the next animation frame, cycling 0 to 3: after frame 3 it becomes 4 %
     * 4 = 0.
     */
    private int draw = 0;
    /**
     * Created when the activity object is constructed on the main thread, so it runs on the main
     * looper; it animates the playing icon and also runs the recording ticker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (isRecoder) {
                    ivPlayStatusOut.setVisibility(View.VISIBLE);
                    ivPlayStatusOut.setImageDrawable(getResources().getDrawable(playDrawable[draw]));
                    draw++;
                    draw = draw % 4;
                } else {
                    // Once recording has stopped, a late MIDI event hides the icon rather than
                    // animating it.
                    ivPlayStatusOut.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Confirmation dialog for discarding a finished recording, shown at half the screen width.
     */
    private void showTipsDialog() {
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.5f;
                    }
                })
                .setText(getString(R.string.recorddeltip))
                .setNegative(getString(R.string.cancle), null)
                .setPositive(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the current Wi-Fi state string again, so any subscriber refreshes
                        // its connection icon.
                        EventBus.getDefault().post(GlobalUtils.isConnet ? "WIFI_DEV_CONNECTED" : "WIFI_DEV_DISCONNECTED");
                        //删除文件
                        String mvideoPath = FileUtil.getFile("video") + "/" + fileName + ".mp4";
                        String mmidPath = FileUtil.getFile("midi") + "/" + fileName + ".mid";
                        String imgPath = FileUtil.getFile("img") + "/" + fileName + ".jpeg";
                        FileUtil.deleteFile(mvideoPath);
                        FileUtil.deleteFile(mmidPath);
                        FileUtil.deleteFile(imgPath);
                        ivRecoderDelete.setVisibility(View.INVISIBLE);
                        ivRecoderNext.setVisibility(View.INVISIBLE);
                        // The record button was disabled when the recording stopped, and this is
                        // the only place that enables it again, so a new take requires deleting
                        // the previous one first.
                        ivRecoder.setCurrentValues(0);
                        ivRecoder.setEnabled(true);
                        //current从0 开始计时
                        current = 0;
                    }
                }).show(getSupportFragmentManager());
    }

    @OnClick({R.id.iv_close, R.id.iv_piano_connection, R.id.iv_recoder, R.id.iv_recoder_delete, R.id.iv_recoder_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_piano_connection:
                startActivity(new Intent(mContext, WifiConnectActivity.class));
                break;
            // One button toggles recording: a press while recording stops it and shows delete and
            // next, while a press when idle starts it and hides close and the piano icon.
            case R.id.iv_recoder:
                if (isRecoder) {
                    //录制中点击暂停 则停止录制
                    ivRecoder.setEnabled(false);
                    isRecoder = false;
                    ivPlayStatusOut.setVisibility(View.GONE);
                    ivPianoConnection.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                    ivRecoderDelete.setVisibility(View.VISIBLE);
                    ivRecoderNext.setVisibility(View.VISIBLE);
                    //停止录制
                    stopRecoder();
                } else {
                    //点击录制
                    if (!mCameraHelper.isCameraOpened()) {
                        Toast.makeText(this, "摄像头还未准备就绪，请稍后!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    isRecoder = true;
                    // The first tick comes one second after the start, which makes the arc show 1.
                    mHandler.postDelayed(recorderbtrunable, 1000);
                    ivPianoConnection.setVisibility(View.GONE);
                    ivClose.setVisibility(View.GONE);
                    ivRecoderDelete.setVisibility(View.INVISIBLE);
                    ivRecoderNext.setVisibility(View.INVISIBLE);
                    startRecoder();
                }
                break;
            case R.id.iv_recoder_delete:
                //删除录制
                showTipsDialog();
                break;
            case R.id.iv_recoder_next:
                //确定录制，下一步
                try {
                    // Cover saving failures are only logged, so the task is still saved and the
                    // upload still starts.
                    BitmapSave.saveFile(fileName, FileUtil.getFile("video"), true);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                //保存录制任务至数据库
                dmanager.insertATask(currentrecordtask);
                //开启上传服务
                Intent service = new Intent(RecordClassActivity.this, UpdateService.class);
                service.putExtra("videoPath", currentrecordtask.videoPath);
                startService(service);
                finish();
                break;
        }
    }

    /**
     * The MIDI capture is stopped before the encoder: notifications are switched off, then the
     * service writes the MIDI file to the task's path, then the pusher stops.
     */
    private void stopRecoder() {
        // A tick still pending from this recording would advance the bar after the stop.
        mHandler.removeCallbacks(recorderbtrunable);
        recordstarttime = true;
        application.getService().setNotify(false);
        application.getService().stopRecord(currentrecordtask.midiPath);
        mCameraHelper.stopPusher();
        showShortMsg("stop record...");
    }

    /**
     * current counts elapsed seconds; isRecoder is the recording flag read by the button, the
     * ticker, the MIDI animation and onDestroy.
     */
    private int current = 0;
    private boolean isRecoder = false;
    private int maxtime = 0;
    /**
     * Each run adds one to current and shows it on the arc, then reschedules itself only while
     * recording and below maxtime. For example, the run that reaches 180 stops the recording and
     * shows the finished-state buttons instead.
     */
    private Runnable recorderbtrunable = new Runnable() {
        @Override
        public void run() {
            current++;
            if (current == 2) {
                if (ivRecoder != null) {
                    ivRecoder.setClickable(true);
                }
            }
            ivRecoder.setCurrentValues(current);
            // When recording stops by a button press, stopRecoder has already removed the pending
            // run, so the ticker simply ends.
            if (isRecoder) {
                if (current < maxtime) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    isRecoder = false;
                    ivPlayStatusOut.setVisibility(View.GONE);
                    ivPianoConnection.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                    ivRecoderDelete.setVisibility(View.VISIBLE);
                    ivRecoderNext.setVisibility(View.VISIBLE);
                    //超时停止录制
                    stopRecoder();
                }
            }

        }
    };

    private void startRecoder() {
        //指定录制视频存储的路径
        String recordPath = FileUtil.getFile("video") + "/" + fileName;

        currentrecordtask = new Task();
        currentrecordtask.userid = GlobalUtils.uid;
        currentrecordtask.videoPath = recordPath + ".mp4";
        currentrecordtask.midiPath = FileUtil.getFile("midi") + "/" + fileName + ".mid";
        currentrecordtask.cover = FileUtil.getFile("img") + "/" + fileName + ".jpeg";
        currentrecordtask.filetype = 1;
        currentrecordtask.courseId = GlobalUtils.courseId;

        // Reset so the next H.264 frame sets the MIDI start time for this take, not for an earlier
        // one.
        recordstarttime = true;
        //通知服务开始录制
        application.getService().setNotify(true);
        RecordParams params = new RecordParams();


        params.setRecordPath(recordPath);
        params.setRecordDuration(0);//set 0 ,do not separate
        params.setVoiceClose(false); // is close voice
        // Only the first type-1 frame after a start sets starttime, so the service times MIDI from
        // the moment the first frame was encoded.
        mCameraHelper.startPusher(params, new AbstractUVCCameraHandler.OnEncodeResultListener() {
            @Override
            public void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type) {
                //type = 1, h264 video stream
                if (type == 1 && recordstarttime) {
                    recordstarttime = false;
                    starttime = System.currentTimeMillis();
                    //通知服务MIDI录制的开始时间
                    application.getService().setMidiStartTime(starttime);
                }
            }

            @Override
            public void onRecordResult(String videoPath) {
                Log.i("RecordClassActivity", "videoPath = " + videoPath);

            }
        });
        showShortMsg("start record...");
    }

    private void showShortMsg(String msg) {
    }

}
