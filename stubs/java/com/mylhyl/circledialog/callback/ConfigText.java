// Stand-in for the CircleDialog library's text settings callback (com.mylhyl.circledialog).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public interface ConfigText {
    void onConfig(TextParams params);
}
