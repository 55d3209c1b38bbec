/*
 * A TextView that always reports itself as focused, so Android's marquee scrolling, which runs
 * only while the view is focused or selected, keeps going even when another view actually holds
 * focus.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PaomadengTextView extends AppCompatTextView {
    public PaomadengTextView(final Context context) {
        super(context);
    }

    public PaomadengTextView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public PaomadengTextView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 始终视为获得焦点，使跑马灯效果持续滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
