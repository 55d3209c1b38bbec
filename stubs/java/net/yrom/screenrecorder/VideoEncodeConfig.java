package net.yrom.screenrecorder;

import android.media.MediaCodecInfo;

/**
 * Stand-in for the screen recorder library's video settings (a plain stand-in for a screen
 * recorder): keeps the frame rate, the one setting the stand-in recorder reads.
 */
public class VideoEncodeConfig {
    public final int framerate;

    public VideoEncodeConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                             String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.framerate = framerate;
    }
}
