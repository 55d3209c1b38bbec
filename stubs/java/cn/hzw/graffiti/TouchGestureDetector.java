// Stand-in for the Graffiti drawing library's touch gestures (cn.hzw.graffiti): one-finger scroll and
// two-finger pinch, on Android's GestureDetector and ScaleGestureDetector.
package cn.hzw.graffiti;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class TouchGestureDetector {

    public abstract static class OnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
        mScaleGestureDetector = new ScaleGestureDetector(context, listener);
        // While a pinch is in progress its own focus moves the picture, so no scroll is passed on then.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return !mScaleGestureDetector.isInProgress() && listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        return mGestureDetector.onTouchEvent(event);
    }
}
