package com.serenegiant.usb.widget;

import android.view.Surface;

/**
 * Stand-in for the USB camera library's preview view interface (a plain stand-in for a USB camera
 * device).
 */
public interface CameraViewInterface {

    void setCallback(Callback callback);

    interface Callback {
        void onSurfaceCreated(CameraViewInterface view, Surface surface);

        void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height);

        void onSurfaceDestroy(CameraViewInterface view, Surface surface);
    }
}
