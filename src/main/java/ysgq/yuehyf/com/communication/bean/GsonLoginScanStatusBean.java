package ysgq.yuehyf.com.communication.bean;

/**
 * Scan code status: 1 waiting, 2 confirmed on a phone, 4/5 expired; headpic once a phone scanned.
 */
public class GsonLoginScanStatusBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private int status;
        private String headpic;

        public int getStatus() {
            return status;
        }

        public String getHeadpic() {
            return headpic;
        }
    }
}
