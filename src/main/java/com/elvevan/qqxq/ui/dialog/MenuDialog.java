/*
 * The Builder turns each list item into a centred TextView row inside ll_menu_list and shows the
 * dialog from the bottom at full width. A tap on a row sets mPicked, dismisses, then reports the
 * position and the item. Every dismissal goes through the dismiss listener, which calls onCancel
 * only while mPicked is still false, so back, outside taps and the optional cancel row all count
 * as cancel. Call setList before setCancel, since setList removes every row, a cancel row
 * included.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen; tapping one closes the dialog, then tells the
 * listener its position and item.
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        /**
         * The items given to setList; positions match the row order.
         */
        private final List<Object> mData = new ArrayList<>();
        @SuppressWarnings("rawtypes")
        private OnListener mListener;
        /** Whether the dialog closed because an item was picked */
        private boolean mPicked;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mListLayout = findViewById(R.id.ll_menu_list);
            // Runs for every kind of close, so the cancel path lives here rather than in each
            // close button.
            addOnDismissListener(dialog -> {
                if (!mPicked && mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setList(List<?> data) {
            mData.clear();
            // The items are copied into mData, so later changes to the caller's list don't shift
            // positions.
            mData.addAll(data);
            mListLayout.removeAllViews();
            // 15dp converted to pixels for this screen, e.g. 45px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    getResources().getDisplayMetrics());
            for (int i = 0; i < mData.size(); i++) {
                TextView item = new TextView(getContext());
                // Each item is shown through String.valueOf, so the list can hold plain strings or
                // beans with a toString.
                item.setText(String.valueOf(mData.get(i)));
                item.setGravity(Gravity.CENTER);
                item.setPadding(padding, padding, padding, padding);
                item.setTextColor(Color.parseColor("#333333"));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final int position = i;
                item.setOnClickListener(v -> select(position));
                mListLayout.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        private void select(int position) {
            // Set before dismiss, because dismiss triggers the dismiss listener, which must see
            // the pick to skip onCancel.
            mPicked = true;
            dismiss();
            if (mListener != null) {
                // Unchecked call: the item reaches the listener as whatever type setList held.
                mListener.onSelected(getDialog(), position, mData.get(position));
            }
        }

        /** Adds a closing row below the items (after setList): tapping it closes the menu without a pick */
        public Builder setCancel(CharSequence text) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    getResources().getDisplayMetrics());
            TextView cancel = new TextView(getContext());
            cancel.setText(text);
            cancel.setGravity(Gravity.CENTER);
            cancel.setPadding(padding, padding, padding, padding);
            cancel.setTextColor(Color.parseColor("#999999"));
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A plain dismiss with mPicked still false, so the listener gets onCancel.
            cancel.setOnClickListener(v -> dismiss());
            mListLayout.addView(cancel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }
    }

    /**
     * T is the element type of the list given to setList; onCancel is optional.
     */
    public interface OnListener<T> {

        /** An item was picked */
        void onSelected(BaseDialog dialog, int position, T data);

        /** The menu was closed without a pick */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
