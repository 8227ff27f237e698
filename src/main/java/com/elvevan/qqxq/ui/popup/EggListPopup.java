/*
 * Builds a popup of plain text rows on a white column: setList makes one centred row per string,
 * and setListener sets who hears the choice. A tap closes the popup first and then reports the
 * row's index and text. With no listener, the tap only closes it.
 */
package com.elvevan.qqxq.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;

/**
 * 文字列表弹窗：一行一个选项，点一项后关闭并回调它的位置和文字
 */
public final class EggListPopup {

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final LinearLayout mListView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // No scroll view wraps the column, so every row is laid out at full height however
            // many there are.
            mListView = new LinearLayout(context);
            mListView.setOrientation(LinearLayout.VERTICAL);
            mListView.setBackgroundColor(Color.WHITE);
            mListView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(mListView);
        }

        public Builder setList(String... data) {
            // Calling setList again replaces the rows rather than adding to them.
            mListView.removeAllViews();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            for (int i = 0; i < data.length; i++) {
                TextView item = new TextView(getContext());
                item.setText(data[i]);
                item.setTextColor(Color.parseColor("#333333"));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                item.setGravity(Gravity.CENTER);
                // 10 dp above and below and 20 dp at the sides, e.g. 30 px and 60 px at density 3.
                item.setPadding(padding * 2, padding, padding * 2, padding);
                // The lambda can't capture the loop counter, so each row keeps its own copy of its
                // index.
                int position = i;
                item.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getPopupWindow(), position, data[position]);
                    }
                });
                mListView.addView(item);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        /**
         * 选择了某一项
         */
        void onSelected(BasePopupWindow popupWindow, int position, String text);
    }
}
