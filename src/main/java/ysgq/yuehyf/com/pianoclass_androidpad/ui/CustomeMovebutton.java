package ysgq.yuehyf.com.pianoclass_androidpad.ui;

import android.content.Context;
import android.view.View;

/**
 * The view type of LoginActivity's mCustomeMovebutton field, which nothing creates or shows.
 */
public class CustomeMovebutton extends View {
    public CustomeMovebutton(Context context) {
        super(context);
    }
}
