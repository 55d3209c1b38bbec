/*
 * Draws a fixed-size circular progress ring: a white disc, then a blue arc from the top whose
 * sweep animates toward the current value, and, when content is enabled, a centre disc with a
 * start label or a seconds count. Values map to degrees through k = sweepAngle / maxValues.
 * setCurrentValues clamps the value and animates currentAngle from where it is now over aniSpeed
 * ms, and the animator writes currentAngle and curValues, which onDraw reads. The geometry and
 * paints are computed in initView from diameter and the stroke widths, and the setters of those
 * sizes update them.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class ColorArcProgressBar extends View {
    private int mHeight;
    private int mWidth;
    // 圆弧的直径
    private int diameter = 500;
    /**
     * The arc bounds, inset by half the stroke width so the stroke stays inside the measured
     * square.
     */
    private RectF bgRect;
    private SweepGradient sweepGradient;
    private Paint allArcPaint;
    private Paint progressPaint;
    private Paint vTextPaint;
    private ValueAnimator progressAnimator;


    private float centerX;
    private float centerY;

    private Paint vCirePaint;
    private Paint vCireoutPaint;
    private PaintFlagsDrawFilter mDrawFilter;

    /**
     * Comes from the is_need_content attribute, default false; when true, onDraw adds the centre
     * disc and label.
     */
    private boolean isNeedContent;

    //起始角度
    private float startAngle = 270;
    //持续角度
    private float sweepAngle = 270;
    //当前角度
    private float currentAngle = 0;
    //比率角度
    private float k;

    // color
    private int[] colors = new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.RED};

    /**
     * 最大数量
     */
    private float maxValues = 60;
    /**
     * 当前数量
     */
    private float curValues = 0;

    /**
     * Default sizes in pixels, computed at construction; attributes may override bgArcWidth and
     * progressWidth.
     */
    private float bgArcWidth = dipToPx(2);
    private float progressWidth = dipToPx(2);
    private float textSize = dipToPx(10);
    private float hintSize = dipToPx(15);
    private float curSpeedSize = dipToPx(13);
    private int aniSpeed = 1000;
    /**
     * Both margins come out as 0 px, because 0 × density + 0.5 truncates to 0, so they add nothing
     * to size or position.
     */
    private float longdegree=dipToPx(0);

    private final int DEGREE_PROGRESS_DISTANCE = dipToPx(0);

    private Matrix rotateMatrix;
    private float lastAngle;
    private String hintColor = "#676767";

    private String bgArcColor = "#111111";


    /**
     * This constructor skips initCofig, so k is derived here from the default max of 60.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initView();
        setMaxValues(maxValues);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initCofig(context, attrs);
        initView();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCofig(context, attrs);
        initView();
    }

    /**
     * 配置属性
     *
     * @param context
     * @param attrs
     */
    private void initCofig(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        //颜色
        int color1 = typedArray.getColor(R.styleable.ColorArcProgressBar_front_color1, Color.GREEN);
        // color2 and color3 fall back to color1, so setting one colour gives a uniform gradient;
        // the last colour is repeated to fill four stops.
        int color2 = typedArray.getColor(R.styleable.ColorArcProgressBar_front_color2, color1);
        int color3 = typedArray.getColor(R.styleable.ColorArcProgressBar_front_color3, color1);
        colors = new int[]{color1, color2, color3, color3};
        //基本属性
        sweepAngle = typedArray.getInteger(R.styleable.ColorArcProgressBar_total_engle, 270);
        bgArcWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_back_width, dipToPx(2));
        progressWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_front_width, dipToPx(2));
        isNeedContent = typedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, false);
        curValues = typedArray.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
        maxValues = typedArray.getFloat(R.styleable.ColorArcProgressBar_max_value, 60);
        // setMaxValues first derives k, e.g. 270 / 60 = 4.5 degrees per unit, so the clamp and the
        // animation to the configured value use the configured max.
        setMaxValues(maxValues);
        setCurrentValues(curValues);
        // A TypedArray must be recycled after use so the framework can reuse it.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and the view is always square, e.g. at density 2: 198 + 4
        // = 202 px.
        int width = (int) (longdegree*2+progressWidth+diameter + DEGREE_PROGRESS_DISTANCE * 2);

        int height = width;

        setMeasuredDimension(width, height);
    }

    /**
     * 绘制相关
     */
    private void initView() {
        // Overrides the 500 field default with 99 dp, before any geometry below uses it.
        diameter = dipToPx(99);

        bgRect = new RectF();
        // The inset is half the progress stroke, e.g. 2 px at density 2, so the rect spans 2 to
        // 200 inside a 202 px view.
        bgRect.top = longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE;
        bgRect.left = longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE;
        bgRect.right = diameter + (longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
        bgRect.bottom = diameter + (longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
        // The centre is half the width that onMeasure reports, e.g. 101 px.
        centerX = (longdegree*2+progressWidth + diameter + DEGREE_PROGRESS_DISTANCE * 2) / 2;
        centerY = (longdegree*2+progressWidth + diameter + DEGREE_PROGRESS_DISTANCE * 2) / 2;

        allArcPaint = new Paint();
        allArcPaint.setAntiAlias(true);
        allArcPaint.setStyle(Paint.Style.STROKE);
        allArcPaint.setStrokeWidth(bgArcWidth);
        allArcPaint.setColor(Color.parseColor(bgArcColor));
        allArcPaint.setStrokeCap(Paint.Cap.ROUND);


        // 用于显示进度
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(Color.BLUE);
        //绘制时间
        vTextPaint = new Paint();
        vTextPaint.setTextSize(textSize);
        vTextPaint.setColor(Color.WHITE);
        vTextPaint.setTextAlign(Paint.Align.CENTER);

        vCirePaint = new Paint();
        vCirePaint.setColor(Color.BLUE);
        vCireoutPaint = new Paint();
        vCireoutPaint.setColor(Color.WHITE);


        // Turns on anti-aliasing and bitmap filtering for every draw made on this canvas.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        sweepGradient = new SweepGradient(centerX, centerY, colors, null);
        rotateMatrix = new Matrix();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);

        // 画外圆
        canvas.drawCircle(centerX, centerY, diameter / 2, vCireoutPaint);

        // 画进度圆弧
        canvas.drawArc(bgRect, startAngle, currentAngle, false, progressPaint);

        //需要显示内容时，绘制中心圆和文字
        if (isNeedContent) {
            // A value of exactly 0 shows the start label on a 37 dp disc; any other value shows
            // whole seconds on a 27 dp disc, e.g. 12.7 becomes "12s".
            if (curValues == 0) {
                canvas.drawCircle(centerX, centerY, dipToPx(37), vCirePaint);
                // Shifting the baseline down by a third of the text size roughly centres the text
                // vertically.
                canvas.drawText("开始录制", centerX, centerY + textSize / 3, vTextPaint);
            } else {
                canvas.drawCircle(centerX, centerY, dipToPx(27), vCirePaint);
                canvas.drawText(((int) curValues) + "s", centerX, centerY + textSize / 3, vTextPaint);
            }
        }
        //重绘
        invalidate();


    }

    /**
     * 对外方法------------------------------------------------------
     */

    /**
     * 设置最大的值
     *
     * @param maxValues
     */
    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        k = sweepAngle / maxValues;
    }

    /**
     * 设置当期的值
     *
     * @param currentValues
     */
    public void setCurrentValues(float currentValues) {
        // Clamps into the range 0 to maxValues, e.g. with a max of 60 an input of 75 becomes 60,
        // which is 270 degrees.
        if (currentValues > maxValues) {
            currentValues = maxValues;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }

        this.curValues = currentValues;
        // The animation starts from the angle on screen now, so a change during an animation
        // continues from where the ring is.
        lastAngle = currentAngle;
        setAnimation(lastAngle, currentValues * k, aniSpeed);
    }


    /**
     * 设置背景圆弧宽度
     *
     * @param bgArcWidth
     */
    public void setBgArcWidth(int bgArcWidth) {
        // Applies the width to the background arc's paint set up in initView.
        this.bgArcWidth = bgArcWidth;
        allArcPaint.setStrokeWidth(bgArcWidth);
    }

    /**
     * 设置进度圆弧宽度
     *
     * @param progressWidth
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        progressPaint.setStrokeWidth(progressWidth);
        // The inset and the centre follow the stroke as in initView.
        bgRect.offsetTo(longdegree + this.progressWidth / 2 + DEGREE_PROGRESS_DISTANCE,
                longdegree + this.progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
        centerX = centerY = bgRect.centerX();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        vTextPaint.setTextSize(textSize);
    }

    /**
     * 设置提示文字大小
     *
     * @param hintSize
     */
    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
    }


    /**
     * Takes dp and stores px; onMeasure reads it on the next layout pass, and bgRect, centerX
     * and centerY follow it here.
     */
    public void setDiameter(int diameter) {
        this.diameter = dipToPx(diameter);
        bgRect.right = bgRect.left + this.diameter;
        bgRect.bottom = bgRect.top + this.diameter;
        centerX = centerY = bgRect.centerX();
    }


    private void setAnimation(float last, float current, int length) {
        progressAnimator = ValueAnimator.ofFloat(last, current);
        progressAnimator.setDuration(length);
        // The target has no property to animate, so the update listener is what copies each
        // frame's value into currentAngle.
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                // Derives the label value back from the angle, e.g. 135 degrees / 4.5 gives 30.
                curValues = currentAngle / k;
            }
        });
        progressAnimator.start();
    }

    /**
     * dp 转换为 px
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds ±0.5 before truncating so the result rounds to the nearest pixel, e.g. 1.3 dp at
        // density 2 gives 2.6 + 0.5 = 3.1, which becomes 3.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

}
