package ysgq.yuehyf.com.pianoclass_androidpad.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView the layouts name for the piano list and the music library grid.
 */
public class WrapRecyclerView extends RecyclerView {
    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
