package com.jiangdg.usbcamera;

import android.app.Activity;
import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the USB camera library's UVCCameraHelper, a plain stand-in for a USB camera device:
 * one attached camera that opens on the permission request, previews and records. It has no image
 * sensor, so it delivers no preview frames, and a recording holds only an mp4 header ('ftyp' box and
 * an empty 'mdat' box), which is also the one video chunk it reports.
 */
public class UVCCameraHelper {
    public static final int FRAME_FORMAT_MJPEG = 1;
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    private static UVCCameraHelper instance;

    private USBMonitor monitor;
    private OnMyDevConnectListener listener;
    private UsbDevice opened;
    private FileOutputStream recording;
    private String recordFile;
    private AbstractUVCCameraHandler.OnEncodeResultListener encodeListener;

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    public static synchronized UVCCameraHelper getInstance() {
        if (instance == null) {
            instance = new UVCCameraHelper();
        }
        return instance;
    }

    public void initUSBMonitor(Activity activity, CameraViewInterface cameraView, OnMyDevConnectListener listener) {
        this.listener = listener;
        monitor = new USBMonitor();
    }

    public USBMonitor getUSBMonitor() {
        return monitor;
    }

    /** Starts watching USB: the attached camera is reported at once. */
    public void registerUSB() {
        listener.onAttachDev(monitor.getDevice(0));
    }

    public void unregisterUSB() {
    }

    public int getUsbDeviceCount() {
        return monitor.getDeviceCount();
    }

    /** Permission is granted at once: the camera opens. */
    public void requestPermission(int index) {
        opened = monitor.getDevice(index);
        listener.onConnectDev(opened, true);
    }

    public boolean isCameraOpened() {
        return opened != null;
    }

    /** Format and size settings change nothing on a camera without a sensor. */
    public void setDefaultFrameFormat(int format) {
    }

    public void setDefaultPreviewSize(int width, int height) {
    }

    public void updateResolution(int width, int height) {
    }

    /** The camera has no sensor, so this listener is never given a frame. */
    public void setOnPreviewFrameListener(AbstractUVCCameraHandler.OnPreViewResultListener listener) {
    }

    /** Without a sensor there is nothing to draw in the view. */
    public void startPreview(CameraViewInterface view) {
    }

    public void stopPreview() {
    }

    /** Writes the recording to params' recordPath + ".mp4" and reports its first video chunk (type 1). */
    public void startPusher(RecordParams params, AbstractUVCCameraHandler.OnEncodeResultListener listener) {
        if (opened == null) {
            return;
        }
        recordFile = params.getRecordPath() + ".mp4";
        encodeListener = listener;
        try {
            recording = new FileOutputStream(recordFile);
            recording.write(MP4_HEADER);
        } catch (IOException e) {
            recording = null;
            return;
        }
        listener.onEncodeResult(MP4_HEADER, 0, MP4_HEADER.length, System.nanoTime() / 1000, 1);
    }

    /** Ends the file and reports its path. */
    public void stopPusher() {
        if (recording == null) {
            return;
        }
        try {
            recording.close();
        } catch (IOException ignored) {
        }
        recording = null;
        encodeListener.onRecordResult(recordFile);
    }

    public void closeCamera() {
        stopPusher();
        if (opened != null) {
            listener.onDisConnectDev(opened);
            opened = null;
        }
    }

    public void release() {
        closeCamera();
    }
}
