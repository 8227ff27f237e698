/*
 * Shows one UserCodeBean in a centered dialog: its name with the current period, its purchase
 * count in two places, its user code, its image, and a three-column grid of the numbers held in
 * its bracketed buy_code string. The four-argument constructor stores the bean, context and type.
 * onCreate then looks up the views, fills them from the bean and builds the grid adapter. setType
 * can relabel a heading only after that.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.adapter.LuckyNumberAdapter;
import com.elvevan.qqxq.ui.bean.UserCodeBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LuckyDialog extends Dialog {

    private Context mContext;
    /**
     * Controls what the grid adapter receives: when it is 1, the adapter gets an empty code
     * instead of the user code.
     */
    private int type;

    private UserCodeBean userCodeBean;
    private RecyclerView lucky_number_rv;
    private TextView lucky_user_qs, lucky_user_cs, lucky_user_code, lucky_user_name, lucky_confirm,user_Type;
    private ImageView lucky_user_icon;
    private LuckyNumberAdapter luckyNumberAdapter;

    private List<String> mList;

    public LuckyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * onCreate reads userCodeBean and mContext, so this is the constructor to use before show().
     * The other two constructors leave both unset.
     */
    public LuckyDialog(@NonNull Context context, int themeResId, UserCodeBean userCodeBean, int type) {
        super(context, themeResId);
        this.mContext = context;
        this.userCodeBean = userCodeBean;
        this.type = type;
    }

    protected LuckyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * user_Type is only looked up in onCreate, so call this after the dialog has been shown.
     */
    public void setType(){
        user_Type.setText("我的钥匙");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_number);
        lucky_number_rv = (RecyclerView) findViewById(R.id.lucky_number_rv);
        lucky_user_qs = (TextView) findViewById(R.id.lucky_user_qs);
        lucky_user_cs = (TextView) findViewById(R.id.lucky_user_cs);
        lucky_user_code = (TextView) findViewById(R.id.lucky_user_code);
        lucky_user_name = (TextView) findViewById(R.id.lucky_user_name);
        lucky_user_icon = (ImageView) findViewById(R.id.lucky_user_icon);
        lucky_confirm = (TextView) findViewById(R.id.lucky_confirm);
        user_Type = (TextView) findViewById(R.id.user_Type);

        lucky_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        lucky_user_name.setText("[宝箱" + userCodeBean.getCurrent_period() + "]" + userCodeBean.getName());
        lucky_user_qs.setText(userCodeBean.getBuy_number() + "个");
        lucky_user_cs.setText(userCodeBean.getBuy_number() + "");
        lucky_user_code.setText(userCodeBean.getUser_code() );

        ImageLoadHelper.glideShowCornerImageWithUrl(mContext, userCodeBean.getShow_img(), lucky_user_icon);

        // Removes the code row from the layout when the bean has no code, so no blank line is left
        // in its place.
        if (userCodeBean.getUser_code() == null || TextUtils.isEmpty(userCodeBean.getUser_code())){
            lucky_user_code.setVisibility(View.GONE);
        }

        lucky_number_rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList = new ArrayList<>();
        Log.e("我的中奖号码=", new Gson().toJson(userCodeBean));
        // Drop the enclosing brackets and split the list into single numbers
        String buyCode = userCodeBean.getBuy_code().substring(1, userCodeBean.getBuy_code().length() - 1);
        // buy_code must hold at least two characters. For example, "[12,34,56]" becomes "12,34,56"
        // and then the items 12, 34 and 56. A space after a comma stays in its item, and "[]"
        // gives one empty item.
        String[] split = buyCode.split(",");
        for (int i = 0; i < split.length; i++) {
            mList.add(split[i]);
        }

        // The adapter gets an empty string when the bean has no code or type is 1, and gets the
        // bean's code otherwise.
        luckyNumberAdapter = new LuckyNumberAdapter(R.layout.item_lucky_number, mList, userCodeBean.getUser_code() == null ? "" : (type != 1 ? userCodeBean.getUser_code() : ""));
        luckyNumberAdapter.openLoadAnimation();
        lucky_number_rv.setAdapter(luckyNumberAdapter);

        // Back presses and taps outside both dismiss the dialog, and the window is centered and
        // uses the DialogAnimations style.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;

        window.setAttributes(attributes);


    }
}
