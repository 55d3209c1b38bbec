package ysgq.yuehyf.com.communication.entry;

/**
 * One homework: its video and the MIDI recorded with it.
 */
public class HomeWorkDetail {
    private String videoPath;
    private String midiPath;

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }
}
