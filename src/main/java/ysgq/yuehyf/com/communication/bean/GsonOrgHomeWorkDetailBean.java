/*
 * Reply wrapper for getHomeworkDetail whose resultData is one HomeWorkDetail object rather than a
 * list, alongside GsonBaseBean's status fields.
 */
package ysgq.yuehyf.com.communication.bean;

import ysgq.yuehyf.com.communication.entry.HomeWorkDetail;

public class GsonOrgHomeWorkDetailBean extends GsonBaseBean {
    private HomeWorkDetail resultData;

    public HomeWorkDetail getResultData() {
        return resultData;
    }

    public void setResultData(HomeWorkDetail resultData) {
        this.resultData = resultData;
    }
}
