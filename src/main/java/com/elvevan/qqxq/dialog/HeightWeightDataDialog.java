/*
 * A cancel/confirm picker dialog lets the user choose one string from a list, such as a height or
 * weight value. The list is shown in a RecyclerView driven by PickerLayoutManager. setData fills
 * the adapter and preselects a row, and each settled pick overwrites mDataStr. The confirm click
 * passes the current mDataStr to the listener, while cancel calls onCancel. Until setData runs or
 * a row is picked, mDataStr is null.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.other.PickerLayoutManager;
import com.elvevan.qqxq.ui.dialog.UIDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

public class HeightWeightDataDialog {

    public static final class Builder
            extends UIDialog.Builder<Builder>
            implements PickerLayoutManager.OnPickerListener {

        private final RecyclerView mDataView;
        private final PickerLayoutManager mDataManager;
        private final DataAdapter mDataAdapter;

        private OnListener mListener;

        // 当前选择的数据
        private String mDataStr;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.dialog_height_weight_data);

            mDataView = findViewById(R.id.rv_date_height_weight);
            mDataAdapter = new DataAdapter(context);
            mDataManager = new PickerLayoutManager.Builder(context).build();
            mDataView.setLayoutManager(mDataManager);
            mDataView.setAdapter(mDataAdapter);
            mDataManager.setOnPickerListener(this);
        }

        public Builder setTitles(String title) {
            setTitle(title);
            return this;
        }

        //身高和体重
        public Builder setData(List<String> data,int pos) {

            mDataAdapter.setData(data);
            mDataStr = data.get(pos);
            mDataView.scrollToPosition(pos);
            return this;
        }



        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
            // Called by PickerLayoutManager when scrolling settles on a row; it keeps mDataStr in
            // step with the visible selection.
            mDataStr = mDataAdapter.getItem(position);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            int viewId = v.getId();
            //取消
            if (viewId == R.id.tv_ui_cancel) {
                // autoDismiss runs before the listener on both branches, and each callback is
                // skipped when no listener is set.
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(),mDataStr);
                }
            }
        }

        /**
         * Adapter that renders each string into picker_item's text view, one row per list entry.
         */
        private static final class DataAdapter extends MyAdapter<String> {
            private DataAdapter(Context context) {
                super(context);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter.ViewHolder {

                private final TextView mPickerView;

                ViewHolder() {
                    super(R.layout.picker_item);

                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    // Skips binding when the inflated row has no view with the picker text id.
                    if (mPickerView == null) {
                        return;
                    }
                    mPickerView.setText(getItem(position));
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 选择回调
         */
        void onSelected(BaseDialog dialog,String val);

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
