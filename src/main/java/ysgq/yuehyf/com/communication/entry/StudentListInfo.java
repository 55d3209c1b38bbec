/*
 * Holds one student's seat entry: ids, name, the studentHead string, a seat number and a bound
 * piano id. Parcelable lets instances travel between Android components, and writeToParcel and the
 * Parcel constructor form a matched pair. Comparable makes a list of entries sort by seat number.
 */
package ysgq.yuehyf.com.communication.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentListInfo implements Parcelable, Comparable<StudentListInfo>{
    private String id;
    private String studentUserId;
    private String studentName;
    private String studentHead;
    private int seatnum;
    private String painoUserId; //绑定电琴id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentHead() {
        return studentHead;
    }

    public void setStudentHead(String studentHead) {
        this.studentHead = studentHead;
    }

    public int getSeatnum() {
        return seatnum;
    }

    public void setSeatnum(int seatnum) {
        this.seatnum = seatnum;
    }

    public String getPainoUserId() {
        return painoUserId;
    }

    public void setPainoUserId(String painoUserId) {
        this.painoUserId = painoUserId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly: four
        // strings, the seatnum int, then one more string. A new field has to go in at the same
        // position in both places, or every later value is read into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.studentUserId);
        dest.writeString(this.studentName);
        dest.writeString(this.studentHead);
        dest.writeInt(this.seatnum);
        dest.writeString(this.painoUserId);
    }

    protected StudentListInfo(Parcel in) {
        this.id = in.readString();
        this.studentUserId = in.readString();
        this.studentName = in.readString();
        this.studentHead = in.readString();
        this.seatnum = in.readInt();
        this.painoUserId = in.readString();
    }
    /**
     * Android finds this public static field named CREATOR to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<StudentListInfo> CREATOR = new Parcelable.Creator<StudentListInfo>() {
        @Override
        public StudentListInfo createFromParcel(Parcel source) {
            return new StudentListInfo(source);
        }

        @Override
        public StudentListInfo[] newArray(int size) {
            return new StudentListInfo[size];
        }
    };


    @Override
    public int compareTo(StudentListInfo o) {
        // Sorts ascending by seat: seat 3 against seat 7 gives -4, so seat 3 comes first. Equal
        // seats give 0 and keep their relative order under a stable sort such as Collections.sort.
        // The sign stays correct only while the difference fits in an int.
        return this.getSeatnum() - o.getSeatnum();
    }
}
