/*
 * Shows the VIP privileges from a fixed layout in a dialog whose close button dismisses it.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.elvevan.qqxq.R;

/**
 * What the VIP privileges are: the list of privileges and a button that closes the dialog.
 */
public class VipPrivilegeDialog extends Dialog {

    public VipPrivilegeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_vip_privilege);
        Window window = getWindow();
        if (window != null) {
            // Full screen width, content height, centred on screen; the null check covers a dialog
            // without a window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        findViewById(R.id.tv_vip_privilege_close).setOnClickListener(v -> dismiss());
    }
}
