/*
 * A student's profile held as text, except flowerNum and age, which are ints and so read as 0 when
 * not set.
 */
package ysgq.yuehyf.com.communication.entry;

/**
 * A student's profile; flowerNum and age are numbers.
 */
public class StuInfo {
    private String headpic;
    private String niceng;
    private String sex;
    private String username;
    private int flowerNum;
    private int age;
    /**
     * schoolTime and birthday stay strings, and nothing here parses them, so their format is
     * whatever the source supplies.
     */
    private String schoolTime;
    private String birthday;

    public String getHeadpic() {
        return headpic;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public int getAge() {
        return age;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public String getBirthday() {
        return birthday;
    }
}
