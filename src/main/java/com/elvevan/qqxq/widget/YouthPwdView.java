/*
 * Turns an EditText into a fixed row of digit boxes. The constructor reads the box count from
 * android:maxLength and caps input with a matching length filter. onDraw paints one rounded box
 * per position and a dot in each filled one, without drawing the text itself, since it never calls
 * the superclass. onTextChanged keeps the caret at the end and tells the listener once the count
 * is reached.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field drawn as a row of boxes, one per digit, each typed digit shown as a dot.
 * The number of boxes is android:maxLength (4 when not given); when the last box is filled the
 * OnTextFinishListener is told.
 */
public final class YouthPwdView extends AppCompatEditText {

    private static final String NS_ANDROID = "http://schemas.android.com/apk/res/android";

    private final int mLength;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnTextFinishListener mListener;

    public YouthPwdView(Context context) {
        this(context, null);
    }

    public YouthPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public YouthPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read straight from the attribute set, so a missing attribute, or a view built in code
        // with null attrs, gives 4.
        int length = attrs != null ? attrs.getAttributeIntValue(NS_ANDROID, "maxLength", 4) : 4;
        // A zero or negative maxLength would leave no boxes and divide by zero in onDraw, so it
        // also falls back to 4.
        mLength = length > 0 ? length : 4;
        // Replaces every filter set from XML, so the text can never be longer than the number of
        // boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
        // An inputType given in XML wins; only without one is a numeric password keyboard asked
        // for.
        if (attrs == null || attrs.getAttributeValue(NS_ANDROID, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        // Without a background only what onDraw paints is visible, so no underline appears under
        // the boxes.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);

        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(dp(1));
        mBoxPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mDotPaint == null) {
            // Called from the super constructor, before this view is set up.
            return;
        }
        // Keeps the caret at the end, so deleting always removes the last digit.
        if (text != null && getSelectionStart() != text.length()) {
            setSelection(text.length());
        }
        // Fires only on a change that inserted characters and left exactly mLength of them; a
        // deletion has lengthAfter 0 and never fires, and the filter keeps the text from going
        // past mLength.
        if (mListener != null && text != null && text.length() == mLength && lengthAfter > 0) {
            mListener.onTextFinish(text, text.length());
        }
    }

    /** Draws the boxes and dots instead of the text. */
    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mBoxPaint.getStrokeWidth();
        float gap = dp(12);
        // The stroke is subtracted so the half of the stroke that lies outside each box is not
        // clipped at the view's edges.
        float height = getHeight() - stroke;
        // Box side is the smaller of the usable height and an equal share of the width after the
        // gaps; for example width 300, stroke 3, gap 36 and four boxes give (300 - 3 - 108) / 4 =
        // 47.25.
        float size = Math.min(height, (getWidth() - stroke - gap * (mLength - 1)) / mLength);
        // Centres the row: with the numbers above, (300 - (189 + 108)) / 2 = 1.5 on each side.
        float left = (getWidth() - (size * mLength + gap * (mLength - 1))) / 2;
        float top = (getHeight() - size) / 2;
        // The number of dots follows the text length, so deleting a digit empties the last box.
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < mLength; i++) {
            float x = left + i * (size + gap);
            mRect.set(x, top, x + size, top + size);
            canvas.drawRoundRect(mRect, dp(4), dp(4), mBoxPaint);
            if (i < filled) {
                // The dot radius is an eighth of the box side, so its diameter is a quarter of the
                // box.
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), size / 8, mDotPaint);
            }
        }
    }

    /**
     * Converts density-independent pixels with the current display metrics; it is called on every
     * draw rather than cached.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTextFinishListener {

        /** All boxes are filled: text is the password, textNum its length. */
        void onTextFinish(CharSequence text, int textNum);
    }
}
