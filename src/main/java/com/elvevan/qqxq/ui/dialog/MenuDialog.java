package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * 菜单对话框：从底部弹出的一列选项和一个取消；点一项后关闭并回调它的位置和内容
 */
public final class MenuDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mListLayout = new LinearLayout(context);
            mListLayout.setOrientation(LinearLayout.VERTICAL);
            root.addView(mListLayout);
            mCancelView = newItem(getString(R.string.common_cancel));
            mCancelView.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            });
            root.addView(mCancelView);
            setContentView(root);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        private TextView newItem(CharSequence text) {
            TextView item = new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    getResources().getDisplayMetrics());
            item.setPadding(padding, padding, padding, padding);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setText(text);
            return item;
        }

        public Builder setList(List data) {
            mListLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                Object value = data.get(i);
                TextView item = newItem(String.valueOf(value));
                int position = i;
                item.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), position, value);
                    }
                });
                mListLayout.addView(item);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener<T> {

        /** 选择了某一项 */
        void onSelected(BaseDialog dialog, int position, T t);

        /** 点了取消 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
