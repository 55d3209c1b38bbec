package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

/**
 * Dialogs of the app: a dialog showing a layout (initDialog(layoutId), its views reached through
 * getView/setText) and confirm dialogs whose buttons call the Callback set by setCallBack.
 */
public class DialogUtils {
    private Context mContext;
    private View mView;
    private Callback mCallback;

    public interface Callback {
        void confim();

        void cancle();
    }

    public DialogUtils(Context context) {
        this.mContext = context;
    }

    public void setCallBack(Callback callback) {
        this.mCallback = callback;
    }

    public AlertDialog initDialog(int layoutId) {
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(mView).create();
        dialog.show();
        return dialog;
    }

    public View getView(int id) {
        return mView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void initDialog(String message) {
        initDialog(null, message, mContext.getString(R.string.ok));
    }

    // The callback is read when a button is pressed, so callers may set it after showing.
    public void initDialog(String title, String message, String button) {
        new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.confim();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.cancle();
                    }
                }).show();
    }

    // Callers pass the activity this was made with.
    public void showDialog(FragmentActivity activity, String message) {
        initDialog(message);
    }
}
