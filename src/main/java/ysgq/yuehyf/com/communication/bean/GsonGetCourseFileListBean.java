/*
 * The reply that lists a course's teaching plan. Besides the shared reply code and message,
 * resultData carries score pages, documents and videos, all three as lists of VideoListBean.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.VideoListBean;

/**
 * The course's teaching plan: score pages, documents and videos.
 */
public class GsonGetCourseFileListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    /**
     * Nothing here sets a default, so any of the three lists is null when the reply leaves it out.
     */
    public static class ResultDataBean {
        private List<VideoListBean> musicList;
        private List<VideoListBean> docList;
        private List<VideoListBean> videoList;

        public List<VideoListBean> getMusicList() {
            return musicList;
        }

        public List<VideoListBean> getDocList() {
            return docList;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }
    }
}
