/*
 * The logged-in user's id, head picture, type and niceng, all strings with getters only, so
 * nothing here changes them once filled.
 */
package ysgq.yuehyf.com.communication.entry;

/**
 * The logged-in user.
 */
public class UserInfo {
    private String userId;
    private String headpic;
    private String userType;
    private String niceng;

    public String getUserId() {
        return userId;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getUserType() {
        return userType;
    }

    public String getNiceng() {
        return niceng;
    }
}
