/*
 * Shows a bottom sheet that lists coupons so the user can pick one, then reports the chosen coupon
 * id and amount to a listener on confirm. The list and any previously chosen id come from the
 * four-argument constructor. That is the only constructor that sets the context and the list that
 * onCreate uses. In onCreate, the row whose id matches is preselected, item clicks update the
 * pending id and price, and the confirm button passes them on and closes the dialog. Back presses
 * and outside taps do not cancel it, so only the close icon or confirm dismiss it.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.adapter.SelectCouponAdapter;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;

import java.util.List;

public class CouponListDialog extends Dialog {

    private ImageView coupon_close;
    private RecyclerView coupon_list_rv;
    private Context context;
    private List<CouponInfoBean.DataBean> mList;
    private SelectCouponAdapter selectCouponAdapter;
    private TextView coupon_list_confirm;
    /**
     * This holds the pending selection and starts as the id passed in. The price stays empty until
     * an item is clicked, so confirming without a click returns the original id with an empty
     * price.
     */
    private String coupon_id = "";
    private String price = "";

    public CouponListDialog(@NonNull Context context) {
        super(context);
    }

    public CouponListDialog(@NonNull Context context, int themeResId, List<CouponInfoBean.DataBean> mList, String coupon_id) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
        this.coupon_id = coupon_id;
    }

    protected CouponListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This listener must be set before confirm is tapped, because the confirm handler calls it
     * without a null check.
     */
    private OnSelectCouponListener onSelectCouponListener;

    public void setOnSelectCouponListener(OnSelectCouponListener onSelectCouponListener) {
        this.onSelectCouponListener = onSelectCouponListener;
    }

    public interface OnSelectCouponListener {
        void selectCoupon(String coupon_id, String price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_dialog);
        coupon_close = findViewById(R.id.coupon_list_close);
        coupon_list_rv = findViewById(R.id.coupon_list_rv);
        coupon_list_confirm = findViewById(R.id.coupon_list_confirm);
        coupon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        coupon_list_rv.setLayoutManager(new LinearLayoutManager(context));
        selectCouponAdapter = new SelectCouponAdapter(R.layout.item_coupon_info, mList);
        selectCouponAdapter.openLoadAnimation();
        coupon_list_rv.setAdapter(selectCouponAdapter);
        // Ids are compared by their string form, so a passed id of "7" matches an item whose
        // getId() is 7. The loop does not stop at the first match, so with duplicate ids the last
        // matching position is the one marked.
        if (!TextUtils.isEmpty(coupon_id)) {
            for (int i = 0; i < mList.size(); i++) {
                if (coupon_id.equals("" + mList.get(i).getId())) {
                    selectCouponAdapter.setLastPosition(i);
                }
            }
        }
        selectCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // After the adapter records the click, a last position of -1 means no coupon is
                // selected, which gives an empty id and a price of "0". Otherwise the id and
                // coupon money of that row are stored as strings.
                selectCouponAdapter.setLastPosition(position);
                if (selectCouponAdapter.getLastPosition() == -1) {
                    coupon_id = "";
                    price = "0";
                } else {
                    coupon_id = "" + selectCouponAdapter.getData().get(selectCouponAdapter.getLastPosition()).getId();
                    price = "" + selectCouponAdapter.getData().get(selectCouponAdapter.getLastPosition()).getCoupon_money();
                }
            }
        });
        coupon_list_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectCouponListener.selectCoupon(coupon_id, price);
                dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
