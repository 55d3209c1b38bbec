package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;

/**
 * One page of score libraries, with the count of the user's own scores.
 */
public class GsonGetMusiclibraryBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private int myMusicNum;
        private List<MusicLibraryBean> list;

        public int getMyMusicNum() {
            return myMusicNum;
        }

        public List<MusicLibraryBean> getList() {
            return list;
        }
    }
}
