/*
 * Adapts Retrofit's Callback to the app's RetrofitCallBack and sorts each reply into success,
 * business failure or transport failure. getCallbackInstance must be called first to store the
 * receiver. The returned callback reads that shared field when a reply arrives, so a later
 * getCallbackInstance or unRegisterCallback on the same proxy also redirects or silences replies
 * still in flight.
 */
package ysgq.yuehyf.com.communication.proxy;

import android.util.Log;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ysgq.yuehyf.com.communication.bean.GsonBaseBean;
import ysgq.yuehyf.com.communication.callback.RetrofitCallBack;

public class CallBackProxy {

    private RetrofitCallBack mUICallback = null;
    private Callback mretrofitCallback = null;


    // 获取正式实例
    public Callback getCallbackInstance(RetrofitCallBack callback) {
        mUICallback = callback;
        mretrofitCallback = getCallBack();
        return mretrofitCallback;
    }


    private Callback<GsonBaseBean> getCallBack() {
        return new Callback<GsonBaseBean>() {
            @Override
            public void onResponse(Call<GsonBaseBean> call, Response<GsonBaseBean> response) {
                // Only exactly 200 counts; other 2xx codes such as 204 take the failure branch.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A null body, such as a 200 reply of "null", is reported as a failed request.
                    if (response.body() == null) {
                        onFailure(call, new IllegalStateException("empty body"));
                    } else if (!"0".equals(response.body().getReplyCode())) { //请求成功但业务失败
                        if (mUICallback != null) {
                            // Any replyCode other than the string "0", including null, is reported
                            // as 999 with the server's replyMsg.
                            mUICallback.OnFailed(999, response.body().getReplyMsg());
                        }
                    } else {
                        if (mUICallback != null) {
                            // The request URL lets one receiver tell which endpoint answered.
                            mUICallback.OnSuccess(call.request().url(), response.body());
                        }
                    }
                } else {
                    // A 404 reply, for example, reaches both OnFailed and OnOtherException with
                    // code 404 and the HTTP message.
                    if (mUICallback != null) {
                        mUICallback.OnFailed(response.code(), response.message());
                        mUICallback.OnOtherException(response.code(), response.message());
                    }
                }

            }

            @Override
            public void onFailure(Call<GsonBaseBean> call, Throwable t) {
                // 请求数据失败回调
                Log.e("aaa", "onFailure"+t);
                // Network errors and the null-body case both end here with fixed code 1001.
                if (mUICallback != null)
                    mUICallback.OnFailed(1001, "服务请求失败");
            }
        };
    }

    public void unRegisterCallback() {
        // Later replies are then dropped by the null checks instead of reaching the old receiver.
        mUICallback = null;
    }
}
