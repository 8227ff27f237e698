/*
 * Shows a code being typed as one digit per box. A transparent, cursorless number EditText covers
 * the row of boxes and takes the taps and keystrokes. Every text change rebuilds the boxes from
 * the current code and tells the listener. The length filter equals the box count, so the code
 * never holds more digits than there are boxes, and onComplete fires each time the text reaches
 * that length.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.R;

/**
 * A row of digit boxes for an SMS code. One transparent EditText over the row takes the input;
 * each box shows one digit. The number of boxes is android:maxLength (4 when not given).
 */
public final class VerificationCodeInputView extends FrameLayout implements TextWatcher {

    /**
     * The namespace under which android:maxLength is read from this view's own XML attributes.
     */
    private static final String NS_ANDROID = "http://schemas.android.com/apk/res/android";

    private final int mLength;
    private final TextView[] mBoxes;
    private final EditText mEditText;
    private OnInputListener mListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read from the XML tag. A missing attribute, 0 or a negative value all fall back to 4.
        int length = attrs != null ? attrs.getAttributeIntValue(NS_ANDROID, "maxLength", 4) : 4;
        mLength = length > 0 ? length : 4;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mBoxes = new TextView[mLength];
        int gap = dp(10);
        for (int i = 0; i < mLength; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            // Zero width with weight 1 shares the row equally, so every box is the same width
            // whatever the count.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i > 0) {
                // A gap goes before every box but the first.
                params.setMarginStart(gap);
            }
            row.addView(box, params);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Covers the whole row, but shows nothing itself: the boxes show the digits.
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        // Long press is off, so the selection menu doesn't open over the boxes.
        mEditText.setLongClickable(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing or pasting past the box count is cut off here, so the code is at most mLength
        // digits.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
        mEditText.addTextChangedListener(this);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Draws empty boxes, with the first one highlighted, before any input.
        updateBoxes("");
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    /**
     * Clears the code when the view is shown again, and focuses it so the keyboard can type into it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers a call made before the constructor has created the EditText.
        if (visibility == VISIBLE && mEditText != null) {
            mEditText.setText("");
            mEditText.requestFocus();
            InputMethodManager manager = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
            if (manager != null) {
                manager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        updateBoxes(code);
        // The boxes are redrawn even when no listener is set.
        if (mListener == null) {
            return;
        }
        // onInput comes first on every change, then onComplete once the last box is filled.
        mListener.onInput();
        if (code.length() == mLength) {
            mListener.onComplete(code);
        }
    }

    /** Fills the boxes from the code; the box for the next digit gets the highlighted frame. */
    private void updateBoxes(String code) {
        int normal = Color.parseColor("#DDDDDD");
        int current = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < mLength; i++) {
            mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // A fresh frame is made for each box on every change, since the stroke colour differs
            // from box to box.
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setCornerRadius(dp(6));
            // The box at the code's length is the next to fill, and once every box is full the
            // last one keeps the highlight. With 4 boxes, "" marks box 0, "12" marks box 2 and
            // "1234" marks box 3.
            boolean next = i == code.length() || (code.length() == mLength && i == mLength - 1);
            frame.setStroke(dp(1), next ? current : normal);
            mBoxes[i].setBackground(frame);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnInputListener {

        /** All boxes are filled; code holds the digits. */
        void onComplete(String code);

        /** The code changed (a digit typed or deleted). */
        void onInput();
    }
}
