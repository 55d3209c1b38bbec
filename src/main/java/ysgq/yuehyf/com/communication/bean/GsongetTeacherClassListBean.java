/*
 * The reply with one page of the teacher's classes. resultData wraps a list of ClassNameInfo, each
 * holding only an id and a name, and the list is null when absent.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.ClassNameInfo;

/**
 * One page of the teacher's classes.
 */
public class GsongetTeacherClassListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<ClassNameInfo> list;

        public List<ClassNameInfo> getList() {
            return list;
        }
    }
}
