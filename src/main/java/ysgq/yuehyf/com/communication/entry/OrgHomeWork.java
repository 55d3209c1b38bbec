package ysgq.yuehyf.com.communication.entry;

/**
 * A student's homework video in a list.
 */
public class OrgHomeWork {
    private String id;
    private String title;
    private String videoCover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
