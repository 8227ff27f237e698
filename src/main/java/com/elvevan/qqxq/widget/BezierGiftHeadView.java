/*
 * Flies a 50 dp image view along a quadratic Bezier curve from the top centre of the screen to a
 * caller-supplied point, then detaches it from its parent. setEndPosition must be called before
 * startBeizerAnimation, or the start call returns without animating. The animator produces Point
 * values through BezierEvaluator, and onAnimationUpdate moves the view to each one. When the
 * animation ends, the view removes itself from its parent and clears its bitmap.
 */
package com.elvevan.qqxq.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义头像View
 */
public class BezierGiftHeadView extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener {

    protected Context mContext;
    protected int radius;
    protected Point startPosition, endPosition;
    protected Paint mPaint4Circle;
    private Bitmap bitmap;

    int screenWidth;
    int screenHeight;
    public static final int VIEW_SIZE = 50;

    public BezierGiftHeadView(Context context, Bitmap bitmap) {
        super(context);
        this.mContext = context;
        this.bitmap= bitmap;
        init();
    }

    public BezierGiftHeadView(Context context, AttributeSet attrs, Bitmap bitmap) {
        super(context, attrs, 0);
        this.mContext = context;
        this.bitmap = bitmap;
        init();
    }

    public BezierGiftHeadView(Context context, AttributeSet attrs, int defStyleAttr, Bitmap bitmap) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.bitmap = bitmap;
        init();
    }

    private void init(){
        mPaint4Circle = new Paint();
        mPaint4Circle.setColor(Color.TRANSPARENT);
        //抗锯齿
        mPaint4Circle.setAntiAlias(true);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The start point is the horizontal centre of the top edge, in screen pixels.
        startPosition = new Point(screenWidth / 2, 0);

        setImageBitmap(bitmap);
    }

    public void setEndPosition(Point p){
        // Shifts the caller's own Point object in place, by raw pixels rather than dp: (100, 200)
        // becomes (150, 230).
        p.x+=VIEW_SIZE;
        p.y+=30;
        endPosition = p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs. At 480 dpi, 50 dp gives 50 * 3 = 150 px, so the
        // radius is 75.
        int contentW = (int) convertDpToPixel(50, mContext);
        setMeasuredDimension(contentW, contentW);
        radius = contentW / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画圆
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, mPaint4Circle);
        super.onDraw(canvas);
    }

    public void startBeizerAnimation() {
        if(startPosition==null || endPosition==null)
            return;
        // The screen centre is the control point, which bows the path toward the middle of the
        // screen.
        Point point = new Point(screenWidth / 2, screenHeight / 2);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(point), startPosition, endPosition);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setDuration(3000);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) getParent()).removeView(BezierGiftHeadView.this);
                setImageBitmap(null);
            }

        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * 估值器
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {

        private Point controllPoint;

        public BezierEvaluator(Point p){
            this.controllPoint = p;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            // This is the quadratic Bezier formula, truncated to an int. For t = 0.5, start x 540,
            // control x 540 and end x 150: 0.25*540 + 0.5*540 + 0.25*150 = 442.5, which becomes
            // 442.
            int x = (int) (((1 - t) * (1 - t) * startValue.x) + (2 * t * (1 - t) * controllPoint.x) + (t * t * endValue.x));
            int y = (int) (((1 - t) * (1 - t) * startValue.y) + (2 * t * (1 - t) * controllPoint.y) + (t * t * endValue.y));
            return new Point(x, y);
        }
    }

    /**
     * 更新View的位置
     * @param animation
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point p = (Point) animation.getAnimatedValue();
        // Places the view's top-left corner, not its centre, on the curve point, relative to the
        // parent.
        setX(p.x);
        setY(p.y);
        invalidate();
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp-to-pixel scale, so at 320 dpi one dp is 2 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

}
