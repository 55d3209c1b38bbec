package com.serenegiant.usb.encoder;

/**
 * Stand-in for the USB camera library's recording settings (a plain stand-in for a USB camera
 * device). The file is written to recordPath + ".mp4".
 */
public class RecordParams {
    private String recordPath;

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    /** Minutes per file; 0 keeps one file (the stand-in always keeps one file). */
    public void setRecordDuration(int recordDuration) {
    }

    /** The stand-in camera has no microphone, so it records no sound either way. */
    public void setVoiceClose(boolean voiceClose) {
    }
}
