package net.yrom.screenrecorder;

import android.media.projection.MediaProjection;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the screen recorder library's ScreenRecorder, a plain stand-in for a screen recorder:
 * between start() and quit() a thread writes the file at the given path and reports onStart,
 * onRecording (elapsed presentation time, once per frame interval) and onStop. This host has no
 * encoder to capture the projection with, so the file holds only an mp4 header ('ftyp' box and an
 * empty 'mdat' box).
 */
public class ScreenRecorder {
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    private final VideoEncodeConfig video;
    private final String path;
    private volatile Callback callback;
    private volatile boolean quit;

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        void onRecording(long presentationTimeUs);
    }

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, int dpi, MediaProjection projection, String path) {
        this.video = video;
        this.path = path;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getSavedPath() {
        return path;
    }

    public void start() {
        new Thread("ScreenRecorder") {
            @Override
            public void run() {
                record();
            }
        }.start();
    }

    /** Stops recording; onStop follows once the file is closed. */
    public void quit() {
        quit = true;
    }

    private void record() {
        Throwable error = null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(MP4_HEADER);
            callback.onStart();
            long start = System.nanoTime();
            long frameMs = 1000 / Math.max(1, video.framerate);
            while (!quit) {
                callback.onRecording((System.nanoTime() - start) / 1000);
                Thread.sleep(frameMs);
            }
        } catch (IOException | InterruptedException e) {
            error = e;
        }
        callback.onStop(error);
    }
}
