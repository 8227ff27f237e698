/*
 * A dialog that slides up from the bottom. It shows a room's chat messages above a text field so
 * the user can type and send a message. The Builder inflates the layout and binds a
 * RoomMessageAdapter to the message list. It routes taps on the list and on the send icon to
 * onClick, and opens the keyboard shortly after the dialog shows. Sending hands trimmed, non-empty
 * text to OnListener and closes the dialog, so setListener must be called before the send icon is
 * tapped. Tapping the list area closes the dialog without sending.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomMesEntity;
import com.elvevan.qqxq.feature.home.voiceroom.adapter.RoomMessageAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

public class SendMsgFullDialog {

    /**
     * Called once per successful send, with the text already trimmed and never empty.
     */
    public interface OnListener {

        void sendMsg(String msg);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements  ToastAction, BaseDialog.OnShowListener {

        private final RecyclerView mMsgs;
        private final ImageView mSend;
        private final EditText mInputMsgs;
        private final RoomMessageAdapter mRoomMessageAdapter;
        private int mLastDiff = 0;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_send_msg_full);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mRoomMessageAdapter = new RoomMessageAdapter(context);
            mMsgs = findViewById(R.id.rl_send_msg_full);
            mMsgs.setAdapter(mRoomMessageAdapter);
            mInputMsgs = findViewById(R.id.et_input_msg);
            // On the keyboard's done action this only shows a toast. Returning false leaves the
            // action unconsumed, so the system's default handling still runs.
            mInputMsgs.setOnEditorActionListener((v1, actionId, event) -> {
                switch (actionId){
                    case EditorInfo.IME_ACTION_DONE:
                        toast("走了");
                        break;
                }
                return false;
            });

            mSend = findViewById(R.id.iv_send_msg_full_confirm);
            // Both ids lead to onClick below: the send icon sends, and the message list area
            // dismisses.
            setOnClickListener(R.id.rl_send_msg_full, R.id.iv_send_msg_full_confirm);
            addOnShowListener(this);
        }

        /**
         * Replaces all adapter data and scrolls toward the end, using the item count as the target
         * position.
         */
        public Builder setList(List<VoiceRoomMesEntity> list){
            mRoomMessageAdapter.setData(list);
            mMsgs.smoothScrollToPosition(mRoomMessageAdapter.getItemCount());
            return this;
        }

        /**
         * Prefills the input field with the given name, replacing whatever was typed.
         */
        public Builder setUserName(String name){
            mInputMsgs.setText(name);
            return this;
            }

        /**
         * Redraws every row from the adapter's current data and scrolls to the end of the list.
         */
        public Builder addList(VoiceRoomMesEntity voiceRoomMesEntity){
            mRoomMessageAdapter.notifyDataSetChanged();
            mMsgs.smoothScrollToPosition(mRoomMessageAdapter.getItemCount());

            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_send_msg_full_confirm) {
                // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
                // only the prompt toast appears.
                String inputText = mInputMsgs.getText().toString().trim();
                if(!TextUtils.isEmpty(inputText)){
                    mListener.sendMsg(inputText);
                    dismiss();
                }else{
                    toast("请输入文字");
                }
                // Runs in both branches, so the field is cleared after a send and after the
                // empty-text prompt alike.
                mInputMsgs.setText("");


            }else if(viewId == R.id.rl_send_msg_full){
                dismiss();
            }
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Waits 500 ms after the dialog is shown, then asks the input method manager to show
            // the keyboard for the input field with no extra flags.
            postDelayed(() ->{
                InputMethodManager mInputMethodManager = getSystemService(InputMethodManager.class);
                mInputMethodManager.showSoftInput(mInputMsgs,0);
            }, 500);
        }
    }
}
