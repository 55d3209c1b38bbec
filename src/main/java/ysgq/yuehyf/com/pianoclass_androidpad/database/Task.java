/*
 * Plain record for one updatetask_list row. _id holds the integer key as text, urlprex holds the
 * url column, and the qn paths and tokens stay null until updateTaskSatue fills them.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.database;

public class Task {
    public String _id;
    public String userid;
    public String studentUserId;
    public String courseId;
    public String cover;
    public String videoPath;
    public String midiPath;
    public String qnimagePath;
    public String qnmidiPath;
    public String qnvideoPath;

    public String midiToken;
    public String videoToken;
    public String imageToken;
    public int filetype;
    public String urlprex;

}
