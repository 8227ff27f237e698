// Stand-in for the AndroidProject template widget module (com.hjq.widget): an on/off switch drawn as a
// rounded track with a round thumb; a click toggles it and tells the listener.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#51D367");
    private static final int COLOR_OFF = Color.parseColor("#E0E0E0");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        super.setOnClickListener(v -> setChecked(!mChecked));
    }

    public boolean isChecked() {
        return mChecked;
    }

    /** Changes the state; the listener hears only real changes. */
    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        mRect.set(0, 0, width, height);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = height * 0.08f;
        // The thumb jumps straight to the other end, while the real SwitchButton animates the
        // slide.
        float centerX = mChecked ? width - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, radius, radius - inset, mPaint);
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
