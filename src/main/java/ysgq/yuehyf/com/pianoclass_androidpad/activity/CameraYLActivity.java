/*
 * Shows a live preview from a USB camera through UVCCameraHelper. onCreate sets MJPEG at 1280x720
 * and attaches the USB monitor to the texture view with a device listener. onStart and onStop
 * register and unregister USB events, and onDestroy releases the helper. The listener asks
 * permission for the first device when one is attached, closes the camera on detach, and tracks
 * the connection in isPreview, which onSurfaceCreated checks before starting a preview.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.usb.widget.UVCCameraTextureView;

import java.text.SimpleDateFormat;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;

/**
 * USB摄像头预览界面
 */

public class CameraYLActivity extends BaseActivity implements CameraDialog.CameraDialogParent, CameraViewInterface.Callback {

    @BindView(R.id.camerapreview)
    UVCCameraTextureView mUVCCameraView;

    @BindView(R.id.scstartrecord)
    TextView scstartrecord;

    /**
     * isRequest stops permission from being asked again while a device stays attached. isPreview
     * is true while a camera is connected or previewing.
     */
    private boolean isRequest;
    private boolean isPreview;

    private UVCCameraHelper mCameraHelper;

    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerayl_layout);
        ButterKnife.bind(this);


        mUVCCameraView.setCallback(this);
        mCameraHelper = UVCCameraHelper.getInstance();

        // Any exception from this setup is caught and ignored, so the screen still opens but the
        // steps after the failing call are skipped.
        try {
            mCameraHelper.setDefaultFrameFormat(UVCCameraHelper.FRAME_FORMAT_MJPEG);
            mCameraHelper.setDefaultPreviewSize(1280, 720);
            // listener is set by a field initializer, so it already exists when it is passed here.
            mCameraHelper.initUSBMonitor(this, mUVCCameraView, listener);

            mCameraHelper.setOnPreviewFrameListener(new AbstractUVCCameraHandler.OnPreViewResultListener() {
                @Override
                public void onPreviewResult(byte[] data) {

                }
            });
        } catch (Exception e) {

        }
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
        if (mCameraHelper != null) {
            mCameraHelper.release();
        }
    }

    @Override
    public USBMonitor getUSBMonitor() {
        return mCameraHelper.getUSBMonitor();
    }

    private UVCCameraHelper.OnMyDevConnectListener listener = new UVCCameraHelper.OnMyDevConnectListener() {

        @Override
        public void onAttachDev(UsbDevice device) {
            // request open permission
            if (null == mCameraHelper || 0 == mCameraHelper.getUsbDeviceCount()) {
                return;
            }

            if (!isRequest) {
                isRequest = true;
                if (mCameraHelper != null) {
                    mCameraHelper.requestPermission(0);
                }
            }
        }

        @Override
        public void onDettachDev(UsbDevice device) {
            if (isRequest) {
                isRequest = false;
                // The camera is closed only if permission had been requested. Clearing isRequest
                // lets the next attach request it again.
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

    @Override
    public void onDialogResult(boolean canceled) {

    }

    @Override
    public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
        // Starts a preview when the surface appears with a camera already open and no preview
        // running. onConnectDev sets isPreview to true on connect, and in that case this branch is
        // skipped.
        if (!isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.startPreview(mUVCCameraView);
            getResources().getDisplayMetrics();

            isPreview = true;
        }
    }

    @Override
    public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {

    }

    @Override
    public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {

    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
