// Stand-in for the Graffiti drawing library's view (cn.hzw.graffiti): shows the page bitmap fitted to the
// view and draws one-finger strokes over it, in bitmap coordinates, under the zoom and pan.
package cn.hzw.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {

    public static final int ERROR_SAVE = -2;

    public enum Pen {
        HAND, ERASER
    }

    /** Only hand-writing is drawn. */
    public enum Shape {
        HAND_WRITE
    }

    private final Bitmap mBitmap;
    private final GraffitiListener mListener;
    private final List<Pair<Path, Paint>> mStrokes = new ArrayList<>();
    private Pen mPen = Pen.HAND;
    private float mPaintSize = 6;
    private boolean mIsDrawableOutside;
    // fit: bitmap to view; centre: the fitted bitmap's offset; scale and trans: the user's zoom and pan
    private float mFit = 1, mCentreX, mCentreY, mScale = 1, mTransX, mTransY;

    /** The eraser reveals the page bitmap under the strokes, so no eraser image is used. */
    public GraffitiView(Context context, Bitmap bitmap, String eraserPath, boolean eraserImageIsResizeable,
                        GraffitiListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int bw = mBitmap == null ? w : mBitmap.getWidth();
        int bh = mBitmap == null ? h : mBitmap.getHeight();
        mFit = Math.min((float) w / bw, (float) h / bh);
        mCentreX = (w - bw * mFit) / 2;
        mCentreY = (h - bh * mFit) / 2;
        if (oldw == 0 && oldh == 0) {
            mListener.onReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(mCentreX + mTransX, mCentreY + mTransY);
        canvas.scale(mFit * mScale, mFit * mScale);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
            if (!mIsDrawableOutside) {
                canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            }
        }
        // the strokes go on a layer of their own, so eraser strokes clear only drawing
        int layer = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> stroke : mStrokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mPaintSize);
            paint.setColor(Color.RED);
            if (mPen == Pen.ERASER) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            Path path = new Path();
            path.moveTo(toX(event.getX()), toY(event.getY()));
            mStrokes.add(new Pair<>(path, paint));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mStrokes.get(mStrokes.size() - 1).first.lineTo(toX(event.getX()), toY(event.getY()));
            invalidate();
        }
        return true;
    }

    public void undo() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        mStrokes.clear();
        invalidate();
    }

    public void setPen(Pen pen) {
        mPen = pen;
    }

    public void setShape(Shape shape) {
    }

    public void setPaintSize(float paintSize) {
        mPaintSize = paintSize;
    }

    public float getPaintSize() {
        return mPaintSize;
    }

    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
    }

    /** Zooms to scale around the bitmap point (x, y), which stays where it is on the screen. */
    public void setScale(float scale, float x, float y) {
        mTransX += x * mFit * (mScale - scale);
        mTransY += y * mFit * (mScale - scale);
        mScale = scale;
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    public void setTrans(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    /** The bitmap x under the view's x. */
    public float toX(float x) {
        return (x - mCentreX - mTransX) / (mFit * mScale);
    }

    public float toY(float y) {
        return (y - mCentreY - mTransY) / (mFit * mScale);
    }
}
