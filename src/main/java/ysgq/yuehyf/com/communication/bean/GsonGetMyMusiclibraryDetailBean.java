/*
 * Reply wrapper carrying a list of MusicLibraryBean as resultData, on top of GsonBaseBean's status
 * fields, and returned by getMyMusiclibraryDetail.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;

public class GsonGetMyMusiclibraryDetailBean extends GsonBaseBean {
    private List<MusicLibraryBean> resultData;

    public List<MusicLibraryBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<MusicLibraryBean> resultData) {
        this.resultData = resultData;
    }
}
