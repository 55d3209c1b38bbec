package ysgq.yuehyf.com.communication.entry;

/**
 * A class of the teacher's: its id and name.
 */
public class ClassNameInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
