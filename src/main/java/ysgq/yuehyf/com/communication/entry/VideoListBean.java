package ysgq.yuehyf.com.communication.entry;

/**
 * A teaching plan file: filetype 21 document, 22 slides; videos carry video and MIDI paths.
 */
public class VideoListBean {
    private String id;
    private String title;
    private String cover;
    private String videoPath;
    private String midiPath;
    private int filetype;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public int getFiletype() {
        return filetype;
    }
}
