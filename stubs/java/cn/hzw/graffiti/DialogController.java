// Stand-in for the Graffiti drawing library's dialogs (cn.hzw.graffiti).
package cn.hzw.graffiti;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class DialogController {

    public static void showEnterCancelDialog(Activity activity, String title, String msg,
                                             View.OnClickListener enter, View.OnClickListener cancel) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                (d, which) -> enter.onClick(dialog.getButton(which)));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                (d, which) -> {
                    if (cancel != null) {
                        cancel.onClick(dialog.getButton(which));
                    }
                });
        dialog.show();
    }
}
