package com.serenegiant.usb.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Stand-in for the USB camera library's preview view (a plain stand-in for a USB camera device): a
 * TextureView that reports its surface being created, changed and destroyed to the Callback.
 */
public class UVCCameraTextureView extends TextureView implements CameraViewInterface, TextureView.SurfaceTextureListener {
    private Callback callback;
    private Surface surface;

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        callback.onSurfaceCreated(this, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        callback.onSurfaceChanged(this, surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        callback.onSurfaceDestroy(this, surface);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
