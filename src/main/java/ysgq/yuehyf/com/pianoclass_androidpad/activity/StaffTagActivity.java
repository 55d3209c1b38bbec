/*
 * Shows a swipeable set of pages, each a drawable GraffitiView built from one list item's cover
 * image, and lets the user draw, erase, undo, clear, pan and zoom on them. It also screen-records
 * with audio for up to about three minutes. The course list comes from a network request whose
 * answer reaches OnSuccess, which builds the pages; an "END" event repeats that request, and
 * locally picked images are added as extra pages. The record button runs a chain of steps:
 * permissions, then the capture prompt, then a recorder whose stop saves a file and offers to
 * store the recording as a Task for upload. The same screen hosts a USB camera preview that starts
 * and stops with the device and surface callbacks.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.forward.androids.utils.ImageUtils;
import cn.hzw.graffiti.DialogController;
import cn.hzw.graffiti.GraffitiListener;
import cn.hzw.graffiti.GraffitiParams;
import cn.hzw.graffiti.GraffitiSelectableItem;
import cn.hzw.graffiti.GraffitiView;
import cn.hzw.graffiti.TouchGestureDetector;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.usb.widget.UVCCameraTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.yrom.screenrecorder.AudioEncodeConfig;
import net.yrom.screenrecorder.ScreenRecorder;
import net.yrom.screenrecorder.Utils;
import net.yrom.screenrecorder.VideoEncodeConfig;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ysgq.yuehyf.com.androidframework.BitmapSave;
import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.bean.GsonQPlistBean;
import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.StaffTagPagerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.database.Task;
import ysgq.yuehyf.com.pianoclass_androidpad.imgselector.MultiImageSelectorActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.message.MessageEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MinFileUpdateService;
import ysgq.yuehyf.com.pianoclass_androidpad.service.UpdateService;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.NoScrollViewPager;
import ysgq.yuehyf.com.pianoclass_androidpad.util.BitmapUtils;

/**
 * Implements CameraDialogParent through getUSBMonitor and onDialogResult, and
 * CameraViewInterface.Callback through the three surface methods, so the UVC camera helper can
 * reach its monitor and the preview surface.
 */
public class StaffTagActivity extends BaseActivity implements CameraDialog.CameraDialogParent,CameraViewInterface.Callback{

    /**
     * Fed every touch on every page from the page touch listener; only its double-tap handler
     * changes anything, resetting the zoom.
     */
    GestureDetector detector;
    @BindView(R.id.pageshow)
    TextView pageshow;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Routes a touch gesture. False sends the events to the GraffitiView for drawing; true sends
     * them to mTouchGestureDetector for pan and zoom. Each ACTION_DOWN sets it to false.
     */
    private boolean mIsMovingPic = true;
    @BindView(R.id.upqpbt)
    Button upqpbt;
    @BindView(R.id.upqp)
    ImageView upqp;
    @BindView(R.id.scstartrecord)
    TextView scstartrecord;
    @BindView(R.id.scstartrecord2)
    TextView scstartrecord2;
    /**
     * Placed on both record buttons while a recording runs; stoprecorddrawable (next) is put back
     * when recording ends.
     */
    private Drawable startrecorddrawable;
    private Drawable stoprecorddrawable;
    /**
     * Points at whichever page the latest handler worked on: it is reloaded from listview at the
     * pager's current item in most handlers, and after addqpOnce it briefly holds the newest page.
     */
    GraffitiView mGraffitiView;
    /**
     * Supplies the eraser image, drawable-outside flag and save path read by addqpOnce; its paint
     * size 3 matches the pen size that is restored everywhere else.
     */
    GraffitiParams mGraffitiParams;
    private TouchGestureDetector mTouchGestureDetector;
    /**
     * Written by the download thread in addqpOnce and read on the calling thread once coverLoaded
     * turns true.
     */
    private Bitmap mBitmap;
    @BindView(R.id.camerapreview) UVCCameraTextureView mUVCCameraView;
    /**
     * isRequest keeps the USB permission request to one per attach; isPreview records whether the
     * camera preview is running.
     */
    private boolean isRequest;
    private boolean isPreview;
    private UVCCameraHelper mCameraHelper;
    /**
     * Null until startRecorder creates it; the save button in the tips dialog stores it and starts
     * the upload service with its video path.
     */
    private Task currentrecordtask=null;
    /**
     * Items backing the pages, in load order. Items from the server carry an id; images picked
     * locally are added with an empty id.
     */
    List<GsonQPlistBean.ResultDataBean> classqplist=null;
    /**
     * addindex is the page shown after a load and the insert position for a picked image (-1 means
     * append). isautofinished is set when the 180-second limit ends a recording, which picks the
     * tips dialog text.
     */
    private int addindex=-1;private  boolean isautofinished=false;
    @BindView(R.id.switch_qp) RelativeLayout switchQp;

    /**
     * Non-cancelable dialog shown after a recording stops. "Don't save" closes the screen. "Save"
     * stores currentrecordtask through dmanager and starts UpdateService with the video path.
     */
    private void  showTipsDialog()
    {
        tipsDialog=new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width=0.5f;
                    }
                })
                .setCancelable(false)
                .setText(getString(isautofinished?R.string.autofinishtip: R.string.finishlvzhitip))
                .setNegative(getString(R.string.dontsave), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();
                        finish();
                    }
                })
                .setPositive(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no task (no recording ever started) the press does nothing and the
                        // dialog stays open.
                        if(currentrecordtask==null){
                            return;
                        }
                        dmanager.insertATask(currentrecordtask);
                        Intent intent=new Intent(StaffTagActivity.this, UpdateService.class);
                        intent.putExtra("videoPath",currentrecordtask.videoPath);
                        StaffTagActivity.this.startService(intent);
                        // The activity is finished here only when isrecord is still true at the
                        // moment of the press.
                        if(isrecord){
                            isrecord=false;
                            finish();
                        }
                    }
                })
                .show(getSupportFragmentManager());

    }

    /**
     * Pan and pinch-zoom for the current page. It receives events only while mIsMovingPic is true,
     * which is during a two-finger gesture.
     */
    private class GraffitiGestureListener extends TouchGestureDetector.OnTouchGestureListener {

        private float mTouchCentreX;
        private float mTouchCentreY;
        private float mToucheCentreXOnGraffiti;
        private float mToucheCentreYOnGraffiti;
        /**
         * Nullable so that the first onScale after onScaleBegin has no previous focus and does not
         * pan.
         */
        private Float mLastFocusX;
        private Float mLastFocusY;

        /**
         * The page is looked up again on each event because the pager can change pages between
         * gestures.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mGraffitiView=(GraffitiView)listview.get(listviewpage.getCurrentItem());
            mGraffitiView.setTrans(mGraffitiView.getTransX() - distanceX, mGraffitiView.getTransY() - distanceY);
            return true;
        }

        /**
         * Clearing the last focus keeps a new pinch from jumping by the distance between the old
         * and new finger positions.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mLastFocusX = null;
            mLastFocusY = null;
            return true;
        }

        /**
         * Combines pan and zoom. The focus point is converted to page coordinates before the scale
         * changes and is used as the pivot, so the content under the fingers stays in place.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mGraffitiView=(GraffitiView)listview.get(listviewpage.getCurrentItem());
            mTouchCentreX = detector.getFocusX();
            mTouchCentreY = detector.getFocusY();
            mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
            mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);

            // A drift of the focus between two scale events moves the page; a focus moving from
            // x=400 to x=420 adds 20 to transX.
            if (mLastFocusX != null && mLastFocusY != null) {
                final float dx = mTouchCentreX - mLastFocusX;
                final float dy = mTouchCentreY - mLastFocusY;

                mGraffitiView.setTrans(mGraffitiView.getTransX() + dx,  mGraffitiView.getTransY() + dy);
            }

            // The new scale is the old one times the step factor: 2.0 × 1.1 = 2.2. The result is
            // clamped to 1..4. Above 4 it becomes 4 and paging is locked. At or below 1 it becomes
            // 1 and swiping between pages is allowed again, so 0.9 becomes 1.0. Any value in
            // between locks paging so that a drag pans instead of turning the page.
            float oldScale = mGraffitiView.getScale();
            float scale = oldScale * detector.getScaleFactor();

            // 缩放范围
            if (scale > mMaxScale) {
                ((NoScrollViewPager)listviewpage).setScroll(false);
                scale = mMaxScale;
            } else if (scale <= mMinScale) {
                ((NoScrollViewPager)listviewpage).setScroll(true);
                scale = mMinScale;
            }else {((NoScrollViewPager)listviewpage).setScroll(false);}

            // Kept so other code knows the current zoom; double-tap resets it to 1.
            currentscale=scale;
            mGraffitiView.setScale(scale, mToucheCentreXOnGraffiti, mToucheCentreYOnGraffiti);
            mLastFocusX = mTouchCentreX;
            mLastFocusY = mTouchCentreY;
            return true;
        }
    }

    /**
     * Zoom bounds used by the clamp in onScale.
     */
    private final float mMaxScale = 4.0f;
    /**
     * iseraser is the eraser toggle shared by all pages; isrecord is true from the record click
     * until a stop, and luzhiHandler and the tips dialog read it.
     */
    private final float mMinScale = 1.0f;private boolean iseraser=false;private boolean isrecord=false;
    private float currentscale=1.0f;
    /**
     * The system-bar listener is set and the bars are hidden before super.onCreate. The listener
     * hides them again whenever they reappear. A missing fileType extra reads as -1, which later
     * makes the recording task take the student id instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey(getWindow());
            }
        });
        setHideVirtualKey(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.totalview);
        ButterKnife.bind(this);
        mfileType=getIntent().getIntExtra("fileType",-1);
        mstuid=getIntent().getStringExtra("studentUserId");
        // Pen width 3 is the drawing size used for the hand pen throughout.
        mGraffitiParams=new GraffitiParams();mGraffitiParams.mPaintSize=3;
        // Only onDoubleTap differs from the base class. It returns the current page to scale 1
        // around the tap point and allows swiping again.
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mGraffitiView=(GraffitiView)listview.get(listviewpage.getCurrentItem());
                mGraffitiView.setScale(1,e.getX(),e.getY());
                currentscale=1;
                ((NoScrollViewPager)listviewpage).setScroll(true);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onContextClick(MotionEvent e) {
                return super.onContextClick(e);
            }
        });
        // Starts loading the course list; the answer comes back through OnSuccess, which builds
        // the pages.
        RetrofitUtils.getInstance().getCourseMusicList(GlobalUtils.uid,GlobalUtils.courseId).enqueue(mcallpolicy.getCallbackInstance(this));
        listview=new ArrayList<>();
        // Bounds must be set because setCompoundDrawables draws a drawable at its bounds, unlike
        // the WithIntrinsicBounds variant.
        startrecorddrawable=getResources().getDrawable(R.drawable.luzhizhong,null);
        startrecorddrawable.setBounds(0, 0, startrecorddrawable.getMinimumWidth(), startrecorddrawable.getMinimumHeight());
        stoprecorddrawable=getResources().getDrawable(R.drawable.kaishiluping,null);
        stoprecorddrawable.setBounds(0, 0, stoprecorddrawable.getMinimumWidth(), stoprecorddrawable.getMinimumHeight());

        // Later code casts this to NoScrollViewPager to switch swiping, so the layout's pager must
        // be of that class.
        listviewpage=(ViewPager)findViewById(R.id.pager);
        listviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page counter is 1-based: position 0 of 5 shows "1/5".
                pageshow.setText((position+1)+"/"+listview.size());
                // In eraser mode a newly selected page keeps its tools. Otherwise it returns to
                // the hand pen at size 3, and swiping is allowed only if that page is not zoomed
                // in.
                if(!iseraser){
                    mGraffitiView=(GraffitiView)listview.get(listviewpage.getCurrentItem());
                    mGraffitiView.setPen(GraffitiView.Pen.HAND);
                    mGraffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
                    mGraffitiView.setPaintSize(3.0f);
                    if(mGraffitiView.getScale()<=1f){
                        ((NoScrollViewPager)listviewpage).setScroll(true);
                    }else{
                        ((NoScrollViewPager)listviewpage).setScroll(false);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((NoScrollViewPager)listviewpage).setScroll(false);
        // Starts with an empty list; updateQpView replaces the adapter once pages exist.
        listviewpage.setAdapter(new StaffTagPagerAdapter(listview));
        mTouchGestureDetector = new TouchGestureDetector(this, new GraffitiGestureListener());
        // All three controls stay hidden until the list answer decides between the upload buttons
        // and the switch control.
        upqp.setVisibility(View.GONE);upqpbt.setVisibility(View.GONE);switchQp.setVisibility(View.GONE);
        // initialize UVCCameraHelper
        mUVCCameraView.setCallback(this);
        mCameraHelper = UVCCameraHelper.getInstance();

        // Any exception while setting the default format or size is swallowed, and the helper
        // keeps its own defaults.
        try {
            mCameraHelper.setDefaultFrameFormat(UVCCameraHelper.FRAME_FORMAT_MJPEG);
            mCameraHelper.setDefaultPreviewSize(1280,720);
        }catch (Exception e){
        }
        // listener is a field initializer, so it already exists when onCreate runs.
        mCameraHelper.initUSBMonitor(this, mUVCCameraView,listener);
        // Only marks that a first preview frame arrived; the frame bytes are not used.
        mCameraHelper.setOnPreviewFrameListener(new AbstractUVCCameraHandler.OnPreViewResultListener() {
            @Override
            public void onPreviewResult(byte[] nv21Yuv) {
                if(!isfirst){isfirst=true;
                }
            }
        });
    }
    boolean isfirst =false;
    /**
     * volatile so that the polling loop in addqpOnce sees the download thread's write.
     */
    volatile boolean coverLoaded=false;

    /**
     * Dispatches on the answer's type. For a course list the old pages are cleared, which keeps a
     * reload after "END" from duplicating them. An empty or null list shows the upload buttons and
     * stops. A GsonSimpleBean answer only posts the "teaching" string on the event bus.
     */
    @Override
    public void OnSuccess(HttpUrl url, Object returnobj) {
        super.OnSuccess(url, returnobj);
        if(returnobj instanceof GsonQPlistBean){
            if(listview!=null){
                listview.clear();
            }
            classqplist= ((GsonQPlistBean)returnobj).getResultData();
            if(classqplist==null||classqplist.size()==0){
                upqp.setVisibility(View.VISIBLE);upqpbt.setVisibility(View.VISIBLE);switchQp.setVisibility(View.GONE);
                return;
            }
            // The toast is shown before addqplist, which waits on each cover download in turn.
            Toast.makeText(this,"正在加载曲谱，请稍后",Toast.LENGTH_SHORT).show();
            addqplist(classqplist);
            upqp.setVisibility(View.GONE);upqpbt.setVisibility(View.GONE);switchQp.setVisibility(View.VISIBLE);
        }else if(returnobj instanceof  GsonSimpleBean){
            EventBus.getDefault().post("teaching");
            return;
        }

    }

    @Override
    public void OnFailed(int code, String errmessage) {
        super.OnFailed(code, errmessage);
    }

    @Override
    public void OnOtherException(int code, String errmessage) {
        super.OnOtherException(code, errmessage);
    }

    /**
     * Builds one page from an item and appends or inserts it into listview. An empty id marks a
     * local file, decoded directly from its path. Any other item's cover is downloaded on a worker
     * thread while this thread waits. Returns true when no bitmap was obtained and no page was
     * added, and false after adding a page.
     */
    public boolean addqpOnce(GsonQPlistBean.ResultDataBean item){
        if(TextUtils.isEmpty(item.getId())){
            mBitmap=BitmapUtils.createBitmapFromPath(item.getCover(),this);
        }else{
            // Reset before the worker starts so the loop waits for this download and not for an
            // earlier one.
            coverLoaded=false;
            new Thread(){
                @Override
                public void run() {
                    try {
                        mBitmap=BitmapUtils.getBitmap(item.getCover());
                        coverLoaded=true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On failure the flag is still set so the wait ends, and the null bitmap
                        // skips the page.
                        mBitmap=null;
                        coverLoaded=true;
                    }
                }
            }.start();

            // The calling thread sleeps in 100 ms steps until the worker finishes; a 2-second
            // download means about 20 rounds.
            while(!coverLoaded){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if(mBitmap==null){

            return true;}
        // Each page gets its own GraffitiView over its bitmap, with the shared eraser settings.
        mGraffitiView = new GraffitiView(StaffTagActivity.this,mBitmap,  mGraffitiParams.mEraserPath,mGraffitiParams.mEraserImageIsResizeable, new GraffitiListener() {
            // Chooses the output file. An empty save path gives DCIM/Graffiti/<millis>.jpg on
            // external storage. A directory path gives <dir>/<millis>.jpg. Any other path is used
            // as the file itself. It then creates the parent folders, writes a JPEG at quality 95,
            // registers the image with the content resolver and finishes with RESULT_OK. Any
            // exception goes to onError, which finishes the activity.
            @Override
            public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                if (bitmapEraser != null) {
                    bitmapEraser.recycle();
                }

                String savePath = mGraffitiParams.mSavePath;
                boolean savePathIsDir = mGraffitiParams.mSavePathIsDir;

                File file = null;
                File parentFile = null;
                if (TextUtils.isEmpty(savePath)) {
                    file = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    file = new File(file, "Graffiti");
                    parentFile = file;
                    file = new File(file, System.currentTimeMillis() + ".jpg");
                } else if (savePathIsDir) {
                    file = new File(savePath);
                    parentFile = file;
                    file = new File(file, System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(savePath);
                    parentFile = file.getParentFile();
                }
                parentFile.mkdirs();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    ImageUtils.addImage(getContentResolver(), file.getAbsolutePath());

                    setResult(RESULT_OK, new Intent());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(GraffitiView.ERROR_SAVE, e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            // Acts on whatever page mGraffitiView holds when the callback runs.
            @Override
            public void onReady() {

                mGraffitiView.setPaintSize(3.0f);

            }

            @Override
            public void onError(int i, String msg) {
                finish();


            }

            @Override
            public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {

            }

            @Override
            public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected) {
            }
        });
        // The tag links the page back to its list item; the delete dialog reads it to find which
        // entry to remove.
        mGraffitiView.setTag(item);
        mGraffitiView.setIsDrawableOutside(mGraffitiParams.mIsDrawableOutside);
        mGraffitiView.setPaintSize(3.0f);
        mGraffitiView.setOnTouchListener(new View.OnTouchListener() {
            long lastTime = 0;
            // In eraser mode every touch first forces the eraser at size 20. Returning false lets
            // the GraffitiView handle the touch itself, which is how drawing and erasing happen.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(iseraser){
                    GraffitiView graffiti = (GraffitiView)v;
                    graffiti.setPen(GraffitiView.Pen.ERASER);
                    graffiti.setShape(GraffitiView.Shape.HAND_WRITE);
                    graffiti.setPaintSize(20.0f);
                    return false;
                }
                // A new gesture starts in drawing mode with the hand pen at size 3, undoing any
                // eraser pen set by an earlier two-finger gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTime = System.currentTimeMillis();
                    mIsMovingPic = false;
                    GraffitiView graffiti = (GraffitiView)v;
                    graffiti.setPen(GraffitiView.Pen.HAND);
                    graffiti.setShape(GraffitiView.Shape.HAND_WRITE);
                    graffiti.setPaintSize(3.0f);
                }

                // With two fingers the gesture pans and zooms instead of drawing; mIsMovingPic
                // stays true until the next ACTION_DOWN resets it, so the rest of that gesture is
                // passed to the pan and zoom detector. The double-tap detector gets every touch.
                if (event.getPointerCount() == 2) {
                    mIsMovingPic = true;
                    GraffitiView graffiti = (GraffitiView)v;
                    // While two fingers are down the page holds the eraser pen at size 3; the next
                    // ACTION_DOWN puts the hand pen back.
                    graffiti.setPen(GraffitiView.Pen.ERASER);
                    graffiti.setPaintSize(3);

                } else if (event.getPointerCount() > 2) {
                }

                detector.onTouchEvent(event);
                // False leaves the event to the GraffitiView to draw.
                if (!mIsMovingPic) {
                    return false;
                }

                // Returning true consumes the event, so the page does not draw while it is being
                // panned or zoomed.
                mTouchGestureDetector.onTouchEvent(event);

                return true;
            }
        });
        // Appends when the list is empty or addindex is -1; otherwise inserts at addindex. With 3
        // pages and addindex 1, the new page becomes the second.
        if(listview.size()==0){listview.add(mGraffitiView);}else {
            if(addindex==-1){
                listview.add(mGraffitiView);
            }else {
                listview.add(addindex, mGraffitiView);
            }
        }

        return false;
    }

    /**
     * Builds pages for the items in order, then shows the page given by addindex.
     */
    public void addqplist(List<GsonQPlistBean.ResultDataBean> datalist){
                // A load, also a reload after an "END" event, appends its pages in list order; the
                // slot in addindex is set aside meanwhile.
                int slot=addindex;addindex=-1;
                for (int i = 0; i < datalist.size(); i++) {
                    GsonQPlistBean.ResultDataBean item = datalist.get(i);
                    addqpOnce(item);
                }
                // A load that had no pending slot takes the intent's "page" extra, default 0;
                // "page"=2 opens the third page.
                addindex=slot;
                if(addindex==-1){
                    addindex=getIntent().getIntExtra("page",0);
                }

                updateQpView();


    }
    //更新UI
    public void updateQpView(){
                // A new adapter is set because listview changed under the old one. The counter is
                // written from the current item before the jump; onPageSelected rewrites it when
                // the jump changes the page.
                listviewpage.setAdapter(new StaffTagPagerAdapter(listview));
                pageshow.setText(listviewpage.getCurrentItem()+1+"/"+listview.size());
                listviewpage.setCurrentItem(addindex);
                upqp.setVisibility(View.GONE);upqpbt.setVisibility(View.GONE);switchQp.setVisibility(View.VISIBLE);

    }

    /**
     * Request codes that tell onActivityResult and onRequestPermissionsResult which flow is
     * answering.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_MEDIA_PROJECTION = 3;
    private MediaProjectionManager mMediaProjectionManager;private ScreenRecorder mRecorder;static final String VIDEO_AVC = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
    static final String AUDIO_AAC = MediaFormat.MIMETYPE_AUDIO_AAC; // AAC audio
    /**
     * Mono AAC at 44.1 kHz with the HE profile, using the named software encoder.
     */
    private AudioEncodeConfig createAudioConfig() {
        String codec = "OMX.google.aac.encoder";
        if (codec == null) {
            return null;
        }
        int channelCount = 1;
        // 80 kbit/s, given to AudioEncodeConfig in bits per second like the video's bitrate.
        int bitrate = 80 * 1000;
        int samplingRate = 44100;
        String mime = AUDIO_AAC;
        int profile = MediaCodecInfo.CodecProfileLevel.AACObjectHE;
        return new AudioEncodeConfig(codec, mime, bitrate, samplingRate, channelCount, profile);
    }
    /**
     * Seconds of the running recording; reset on each start and advanced once per luzhiHandler
     * tick.
     */
    int recordSeconds=0;
    /**
     * 1280×720 H.264 at 25 fps with an I-frame interval of 5, at 2,500,000 bit/s. A full
     * 180-second take is 2,500,000 × 180 = 450,000,000 bits, about 56 MB of video before audio.
     */
    private VideoEncodeConfig createVideoConfig(){
        String codec = "OMX.google.h264.encoder";
        if (codec == null) {
            return null;
        }
                int width = 1280;
        int height = 720;
        int framerate = 25;
        int iframe = 5;
        int bitrate =  2500000;
        @SuppressWarnings("ConstantConditions")
        MediaCodecInfo.CodecProfileLevel profileLevel = Utils.toProfileLevel("Default");
        return new VideoEncodeConfig(width, height, bitrate, framerate, iframe, codec, VIDEO_AVC, profileLevel);
    }

    /**
     * Entry of the recording chain: if permissions are held, the capture prompt opens at once;
     * otherwise on API 23 and above they are requested first.
     */
    public void go() {
        if (hasPermissions()) {
            startCaptureIntent();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// M == 23
            requestPermissions();
        } else {
            // won't happen
        }
    }

    private static final int REQUEST_PERMISSIONS = 2;
    /**
     * Asks for storage and microphone access. If the system wants a rationale for either one, an
     * explanation dialog comes first. Its cancel button calls onRequestPermissionsResult with
     * empty results, which finds the permissions missing and restores the idle buttons.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        boolean showRationale = false;
        for (String perm : permissions) {
            // The OR makes a single permission that needs a rationale enough to show the dialog.
            showRationale |= shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Using your mic to record audio and your sd card to save video file")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(permissions, REQUEST_PERMISSIONS))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, new int[0]))
                .create()
                .show();
    }
    /**
     * Handles only REQUEST_PERMISSIONS; other request codes go to the superclass alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted: the capture prompt follows as in go(); declined: the buttons go back as after a stop.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (hasPermissions()) {
                startCaptureIntent();
            } else {
                showNotRecording();
            }
        }
    }
    /** The record buttons and isrecord go back as after a stop when no recording was started. */
    private void showNotRecording() {
        scstartrecord.setCompoundDrawables(null,stoprecorddrawable,null,null);
        scstartrecord.setText("开始录屏");
        scstartrecord2.setCompoundDrawables(null,stoprecorddrawable,null,null);
        scstartrecord2.setText("开始录屏");
        isrecord=false;
    }
    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR of both checks is 0 only when
     * both are granted; 0 | -1 gives -1.
     */
    private boolean hasPermissions() {
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        int granted = pm.checkPermission(Manifest.permission.RECORD_AUDIO, packageName) | pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName);
        return granted == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * The user's answer to the system capture prompt returns to onActivityResult under
     * REQUEST_MEDIA_PROJECTION.
     */
    private void startCaptureIntent() {
        mMediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
    }
    /**
     * path is the video folder and filename the timestamp base (yyyyMMdd-HHmmss), both set when a
     * recording is created. startRecorder names the MIDI and cover files from filename, and
     * stopRecorder hands both to BitmapSave.
     */
    String path;
    String filename;
    /**
     * Two flows return here. A picked image becomes a new local page. A capture permission builds
     * and starts the screen recorder.
     */
    @Override
    protected  void onActivityResult(int requestCode,int resultCode,Intent data){
        if(requestCode==REQUEST_IMAGE){
            // 获取返回的图片列表
            if(resultCode== Activity.RESULT_OK){
                // Only the first selected path is used; the picker is opened in single mode.
                List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if(paths.size()>0){
                    GsonQPlistBean.ResultDataBean addItem=new GsonQPlistBean.ResultDataBean();
                    addItem.setCover(paths.get(0));
                    addItem.setId("");
                    if(classqplist==null){classqplist=new ArrayList<>();}
                    // addindex becomes the number of local (empty-id) items minus one, counted
                    // from -1. With one earlier local image plus the new one, it ends at 1, so the
                    // new page is inserted at position 1 and then shown.
                    classqplist.add(addItem);addindex=-1;
                    for (GsonQPlistBean.ResultDataBean item : classqplist) {
                        if(TextUtils.isEmpty(item.getId())){
                            addindex=addindex+1;
                        }
                    }
                    addqpOnce(addItem);
                    updateQpView();
                }
            }
        }else if(requestCode==REQUEST_MEDIA_PROJECTION){
            // getMediaProjection returns null when the user declines the capture prompt; the
            // record buttons and isrecord then go back as after a stop, so the screen does not
            // read as recording when nothing is recorded.
            final MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                Log.e("@@", "media projection is null");
                showNotRecording();
                return;
            }
            // No recorder is made without a video config, and the projection is stopped so it is
            // not left running.
            final VideoEncodeConfig video = createVideoConfig();
            final AudioEncodeConfig audio = createAudioConfig(); // audio can be null
            if (video == null) {
                mediaProjection.stop();
                return;
            }            File dir = new File(FileUtil.getPlayFile("classvideoscreen"));
            // If the folder neither exists nor can be made, nothing is recorded.
            if(!dir.exists()&&!dir.mkdirs()) {
                return;
            }
            path=dir.getPath();
            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
            // The file is <yyyyMMdd-HHmmss>.mp4 in the video folder, and filename takes the same
            // pattern for the related files.
            final File file = new File(dir, format.format(new Date()) + ".mp4");filename=format.format(new Date());
            Log.d("@@", "Create recorder with :" + video + " \n " + audio + "\n " + file);
            mRecorder = newRecorder(mediaProjection, video, audio, file);
            // onStart passes a MIDI start time 200 ms ahead of now to the application service and
            // turns notification on. onStop turns it off and passes the task's MIDI path to
            // stopRecord. currentrecordtask exists by then because startRecorder creates it right
            // after mRecorder.start().
            mRecorder.setCallback(new ScreenRecorder.Callback() {
                @Override
                public void onStop(Throwable error) {
                    application.getService().setNotify(false);
                    application.getService().stopRecord(currentrecordtask.midiPath);
                }

                @Override
                public void onStart() {
                    application.getService().setMidiStartTime(System.currentTimeMillis()+200);
                    application.getService().setNotify(true);

                }

                @Override
                public void onRecording(long presentationTimeUs) {
                }
            });
            // Permissions are checked again because they can change while the capture prompt is
            // open.
            if (hasPermissions()) {
                startRecorder();
            } else {
                cancelRecorder();
            }
        }
    }
    /**
     * mfileType is -1 when the intent had no fileType; in that case the task gets mstuid as the
     * student id instead of a file type.
     */
    private int mfileType;
    private String mstuid;
    /**
     * Shows the toast and then takes the normal stop path, including the save thread and the tips
     * dialog.
     */
    private void cancelRecorder() {
        if (mRecorder == null) return;
        Toast.makeText(this, "Permission denied! Screen recorder is cancel", Toast.LENGTH_SHORT).show();
        stopRecorder();
    }


    /**
     * Starts encoding, then describes the recording as a Task. The video path comes from the
     * recorder, and the MIDI and cover paths share filename. The first timer tick is due one
     * second later.
     */
    private void startRecorder() {
        if (mRecorder == null) return;
        mRecorder.start();
        currentrecordtask=new Task();
        currentrecordtask.userid=GlobalUtils.uid;
        currentrecordtask.videoPath=mRecorder.getSavedPath();
        currentrecordtask.midiPath= FileUtil.getFile("midi") + "/" +filename+".mid";
        currentrecordtask.cover= FileUtil.getFile("img") + "/" + filename+".jpeg";
        if(mfileType==-1){
            currentrecordtask.studentUserId = mstuid;
        }else{
            currentrecordtask.filetype= mfileType;
        }
        currentrecordtask.courseId=GlobalUtils.courseId;
        luzhiHandler.sendEmptyMessageDelayed(1,1000);
    }
    /**
     * The current page is looked up first whenever pages exist, so the pen, eraser, undo and clear
     * actions apply to the visible page. With no pages, mGraffitiView can still be null, which the
     * checks below handle.
     */
    @OnClick({R.id.upqpbt,R.id.scstartrecord,R.id.scstartrecord2,R.id.delqp,R.id.addqp,R.id.startrecord,R.id.next,R.id.pre,R.id.btn_clear,R.id.btn_pen_eraser,R.id.btn_undo,R.id.back1})
    public void onViewClicked(View view) {
           if(listview.size()>0){
           mGraffitiView=(GraffitiView)listview.get(listviewpage.getCurrentItem());}
        switch (view.getId()) {
            case R.id.addqp:
            case R.id.upqpbt:
                addQupu();
            break;
            case R.id.back1:
               finishStaffTag();
            break;
            case R.id.delqp:
                if(listview.size()==0){return;}
               showqpDelDialog();
            break;
            case R.id.startrecord:
                // Switches from the first control panel to the recording panel; the back handler
                // at the end switches back.
                findViewById(R.id.root1).setVisibility(View.GONE);findViewById(R.id.root2).setVisibility(View.VISIBLE);
            break;
            case R.id.next:
                // Clamps to the last page. With 5 pages, index 2 moves to 3, and index 3 jumps to
                // 4 and stops there.
                int maxpage=listview.size()-1;
                int nextpage = listviewpage.getCurrentItem() + 1;
                if(nextpage>=maxpage){listviewpage.setCurrentItem(maxpage);return;
            }
            listviewpage.setCurrentItem(nextpage);
            break;
            case R.id.pre:
                // Clamps at the first page; index 1 or 0 both land on 0.
                int prepage = listviewpage.getCurrentItem() - 1;
                if(prepage<=0){listviewpage.setCurrentItem(0);return;}
                listviewpage.setCurrentItem(prepage);
            break;
            case R.id.scstartrecord:case R.id.scstartrecord2:
                // Starting switches the buttons to the recording look before permissions and the
                // capture prompt. A refusal at either step restores them through showNotRecording.
                if(!isrecord){
                    isrecord=true;
                    isautofinished=false;
                    recordSeconds=0;
                    scstartrecord.setCompoundDrawables(null,startrecorddrawable,null,null);
                    scstartrecord.setText("正在录屏");
                    scstartrecord2.setCompoundDrawables(null,startrecorddrawable,null,null);
                    scstartrecord2.setText("正在录屏");
                    go();
                }else{
                    scstartrecord.setCompoundDrawables(null,stoprecorddrawable,null,null);
                    scstartrecord.setText("开始录屏");
                    scstartrecord2.setCompoundDrawables(null,stoprecorddrawable,null,null);
                    scstartrecord2.setText("开始录屏");
                    isrecord=false;
                    stopRecorder();
                }
            break;
            case R.id.btn_undo:
                if (mGraffitiView == null) {
                    return;
                }

                mGraffitiView.undo();
            break;
            case R.id.btn_clear:
                if (mGraffitiView == null) {
                    return;
                }

                // A registered dialog interceptor may show its own dialog by returning true.
                // Otherwise a confirmation dialog appears, and clear runs only on confirm.
                if (GraffitiParams.getDialogInterceptor() == null || !GraffitiParams.getDialogInterceptor().onShow(this, mGraffitiView, GraffitiParams.DialogType.CLEAR_ALL)) {
                    DialogController.showEnterCancelDialog(this, getString(R.string.graffiti_clear_screen), getString(R.string.graffiti_cant_undo_after_clearing),new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGraffitiView.clear();
                        }
                    },null);
                }
            break;
            case R.id.btn_pen_eraser:
                if(mGraffitiView== null){
                    return;
                }
                // Toggles the shared eraser flag and swaps the button icon. Eraser width 20 and
                // pen width 3 are the same sizes the touch listener and page-change handler apply.
                if(!iseraser){
                    Drawable eraserOnDrawable=getResources().getDrawable(R.drawable.xiangpicaon,null);
                    eraserOnDrawable.setBounds(0, 0, eraserOnDrawable.getMinimumWidth(), eraserOnDrawable.getMinimumHeight());
                    ((TextView)findViewById(R.id.btn_pen_eraser)).setCompoundDrawables(null,eraserOnDrawable,null,null);
                    iseraser=true;
                    mGraffitiView.setPen(GraffitiView.Pen.ERASER);
                    mGraffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
                    mGraffitiView.setPaintSize(20.0f);
                }else{
                    Drawable eraserOffDrawable=getResources().getDrawable(R.drawable.xiangpica,null);
                    eraserOffDrawable.setBounds(0, 0, eraserOffDrawable.getMinimumWidth(), eraserOffDrawable.getMinimumHeight());
                    ((TextView)findViewById(R.id.btn_pen_eraser)).setCompoundDrawables(null,eraserOffDrawable,null,null);
                    iseraser=false;
                    mGraffitiView.setPen(GraffitiView.Pen.HAND);
                    mGraffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
                    mGraffitiView.setPaintSize(3.0f);
                }
            break;
        }
    }

    /**
     * Once-a-second recording timer, created while the activity is built so it runs on that
     * thread. Each tick shows m:ss and alternates between two icons, then schedules the next tick.
     * When isrecord is off, no tick is scheduled and the timer ends.
     */
    private Handler luzhiHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(!isrecord){return;}
            // The first tick comes one second after the start with recordSeconds 0, so 181 is
            // reached on the tick at about 182 s. That tick resets the buttons, marks the stop as
            // automatic and stops recording.
            if(recordSeconds>180) {
                Drawable initDrawable = getResources().getDrawable(R.drawable.kaishiluping, null);
                initDrawable.setBounds(0, 0, initDrawable.getMinimumWidth(), initDrawable.getMinimumHeight());
                scstartrecord.setCompoundDrawables(null, initDrawable, null, null);
                scstartrecord.setText("开始录屏");
                scstartrecord2.setCompoundDrawables(null, initDrawable, null, null);
                scstartrecord2.setText("开始录屏");
                isrecord=false;
                isautofinished=true;
                stopRecorder();
                return;
            }
            Drawable luzhidrawable=null;
            if(recordSeconds%2==0){
                luzhidrawable=getResources().getDrawable(R.drawable.luzhizhong,null);
            }else{
                luzhidrawable=getResources().getDrawable(R.drawable.luzhizhong01,null);
            }
            luzhidrawable.setBounds(0, 0, luzhidrawable.getMinimumWidth(), luzhidrawable.getMinimumHeight());
            scstartrecord2.setCompoundDrawables(null,luzhidrawable,null,null);
            // Zero-pads the seconds: 125 shows "2:05" and 60 shows "1:00".
            scstartrecord2.setText((recordSeconds/60)+":"+((recordSeconds%60<10)?("0"+recordSeconds%60):recordSeconds%60));
            scstartrecord.setCompoundDrawables(null,luzhidrawable,null,null);
            scstartrecord.setText((recordSeconds/60)+":"+((recordSeconds%60<10)?("0"+recordSeconds%60):recordSeconds%60));
            recordSeconds=recordSeconds+1;
            sendEmptyMessageDelayed(1,1000);
        }
    };

    /**
     * Opens the image picker with the camera option in single-select mode; the result arrives in
     * onActivityResult under REQUEST_IMAGE.
     */
    private void addQupu(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
// 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
// 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,5);
// 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE);
    }
    /**
     * Before KITKAT a fixed literal value is applied. From KITKAT on it is combined with the
     * fullscreen, layout and immersive-sticky flags, so the bars come back only briefly after a
     * swipe. The visibility listener set in onCreate calls this again each time they change.
     */
    public void setHideVirtualKey(Window window){
        int uiOptions=1799;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            uiOptions=0x00000006|
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }
    DialogFragment tipsDialog=null;

    /**
     * Quits the recorder and clears the reference, then waits 900 ms on a worker thread before
     * BitmapSave.saveFile(filename, path, true). Success shows the save dialog on the UI thread,
     * and any exception finishes the activity. The worker runs even when no recorder was active.
     */
    private void stopRecorder() {
        if (mRecorder != null) {
            mRecorder.quit();
            isrecord=false;
        }
        mRecorder = null;
        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(900);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    BitmapSave.saveFile(filename, path, true);
                    StaffTagActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTipsDialog();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    StaffTagActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });

                }
            }
        }.start();
    }

    /**
     * The recorder writes to the given file's absolute path. The callback set here turns
     * presentation times, which are in microseconds, into milliseconds since the first frame:
     * 3,500,000 µs later gives 3500.
     */
    private ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video,
                                       AudioEncodeConfig audio, File output) {
        final ScreenRecorder recorder = new ScreenRecorder(video, audio, 1, mediaProjection, output.getAbsolutePath());
        recorder.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRecording(long presentationTimeUs) {
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                long time = (presentationTimeUs - startTime) / 1000;
            }
        });
        return recorder;
    }
    //按返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishStaffTag and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishStaffTag();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts MinFileUpdateService once for each locally added image (empty id), walking the list
     * from the end. If a recording is running, it resets the buttons and stops, and the save
     * dialog decides whether to leave. Otherwise the activity finishes at once.
     */
    public void finishStaffTag(){
        try{
            for(int i=0;i<listview.size();i++){
            }
        }catch (Exception e){}
        if(classqplist!=null){for(int i=classqplist.size()-1;i>=0;i--){
            GsonQPlistBean.ResultDataBean item
                    = classqplist.get(i);
            if (TextUtils.isEmpty(item.getId())) {
                Intent intent = new Intent(this, MinFileUpdateService.class);
                intent.putExtra("imgPath", item.getCover());
                StaffTagActivity.this.startService(intent);
            }
        }}
        if(isrecord){
            Drawable initDrawable=getResources().getDrawable(R.drawable.kaishiluping,null);
            initDrawable.setBounds(0, 0, initDrawable.getMinimumWidth(), initDrawable.getMinimumHeight());
            ((TextView)findViewById(R.id.scstartrecord)).setCompoundDrawables(null,initDrawable,null,null);
            ((TextView)findViewById(R.id.scstartrecord)).setText("开始录制");
            ((TextView)findViewById(R.id.scstartrecord2)).setCompoundDrawables(null,initDrawable,null,null);
            ((TextView)findViewById(R.id.scstartrecord2)).setText("开始录制");
            stopRecorder();
        }else{
            finish();
        }
    }
    /**
     * USB camera device events. The first attach asks for permission on device 0, detach closes
     * the camera, and connect or disconnect updates isPreview.
     */
    private UVCCameraHelper.OnMyDevConnectListener listener=new UVCCameraHelper.OnMyDevConnectListener() {


        @Override
        public void onAttachDev(UsbDevice device) {
            // Nothing happens when the helper is missing or reports no devices.
            if (mCameraHelper == null || mCameraHelper.getUsbDeviceCount() == 0) {
                return;
            }
            // request open permission
            if (!isRequest) {
                isRequest = true;
                if (mCameraHelper != null) {
                    mCameraHelper.requestPermission(0);
                }
            }
        }

        @Override
        public void onDettachDev(UsbDevice device) {
            // close camera
            if (isRequest) {
                isRequest = false;
                mCameraHelper.closeCamera();
            }
        }

        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            if (!isConnected) {
                isPreview = false;
            } else {
                isPreview = true;
            }
        }
        @Override
        public void onDisConnectDev(UsbDevice device) {
        }
    };
//    USB摄像头的代码
    @Override
    protected void onDestroy() {
        // Releases the camera helper after the superclass teardown.
        super.onDestroy();
        if (mCameraHelper != null) {
            mCameraHelper.release();
        }
    }
    /**
     * USB registration is paired with onStop, so device events arrive only while the screen is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(mCameraHelper!=null){mCameraHelper.registerUSB();}

    }

    @Override
    public void onStop() {
        super.onStop();
        if(mCameraHelper!=null){mCameraHelper.unregisterUSB();}

    }
    /**
     * Passes the helper's monitor to the camera dialog framework.
     */
    @Override
    public USBMonitor getUSBMonitor() {
        return mCameraHelper.getUSBMonitor();
    }

    @Override
    public void onDialogResult(boolean b) {

    }

    /**
     * Preview starts only when it is not already running and the camera is open, then the
     * resolution is set to 1280×720 to match the default preview size chosen in onCreate.
     */
    @Override
    public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
        if (!isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.startPreview(mUVCCameraView);
            getResources().getDisplayMetrics();
            mCameraHelper.updateResolution(1280,720);
            isPreview = true;
        }
    }

    @Override
    public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {

    }

    /**
     * Stops the preview with its surface so it is not drawn to a destroyed surface.
     */
    @Override
    public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
        if (isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.stopPreview();
            isPreview = false;
        }
    }

    /**
     * Returns from the recording panel to the first panel.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        findViewById(R.id.root2).setVisibility(View.GONE);
        findViewById(R.id.root1).setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.switch_qp)
    public void onSwitchClicked(View view) {


    }

    /**
     * Asks for confirmation, then removes the visible page. The page's tag gives its item, whose
     * cover is cleared. An item with an id is also deleted on the server. The item and the page
     * leave both lists, the adapter is rebuilt, and the counter is updated. When no pages remain,
     * the upload buttons reappear.
     */
    private void showqpDelDialog(){
        CircleDialog.Builder builder= new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width=0.5f;
                    }
                })
                .setText(getString(R.string.qpdeltip))
                .setNegative(getString(R.string.cancel), null)
                .setPositive(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index=listviewpage.getCurrentItem();
                        GsonQPlistBean.ResultDataBean item=(GsonQPlistBean.ResultDataBean) listview.get(index).getTag();
                        item.setCover(null);
                        if(!TextUtils.isEmpty(item.getId())){
                            RetrofitUtils.getInstance().delCourseFile(GlobalUtils.uid,item.getId()).enqueue(mcallpolicy.getCallbackInstance(StaffTagActivity.this));
                        }
                        classqplist.remove(item);
                        listview.remove(listviewpage.getCurrentItem());
                        listviewpage.setAdapter(new StaffTagPagerAdapter(listview));
                        pageshow.setText((listviewpage.getCurrentItem()+1)+"/"+listview.size());
                        if(listview.size()==0){
                            upqp.setVisibility(View.VISIBLE);upqpbt.setVisibility(View.VISIBLE);switchQp.setVisibility(View.GONE);
                        }
                    }
                }) ;
        builder.show(getSupportFragmentManager());


    }
    /**
     * Pages in display order, each a GraffitiView tagged with its list item; the pager adapter and
     * every page lookup by index use this list.
     */
    List<View> listview;
    private ViewPager listviewpage;
/**
 * An "END" message requests the course list again; OnSuccess then clears and rebuilds all pages.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent msg) {
        if("END".equals(msg.getMessage())){
            RetrofitUtils.getInstance().getCourseMusicList(GlobalUtils.uid,GlobalUtils.courseId).enqueue(mcallpolicy.getCallbackInstance(this));
        }
}

}
