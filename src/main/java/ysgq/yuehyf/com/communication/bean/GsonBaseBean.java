package ysgq.yuehyf.com.communication.bean;

/**
 * Common reply fields: replyCode "0" means success, otherwise replyMsg tells why.
 */
public class GsonBaseBean {
    private String replyCode;
    private String replyMsg;

    public String getReplyCode() {
        return replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }
}
