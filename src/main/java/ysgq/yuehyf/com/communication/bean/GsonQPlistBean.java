package ysgq.yuehyf.com.communication.bean;

import java.util.List;

/**
 * The course's score pages; a page added locally has an empty id and a file path as cover.
 */
public class GsonQPlistBean extends GsonBaseBean {
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String id;
        private String cover;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
