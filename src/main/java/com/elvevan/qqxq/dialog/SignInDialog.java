/*
 * Builds a dialog that only shows the sign-in layout, with the base builder's defaults and no
 * listeners.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;

import com.elvevan.qqxq.R;
import com.hjq.base.BaseDialog;

public class SignInDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>{

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_sign_in);
        }
    }
}
