// Stand-in for the Graffiti drawing library's dialogs (cn.hzw.graffiti).
package cn.hzw.graffiti;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class DialogController {

    /** The app passes no cancel listener: cancel only closes the dialog. */
    public static void showEnterCancelDialog(Activity activity, String title, String msg,
                                             View.OnClickListener enter, View.OnClickListener cancel) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, (d, which) -> enter.onClick(null))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
