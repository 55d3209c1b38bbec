/*
 * Receiver for request outcomes; in CallBackProxy, OnOtherException fires only for non-200 HTTP
 * replies, right after OnFailed.
 */
package ysgq.yuehyf.com.communication.callback;

import okhttp3.HttpUrl;

public interface RetrofitCallBack {
    /**
     * 网络成功回调请求
     *
     * @param object pojo对象
     */
    void OnSuccess(HttpUrl apiURL, Object object);

    /**
     * 请求失败或数据异常
     */
    void OnFailed(int errorCode, String errorMsg);

    void OnOtherException(int errorCode, String errorMsg);
}
