package ysgq.yuehyf.com.communication.bean;

/**
 * Upload token for a single file: its storage key (path), token and visit URL prefix.
 */
public class GsonTokenUSER_img extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String path;
        private String token;
        private String visitUrl;

        public String getPath() {
            return path;
        }

        public String getToken() {
            return token;
        }

        public String getVisitUrl() {
            return visitUrl;
        }
    }
}
