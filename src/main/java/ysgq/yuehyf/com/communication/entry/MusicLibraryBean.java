package ysgq.yuehyf.com.communication.entry;

/**
 * A score library or score; a null id marks the user's own scores entry.
 */
public class MusicLibraryBean {
    private String id;
    private String name;
    private String cover;
    private String author;
    private int amout;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public int getAmout() {
        return amout;
    }

    public void setAmout(int amout) {
        this.amout = amout;
    }
}
