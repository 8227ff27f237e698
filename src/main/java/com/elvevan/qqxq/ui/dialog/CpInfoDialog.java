/*
 * Shows a bottom sheet with the user's circular avatar beside a partner's, and falls back to a
 * placeholder image when the bean has no partner info. Only the three-argument constructor sets
 * the context and bean that onCreate reads, so the other constructors leave nothing to display.
 * The gift button forwards to the listener and leaves the dialog open. Back presses and outside
 * taps dismiss it.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.CpInfoBean;

public class CpInfoDialog extends Dialog {

    private ImageView intimacy_info_self_icon;
    private ImageView intimacy_info_other_icon;
    private TextView intimacy_info_qmz;
    private TextView intimacy_info_open_gift;
    private Context context;
    private CpInfoBean bean;

    /**
     * This listener must be set before the gift button is tapped, because the click handler calls
     * it without a null check.
     */
    private onOpenIntimacyListener onOpenIntimacyListener;

    public void setOnOpenIntimacyListener(CpInfoDialog.onOpenIntimacyListener onOpenIntimacyListener) {
        this.onOpenIntimacyListener = onOpenIntimacyListener;
    }

    public interface onOpenIntimacyListener {
        void initMacy();
    }

    public CpInfoDialog(@NonNull Context context) {
        super(context);
    }

    public CpInfoDialog(@NonNull Context context, int themeResId, CpInfoBean bean) {
        super(context, themeResId);
        this.context = context;
        this.bean = bean;
    }

    protected CpInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_info);
        intimacy_info_self_icon = findViewById(R.id.intimacy_info_self_icon);
        intimacy_info_other_icon = findViewById(R.id.intimacy_info_other_icon);
        intimacy_info_qmz = findViewById(R.id.intimacy_info_qmz);
        intimacy_info_open_gift = findViewById(R.id.intimacy_info_open_gift);
        // The user's own info is read without a check, so getBe_user_info() must be non-null; only
        // the partner side has a fallback.
        ImageLoadHelper.glideShowCircleImageWithUrl(context, bean.getBe_user_info().getAvatar(), intimacy_info_self_icon);
        if (bean.getBecp_user_info() != null) {
            ImageLoadHelper.glideShowCircleImageWithUrl(context, bean.getBecp_user_info().getAvatar(), intimacy_info_other_icon);
        } else {
            intimacy_info_other_icon.setImageResource(R.mipmap.homepage_intimacy_who);
        }
        intimacy_info_open_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenIntimacyListener.initMacy();
            }
        });
        Window window = getWindow();
        // Unlike CouponListDialog, this sheet can be cancelled with a back press or an outside
        // tap.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window spans the full width and sits on the bottom edge, in the same way as
        // CouponListDialog.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
