package com.serenegiant.usb.common;

/**
 * Stand-in for the USB camera library's camera handler (a plain stand-in for a USB camera device):
 * only the listener interfaces the screens pass to UVCCameraHelper.
 */
public abstract class AbstractUVCCameraHandler {

    public interface OnPreViewResultListener {
        void onPreviewResult(byte[] data);
    }

    public interface OnEncodeResultListener {
        /** type 1 is a video frame, 0 audio. */
        void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type);

        void onRecordResult(String videoPath);
    }
}
