/*
 * Shows a bottom-anchored order form for a list of user skills. It starts on the first entry and
 * lets the user pick another through a SkillNameDialog. The user can set a count between 1 and 10.
 * On submit it hands the chosen entry, the count and the remark text to an OnPlaceOrderListener.
 * The click handlers update the selected entity and the count in fields that the submit handler
 * then reads, so the listener has to be set before the submit button is tapped.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.elvevan.qqxq.other.OtherUtil;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class PlaceOrderDialog extends Dialog {

    private TextView number_reduce, number_add;
    private TextView shop_draw_buy_num;
    private TextView confirm_order_type_name;
    private TextView confirm_submit_order;
    private EditText confirm_order_remark;
    private Spinner confirm_order_spinner;
    private List<String> itemList;
    private Spinner confirm_order_type_spinner;
    private int position = 0;

    private Context context;
    /**
     * Order count, held between 1 and 10 by the reduce and add handlers; it starts at 1, so a
     * submit without touching either button sends one.
     */
    private int num = 1;
    private TextView order_confirm_price, order_confirm_price_one;
    private ImageView confirm_order_close;
    private OnPlaceOrderListener onPlaceOrderListener;
    private List<UserSkillsEntity> mList;
    /**
     * Current selection. onCreate sets it to the first entry of mList and the picker callback
     * replaces it; the submit handler reads whatever it holds at tap time.
     */
    private UserSkillsEntity userSkillsEntity;
    private SkillNameDialog skillNameDialog;

    public PlaceOrderDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the skill list and the context. onCreate reads mList.get(0) and
     * the skill picker reuses both, so mList must be non-null and hold at least one entry before
     * show().
     */
    public PlaceOrderDialog(@NonNull Context context, int themeResId, List<UserSkillsEntity> mList) {
        super(context, themeResId);
        this.mList = mList;
        this.context = context;
    }

    protected PlaceOrderDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OnPlaceOrderListener getOnPlaceOrderListener() {
        return onPlaceOrderListener;
    }

    public void setOnPlaceOrderListener(OnPlaceOrderListener onPlaceOrderListener) {
        this.onPlaceOrderListener = onPlaceOrderListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_order);
        confirm_submit_order = findViewById(R.id.confirm_submit_order);
        confirm_order_remark = findViewById(R.id.confirm_order_remark);
        confirm_order_type_name = findViewById(R.id.confirm_order_type_name);
        number_reduce = findViewById(R.id.number_reduce);
        shop_draw_buy_num = findViewById(R.id.shop_draw_buy_num);
        number_add = findViewById(R.id.number_add);
        order_confirm_price = findViewById(R.id.order_confirm_price);
        order_confirm_price_one = findViewById(R.id.order_confirm_price_one);
        confirm_order_close = findViewById(R.id.confirm_order_close);

        // Seeds the count label and both price views from the first entry, so the form starts in
        // step with userSkillsEntity.
        shop_draw_buy_num.setText(num + "");
        confirm_order_type_name.setText(mList.get(0).getSkill_name());
        userSkillsEntity = mList.get(0);
        order_confirm_price.setText(mList.get(0).getPrice());
        // The second price view shows the unit after a fixed "钻石/" prefix, the same format the
        // picker callback uses.
        order_confirm_price_one.setText("钻石/" + mList.get(0).getPrice_unit());


        confirm_order_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the selection and count as they stand when tapped, with the remark passed
                // through OtherUtil.removeSpace first. This handler does not dismiss the dialog,
                // so closing is left to the listener or the close icon.
                onPlaceOrderListener.placeOrder(userSkillsEntity, num, OtherUtil.removeSpace(confirm_order_remark.getText().toString()));
            }
        });

        number_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound: at 1 a tap only shows a toast and returns, so 1 stays 1; from 2 it
                // drops to 1 and the label is refreshed.
                if (num <= 1) {
                    ToastUtils.show("最少选择一次");
                    return;
                }
                num -= 1;
                shop_draw_buy_num.setText(num + "");
            }
        });

        number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound: from 9 a tap moves to 10, and at 10 it only shows a toast and
                // leaves num unchanged.
                if (num >= 10) {
                    ToastUtils.show("最多选择十次");
                    return;
                }
                num += 1;
                shop_draw_buy_num.setText(num + "");
            }
        });


        confirm_order_type_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new picker over the same list. Its callback updates the field,
                // the price, the unit and the name label together, so the visible price matches
                // what submit sends.
                skillNameDialog = new SkillNameDialog(context, R.style.home_vip_dialog, mList);
                skillNameDialog.show();
                skillNameDialog.setOnSelectSkillListener(new SkillNameDialog.onSelectSkillListener() {
                    @Override
                    public void select(UserSkillsEntity userSkillsEntity) {
                        // The qualified this is needed because the callback parameter shadows the
                        // field of the same name.
                        PlaceOrderDialog.this.userSkillsEntity = userSkillsEntity;
                        order_confirm_price.setText(userSkillsEntity.getPrice());
                        order_confirm_price_one.setText("钻石/" + userSkillsEntity.getPrice_unit());
                        confirm_order_type_name.setText(PlaceOrderDialog.this.userSkillsEntity.getSkill_name());
                    }
                });
            }
        });

        // Window setup runs after setContentView in onCreate. It makes the dialog full width,
        // anchors it to the bottom and applies DialogAnimations; back or a touch outside cancels
        // it.
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度占屏
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public interface OnPlaceOrderListener {
        void placeOrder(UserSkillsEntity userSkillsEntity, int num, String remark);
    }
}
