/*
 * Builds a centered dialog that shows one recommended user's avatar, nickname and age with a
 * gender badge, and offers a button to go to that user's room plus a close icon. setData fills the
 * views, setListener stores the callback, and onClick dismisses the dialog before handing a room
 * tap to the listener.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.feature.home.index.entity.RecommendUserEntity;
import com.hjq.base.BaseDialog;

public class TalkAboutDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {

        /**
         * The view references are looked up once in the constructor, after the layout is set, so
         * they already exist when setData runs.
         */
        private final ImageView mAvatar;
        private final TextView mName;
        private final TextView mAge;
        private final TextView mToRoom;
        private final ImageButton mClose;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_talk_about);
            setGravity(Gravity.CENTER);
            mAvatar = (ImageView) findViewById(R.id.iv_talk_about_avatar);
            mName = (TextView) findViewById(R.id.tv_talk_about_name);
            mAge = (TextView) findViewById(R.id.tv_talk_about_age_sex);
            mToRoom = (TextView) findViewById(R.id.btn_talk_about_to);
            mClose = (ImageButton) findViewById(R.id.iv_talk_about_close);
            // Taps on the room button and the close icon are routed to onClick below.
            setOnClickListener(R.id.btn_talk_about_to, R.id.iv_talk_about_close);
        }

        public Builder setData(RecommendUserEntity data) {
            mName.setText(data.getNickname());
            // Concatenation turns the age into a String, so the text overload of setText receives
            // it.
            mAge.setText(data.getAge()+"");
            // Glide loads the avatar asynchronously and crops it to a circle inside mAvatar.
            Glide.with(getContext()).load(data.getAvatar()).circleCrop().into(mAvatar);
            // gender 0 shows the male badge, anything else the female one
            if (data.getGender() == 0) {
                mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
            } else {
                mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
            }
            return this;
        }


        @Override
        @SingleClick
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_talk_about_to:
                    // The dialog is dismissed first, then the listener receives the dialog object
                    // for any further handling.
                    dismiss();
                    mListener.onConfirm(getDialog());
                    break;
                case R.id.iv_talk_about_close:
                    dismiss();
                default:
                    break;
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);
    }

}
