/*
 * Reply wrapper whose resultData is a bare int, which stays 0 until it is set.
 */
package ysgq.yuehyf.com.communication.bean;

public class GsonSimpleIntBean extends GsonBaseBean {
    private int resultData;

    public int getResultData() {
        return resultData;
    }

    public void setResultData(int resultData) {
        this.resultData = resultData;
    }
}
