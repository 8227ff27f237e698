/*
 * Shows a centered dialog with the current user's avatar and another user's avatar, both drawn as
 * circles, along with a close icon and a gift image. The own avatar comes from SpConfigUtils,
 * while the other one is the icon string given to the three-argument constructor. Tapping the gift
 * image calls openImWindow on the listener, which must be set beforehand. That tap does not close
 * the dialog.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.sp.SpConfigUtils;

public class EmptyIntimacyDialog extends Dialog {

    private Context context;
    private OnEmptyIntimacyListener onEmptyIntimacyListener;
    private ImageView intimacy_self_icon;
    private ImageView intimacy_other_icon;
    private ImageView intimacy_close_iv;
    private ImageView intimacy_gifts;
    /**
     * Image URL for the other user's avatar. Only the three-argument constructor sets it; it is
     * null otherwise.
     */
    private String otherIcon;

    public void setOnEmptyIntimacyListener(OnEmptyIntimacyListener onEmptyIntimacyListener) {
        this.onEmptyIntimacyListener = onEmptyIntimacyListener;
    }

    public EmptyIntimacyDialog(@NonNull Context context) {
        super(context);
    }

    public EmptyIntimacyDialog(@NonNull Context context, int themeResId, String icon) {
        super(context, themeResId);
        this.context = context;
        this.otherIcon = icon;
    }

    protected EmptyIntimacyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_empty_intimacy_layout);
        intimacy_self_icon = findViewById(R.id.intimacy_self_icon);
        intimacy_other_icon = findViewById(R.id.intimacy_other_icon);
        intimacy_close_iv = findViewById(R.id.intimacy_close_iv);
        intimacy_gifts = findViewById(R.id.intimacy_gifts);

        intimacy_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The dialog stays open after this call. Closing is left to the listener or to the close
        // icon.
        intimacy_gifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEmptyIntimacyListener.openImWindow();
            }
        });
        // Both image loads use the context from the three-argument constructor; the other
        // constructors leave it null.
        ImageLoadHelper.glideShowCircleImageWithUrl(context, SpConfigUtils.getAvatar(),intimacy_self_icon);
        // Logs the stored avatar value at error level. This has no effect on what is displayed.
        Log.e("自己的头像=",SpConfigUtils.getAvatar() );
        ImageLoadHelper.glideShowCircleImageWithUrl(context,otherIcon,intimacy_other_icon);
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public interface OnEmptyIntimacyListener {
        void openImWindow();
    }
}
