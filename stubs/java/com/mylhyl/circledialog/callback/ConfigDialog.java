// Stand-in for the CircleDialog library's dialog settings callback (com.mylhyl.circledialog).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
