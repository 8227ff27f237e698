/*
 * Shows the intimacy details between two users at the bottom of the screen: both avatars as
 * circles, an intimacy value, and a button that asks the caller to open gifts. All content comes
 * from the CpInfoBean given to the three-argument constructor and is read in onCreate, which runs
 * on first show. The listener must be set before the gift button is tapped. setUserIcon can change
 * the avatars only after onCreate has found the image views.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class IntimacyInfoDialog extends Dialog {

    private Context context;
    private CpInfoBean bean;
    private ImageView intimacy_info_self_icon;
    private ImageView intimacy_info_other_icon;
    private TextView intimacy_info_open_gift;
    private TextView intimacy_info_number;
    private intimacyInfoListener intimacyInfoListener;

    public void setIntimacyInfoListener(IntimacyInfoDialog.intimacyInfoListener intimacyInfoListener) {
        this.intimacyInfoListener = intimacyInfoListener;
    }

    public IntimacyInfoDialog(@NonNull Context context) {
        super(context);
    }

    public IntimacyInfoDialog(@NonNull Context context, int theme, CpInfoBean bean) {
        super(context, theme);
        this.context = context;
        this.bean = bean;
    }

    protected IntimacyInfoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Reloads both avatars from the given URLs, replacing the ones taken from the bean. The image
     * views are null until onCreate, so call this only after the dialog has been shown.
     */
    public void setUserIcon(String myAtar,String otherAtar) {
        ImageLoadHelper.glideShowCircleImageWithUrl(context, myAtar, intimacy_info_self_icon);
        ImageLoadHelper.glideShowCircleImageWithUrl(context, otherAtar, intimacy_info_other_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intimacy_info);
        intimacy_info_self_icon = findViewById(R.id.intimacy_info_self_icon);
        intimacy_info_other_icon = findViewById(R.id.intimacy_info_other_icon);
        intimacy_info_open_gift = findViewById(R.id.intimacy_info_open_gift);
        intimacy_info_number = findViewById(R.id.intimacy_info_number);

        intimacy_info_open_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intimacyInfoListener.openGift();
            }
        });
        // The bean's now user is drawn on the self side and its be user on the other side. Both
        // info objects are dereferenced without checks, so the bean must contain them.
        ImageLoadHelper.glideShowCircleImageWithUrl(context, bean.getNow_user_info().getAvatar(), intimacy_info_self_icon);
        ImageLoadHelper.glideShowCircleImageWithUrl(context, bean.getBe_user_info().getAvatar(), intimacy_info_other_icon);
        // The value line is set only when the pair record exists; otherwise the layout's own text
        // stays. For example, a company value of 520 shows the label followed by 520.
        if (bean.getNow__be_user() != null) {
            intimacy_info_number.setText("亲密值：" + bean.getNow__be_user().getCompany_value());
        }
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width with bottom gravity; the height is left unchanged.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public interface intimacyInfoListener {
        void openGift();
    }
}
