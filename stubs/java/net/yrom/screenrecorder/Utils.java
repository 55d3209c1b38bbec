package net.yrom.screenrecorder;

import android.media.MediaCodecInfo;

/**
 * Stand-in for the screen recorder library's helpers (a plain stand-in for a screen recorder).
 */
public class Utils {

    /**
     * "Profile-Level" by the names of MediaCodecInfo.CodecProfileLevel's constants, e.g.
     * "AVCProfileHigh-AVCLevel4"; "Default" or an unknown name gives null (the codec's default).
     */
    public static MediaCodecInfo.CodecProfileLevel toProfileLevel(String name) {
        String[] parts = name.split("-");
        if (parts.length != 2) {
            return null;
        }
        try {
            MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
            level.profile = MediaCodecInfo.CodecProfileLevel.class.getField(parts[0]).getInt(null);
            level.level = MediaCodecInfo.CodecProfileLevel.class.getField(parts[1]).getInt(null);
            return level;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
