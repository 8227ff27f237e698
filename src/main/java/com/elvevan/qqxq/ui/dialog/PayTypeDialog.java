/*
 * The constructor inflates pay_type_dialog, docks the window to the bottom at full width and wires
 * a RecyclerView whose PayTypeAdapter marks one row as chosen by its index. Tapping a row moves
 * that index and redraws every row; setPayType replaces the list and resets the index to 0.
 * Confirm reads the type at the chosen index and hands its code to the listener without closing
 * the dialog, so the listener decides when to dismiss; the close icon only dismisses.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.VipPayTypeInfoBean;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that shows the price and the pay types; confirming hands the chosen type's code
 * (e.g. "alipay_app") to the payTypeOnSelectListener. The first type starts out chosen.
 */
public class PayTypeDialog extends Dialog implements BaseAdapter.OnItemClickListener, View.OnClickListener {

    private final TextView mPriceView;
    private final PayTypeAdapter mAdapter;
    private payTypeOnSelectListener mListener;

    public PayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.pay_type_dialog);
        Window window = getWindow();
        // getWindow can return null, so the layout is only applied when a window exists.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        mPriceView = findViewById(R.id.tv_pay_type_price);
        RecyclerView listView = findViewById(R.id.rv_pay_type_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PayTypeAdapter(context);
        mAdapter.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);

        findViewById(R.id.tv_pay_type_confirm).setOnClickListener(this);
        findViewById(R.id.iv_pay_type_close).setOnClickListener(this);
    }

    /** The price shown, in yuan */
    public void setPrice(String price) {
        // Prefixed with the yuan sign; null shows the sign alone.
        mPriceView.setText("￥" + (price == null ? "" : price));
    }

    /** The pay types offered; null (not loaded yet) offers none. */
    public void setPayType(List<VipPayTypeInfoBean> payTypes) {
        // Reset before the new list arrives, so an index from an older, longer list can't point
        // past the end.
        mAdapter.mSelected = 0;
        // A copy is handed to the adapter; null becomes an empty list, and confirm then does
        // nothing.
        mAdapter.setData(payTypes == null ? new ArrayList<>() : new ArrayList<>(payTypes));
    }

    public void setPayTypeOnSelectListener(payTypeOnSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        mAdapter.mSelected = position;
        // The whole list is redrawn, so the old row's radio button clears and the new one is
        // checked.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_pay_type_close) {
            dismiss();
        } else if (id == R.id.tv_pay_type_confirm) {
            // Nothing to pay with until the types are loaded.
            if (mListener == null || mAdapter.getItemCount() == 0) {
                return;
            }
            // The dialog stays open after this; e.g. with the second row chosen,
            // getItem(1).getType() is passed.
            mListener.pay(mAdapter.getItem(mAdapter.mSelected).getType());
        }
    }

    public interface payTypeOnSelectListener {

        /** Pay with this type (its code, e.g. "alipay_app") */
        void pay(String payType);
    }

    private static final class PayTypeAdapter extends MyAdapter<VipPayTypeInfoBean> {

        /** Position of the chosen type */
        private int mSelected;

        private PayTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView mIconView;
            private final TextView mNameView;
            private final RadioButton mCheckView;

            ViewHolder() {
                super(R.layout.item_pay_type);
                mIconView = findViewById(R.id.iv_pay_type_icon);
                mNameView = findViewById(R.id.tv_pay_type_name);
                mCheckView = findViewById(R.id.rb_pay_type_check);
            }

            @Override
            public void onBindView(int position) {
                VipPayTypeInfoBean item = getItem(position);
                ImageLoadHelper.glideShowCircleImageWithUrl(getContext(), item.getImg(), mIconView);
                mNameView.setText(item.getName());
                // Exactly one row is checked while the list is not empty.
                mCheckView.setChecked(position == mSelected);
            }
        }
    }
}
