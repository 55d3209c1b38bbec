/*
 * Reply wrapper whose resultData is a list of MusicListBean, added to GsonBaseBean's status fields
 * and returned by getMusicItemList.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.MusicListBean;

public class GsonGetMusicItemListBean extends GsonBaseBean {
    private List<MusicListBean> resultData;

    public List<MusicListBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<MusicListBean> resultData) {
        this.resultData = resultData;
    }
}
