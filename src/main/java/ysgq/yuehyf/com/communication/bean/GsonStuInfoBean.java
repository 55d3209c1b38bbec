/*
 * Reply wrapper for getStudentInfo that carries one StuInfo as resultData, with its status fields
 * inherited from GsonBaseBean.
 */
package ysgq.yuehyf.com.communication.bean;

import ysgq.yuehyf.com.communication.entry.StuInfo;

public class GsonStuInfoBean extends GsonBaseBean {
    private StuInfo resultData;

    public StuInfo getResultData() {
        return resultData;
    }

    public void setResultData(StuInfo resultData) {
        this.resultData = resultData;
    }


}
