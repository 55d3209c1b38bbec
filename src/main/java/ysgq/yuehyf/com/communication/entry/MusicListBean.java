package ysgq.yuehyf.com.communication.entry;

/**
 * A score page: its picture (cover) and the score's name.
 */
public class MusicListBean {
    private String cover;
    private String name;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
