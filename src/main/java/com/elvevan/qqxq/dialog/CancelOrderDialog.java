/*
 * Shows a bottom sheet that collects a reason for cancelling an order, asking for a refund or
 * refusing one, and hands the final text to OnCancelOrderListener. The type given to the
 * three-argument constructor picks the mode in onCreate. Type 1 offers three fixed reasons and
 * hides the text box, type 2 offers four reasons plus free text, and any other value hides the
 * list so only the text box is used. Tapping a reason stores its index in lastPosition and
 * highlights it; submit checks the input, calls the listener, then dismisses.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.adapter.CancelOrderReasonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderDialog extends Dialog {

    private TextView cancel_order_title, cancel_order_submit;
    private ImageView cancel_dialog_close;
    private Context context;
    /**
     * Stays 1 when one of the other constructors is used, since only the three-argument one
     * assigns it.
     */
    private int type = 1;//1代表取消订单，2代表申请退款
    private RecyclerView cancel_order_rv;
    private List<String> mList;
    private CancelOrderReasonAdapter cancelOrderReasonAdapter;
    /**
     * -1 means no reason has been tapped yet; submit rejects that for every type except 3.
     */
    private int lastPosition = -1;

    /**
     * Called on submit without a null check, so it must be set before the user can submit.
     */
    private OnCancelOrderListener onCancelOrderListener;
    private EditText cancel_order_content_et;

    public void setOnCancelOrderListener(OnCancelOrderListener onCancelOrderListener) {
        this.onCancelOrderListener = onCancelOrderListener;
    }


    public CancelOrderDialog(@NonNull Context context) {
        super(context);
    }

    public CancelOrderDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    protected CancelOrderDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        cancel_order_title = (TextView) findViewById(R.id.cancel_order_title);
        cancel_order_rv = (RecyclerView) findViewById(R.id.cancel_order_rv);
        cancel_order_content_et = (EditText) findViewById(R.id.cancel_order_content_et);
        cancel_order_submit = (TextView) findViewById(R.id.cancel_order_submit);
        cancel_dialog_close = (ImageView) findViewById(R.id.cancel_dialog_close);
        cancel_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Rebuilt in each onCreate; the adapter below is created over this list, so for types
        // other than 1 and 2 it stays empty.
        mList = new ArrayList<>();
        if (type == 1) {
            //取消订单
            cancel_order_title.setText("取消原因");
            cancel_order_content_et.setVisibility(View.GONE);
            mList.add("突然反悔了");
            mList.add("我临时有事");
            mList.add("订单信息填写错误");
        } else if (type == 2) {
            //申请退款
            cancel_order_title.setText("退款原因");
            mList.add("协商一致退款");
            mList.add("还未履约");
            mList.add("大神迟到早退");
            mList.add("沟通问题");
        } else {
            //我要拒绝
            cancel_order_rv.setVisibility(View.GONE);
        }

        cancel_order_rv.setLayoutManager(new LinearLayoutManager(context));
        cancelOrderReasonAdapter = new CancelOrderReasonAdapter(R.layout.item_cancel_order, mList);
        cancelOrderReasonAdapter.openLoadAnimation();
        cancel_order_rv.setAdapter(cancelOrderReasonAdapter);

        cancelOrderReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lastPosition = position;
                // The adapter is told the new selection and then fully refreshed so the previous
                // row loses its highlight.
                cancelOrderReasonAdapter.setmPosition(lastPosition);
                cancelOrderReasonAdapter.notifyDataSetChanged();
            }
        });

        cancel_order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                if (lastPosition == -1&&type!=3) {
                    ToastUtils.showShort("请选择一条原因");
                    return;
                } else {
                    //拒绝退款时必须填写原因
                    if (type==3 && TextUtils.isEmpty(cancel_order_content_et.getText().toString())) {
                        ToastUtils.showShort("请输入拒绝退款的原因");
                        return;
                    }

                    if (type == 1) {
                        onCancelOrderListener.cancel(mList.get(lastPosition));
                    } else if (type == 2) {
                        // Joins the tapped reason and the typed text with a comma, e.g. reason
                        // index 1 and text "abc" give "还未履约,abc"; empty text leaves a trailing
                        // comma.
                        onCancelOrderListener.cancel(mList.get(lastPosition) + "," + cancel_order_content_et.getText().toString());
                    } else {
                        // Any type other than 1 or 2 sends only the typed text.
                        onCancelOrderListener.cancel(cancel_order_content_et.getText().toString());
                    }
                    dismiss();
                }
            }
        });

        // Window settings come after setContentView: full width, pinned to the bottom, with the
        // DialogAnimations style; back press and outside taps both close it.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public interface OnCancelOrderListener {
        void cancel(String content);
    }
}
