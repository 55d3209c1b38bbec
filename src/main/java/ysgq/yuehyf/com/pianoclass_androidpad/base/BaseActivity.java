/*
 * Base screen that sets up shared helpers in onCreate (a CallBackProxy, the MyApplication instance
 * and a DBManager) and registers with EventBus, undoing that registration in onDestroy. It
 * implements RetrofitCallBack with empty handlers, so subclasses override only the ones they need.
 * It also keeps at most one progress dialog open: every show call first dismisses the previous one
 * through stopProgressDialog.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ysgq.yuehyf.com.communication.callback.RetrofitCallBack;
import ysgq.yuehyf.com.communication.proxy.CallBackProxy;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.database.DBManager;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.SystemTool;

public class BaseActivity extends AppCompatActivity implements RetrofitCallBack{
    protected AppCompatActivity mContext;
    protected CallBackProxy mcallpolicy;
    protected MyApplication application;
    protected DBManager dmanager;
    /**
     * The only progress dialog this screen owns; null when none is shown.
     */
    private Dialog mProgressDialog = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcallpolicy = new CallBackProxy();
        mContext = this;
        application = (MyApplication) this.getApplication();
        // DBManager opens the database in its constructor, so it is built here, after the Context
        // exists.
        dmanager = new DBManager(this);
        // Paired with the unregister in onDestroy; skipping either leaks the activity in EventBus
        // or stops events from arriving.
        EventBus.getDefault().register(this);
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {

    }

    @Override
    public void OnFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void OnOtherException(int errorCode, String errorMsg) {

    }

    /*显示一个dialog*/
    public void showProgressDialog(String message) {
        // Shows nothing while SystemTool.isBackground reports the app as backgrounded, leaving
        // mProgressDialog as it was.
        if (SystemTool.isBackground(this)) {
            return;
        }
        stopProgressDialog();
        // Empty title; the dialog starts cancelable by the back key, which the three-argument
        // overloads can change afterwards.
        mProgressDialog = ProgressDialog.show(this, "", message);
        mProgressDialog.setCancelable(true);
    }

    public void showProgressDialog() {
        if (SystemTool.isBackground(this)) {
            return;
        }
        stopProgressDialog();
        // Unlike the String version, this builds the dialog from the dialog_loading layout and
        // leaves its cancel behaviour at the DialogUtils default.
        DialogUtils dialogUtils = new DialogUtils(mContext);
        mProgressDialog = dialogUtils.initDialog(R.layout.dialog_loading);
        dialogUtils.setText(R.id.tv_name, getString(R.string.loading));
    }

    public void showProgressDialog(int resid) {
        showProgressDialog(getResources().getString(resid));
    }

    public void showProgressDialog(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        showProgressDialog(message);
        // Applied after the dialog is shown, so these flags replace the setCancelable(true) from
        // the one-argument call; in the background no dialog is shown and there is nothing to set.
        if (mProgressDialog == null) return;
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

    }

    public void showProgressDialog(int resid, boolean cancelable, boolean canceledOnTouchOutside) {
        showProgressDialog(resid);
        if (mProgressDialog == null) return;
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /*取消dialog*/
    public void stopProgressDialog() {
        // Only a dialog that is still showing is dismissed; clearing the reference afterwards
        // makes repeated calls harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /*生命周期相关*/
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMainEvent(String message) {

    }

}
