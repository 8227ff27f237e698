/*
 * Builds a dialog anchored to the bottom of the screen that shows the lucky box layout. It sets no
 * click handlers or data, so it only displays its content view.
 */
package com.elvevan.qqxq.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.hjq.base.BaseDialog;

public class TurntableDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_room_lucky_box);
            setGravity(Gravity.BOTTOM);
        }
    }
}
