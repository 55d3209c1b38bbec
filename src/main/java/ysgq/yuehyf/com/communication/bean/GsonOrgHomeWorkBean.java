/*
 * The reply with one page of a student's homework videos. resultData wraps the list of OrgHomeWork
 * entries, which is null when the reply carries none.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.OrgHomeWork;

/**
 * One page of a student's homework videos.
 */
public class GsonOrgHomeWorkBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<OrgHomeWork> list;

        public List<OrgHomeWork> getList() {
            return list;
        }
    }
}
