/*
 * Launch step that requests a scan code and then always moves on to LoginActivity. It sets the
 * global base URL first, because every request built by RetrofitUtils after this depends on it. It
 * logs the screen density and size, then sends one request with itself as the callback. Success,
 * failure and other exceptions each start the login screen and finish this one, so the user never
 * returns here with Back.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import okhttp3.HttpUrl;

import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.callback.RetrofitCallBack;
import ysgq.yuehyf.com.communication.proxy.CallBackProxy;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;

public class WellcommeActivity extends Activity implements RetrofitCallBack {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before createScanCode is built below, since the request uses this
        // global base URL.
        GlobalUtils.baseUrl = "http://www.pianopad.example";
        Log.e("LTZ",getResources().getDisplayMetrics().density+" w:"+getResources().getDisplayMetrics().widthPixels+" h:"+getResources().getDisplayMetrics().heightPixels);
        RetrofitUtils.getInstance().createScanCode().enqueue(new CallBackProxy().getCallbackInstance(this));
    }


    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        Intent intent = new Intent(WellcommeActivity.this, LoginActivity.class);
        // The result is cast without a type check, so this callback assumes the scan-code call
        // returns a GsonSimpleBean; its result data travels to login as the "ScanCode" extra.
        intent.putExtra("ScanCode", ((GsonSimpleBean) result).getResultData());
        startActivity(intent);
        finish();
    }


    @Override
    public void OnFailed(int code, String message) {
        // On failure, login starts without a "ScanCode" extra, so LoginActivity must cope with
        // that extra being absent.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public void OnOtherException(int code, String message) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}
