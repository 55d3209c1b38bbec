// Stand-in for the CircleDialog library's text settings (com.mylhyl.circledialog).
package com.mylhyl.circledialog.params;

public class TextParams {
    public String text;
}
