/*
 * Builds the update prompt from a fixed layout. The caller sets the version name, the change log
 * and the download address. Both buttons close the dialog, and the update one then opens the
 * address with ACTION_VIEW so that whatever app handles it takes over.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * Tells the user that a new version of the app exists, with its version name and what changed;
 * the update button opens the download address in the browser, the close button dismisses it.
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        /**
         * Stays null until setDownloadUrl is called; the update button reads it only when tapped,
         * so it can be set at any point before then.
         */
        private String mDownloadUrl;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setAnimStyle(BaseDialog.ANIM_SCALE);

            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics()));
            // White rounded background with 10 dp corners, built the same way as in UIDialog.
            getContentView().setBackground(background);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            // Registers both buttons so their taps arrive in onClick below.
            setOnClickListener(R.id.tv_update_close, R.id.tv_update_update);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_update_close) {
                dismiss();
            } else if (view.getId() == R.id.tv_update_update) {
                // The dialog is closed first, so it is gone whatever the started activity does.
                dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
            }
        }
    }
}
