package net.yrom.screenrecorder;

import android.media.MediaCodecInfo;

/**
 * Stand-in for the screen recorder library's helpers (a plain stand-in for a screen recorder).
 */
public class Utils {

    /**
     * The profile and level by name; the app asks only for "Default", which is null (the codec's
     * default).
     */
    public static MediaCodecInfo.CodecProfileLevel toProfileLevel(String name) {
        return null;
    }
}
