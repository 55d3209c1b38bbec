/*
 * Gives each item the same inset on all four sides, so neighbours end up 2 × space apart: space 8
 * leaves 16 px between items and 8 px at the edges.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels around every item of a RecyclerView.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
