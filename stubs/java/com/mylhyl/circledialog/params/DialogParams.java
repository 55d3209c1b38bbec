// Stand-in for the CircleDialog library's dialog settings (com.mylhyl.circledialog).
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** The dialog's width as a share of the screen's width. */
    public float width;
}
