/*
 * Builds a scrolling popup list of strings: setList makes one row per entry inside a white scroll
 * view, and setListener sets who is told of a tap. A tap closes the popup, then passes the
 * listener the popup, the row's index and its text. Without a listener, the tap only closes it.
 */
package com.elvevan.qqxq.ui.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * A popup list of words; tapping one closes the popup and tells the listener which one it was.
 */
public final class ListPopup {

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final LinearLayout mListView;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            // The scroll view lets a list taller than the popup scroll instead of running off its
            // edge.
            ScrollView scrollView = new ScrollView(context);
            scrollView.setBackgroundColor(0xFFFFFFFF);
            mListView = new LinearLayout(context);
            mListView.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(mListView);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(scrollView);
        }

        public Builder setList(String... data) {
            // Wraps the varargs array as a fixed-size list, so both overloads share one path.
            return setList(Arrays.asList(data));
        }

        public Builder setList(List<String> data) {
            // Each call replaces the rows; an empty list leaves the popup with no rows.
            mListView.removeAllViews();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getContext().getResources().getDisplayMetrics());
            for (int i = 0; i < data.size(); i++) {
                final int position = i;
                final String item = data.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(item);
                // 10 dp padding at top and bottom and 20 dp at the sides.
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setOnClickListener(v -> {
                    // Taken before dismiss runs; this reference is what the listener receives.
                    BasePopupWindow popupWindow = getPopupWindow();
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(popupWindow, position, item);
                    }
                });
                mListView.addView(textView);
            }
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener<T> {

        void onSelected(BasePopupWindow popupWindow, int position, T t);
    }
}
