package ysgq.yuehyf.com.communication.bean;

/**
 * Envelope for replies whose resultData is a bare string (a scan code, a course id) or absent.
 */
public class GsonSimpleBean extends GsonBaseBean {
    private String resultData;

    public String getResultData() {
        return resultData;
    }
}
