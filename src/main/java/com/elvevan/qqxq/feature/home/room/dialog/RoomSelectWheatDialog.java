/*
 * A dialog for choosing a free seat to move a named user onto. setList clears the selection flag
 * on each given seat and hands the list to a private adapter. Tapping a seat selects at most one
 * free seat and keeps its position in index. Confirm passes that position to OnListener, and
 * cancel only dismisses. The adapter's view holder shows a 1-based seat number, an avatar for
 * occupied seats and a check mark for the selected free seat.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomSeatEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 *    desc   : 邀请上麦窗口
 */
public class RoomSelectWheatDialog {
    /**
     * Callback that receives the dialog and the chosen seat position.
     */
    public interface OnListener {
        /**
         * 选择条目回调
         *
         * @param dialog            对话框
         * @param index             麦位条目
         */
        void onConfirm(BaseDialog dialog, int index);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements  BaseAdapter.OnItemClickListener,
            ToastAction {

        private final RecyclerView recyclerView;
        private final TextView mCancel;
        private final TextView mName;
        private final TextView mConfirm;

        private final RoomSelectWheatAdapter mRoomSelectWheatAdapter;
        private OnListener mListener;

        /**
         * Holds -1 while no seat is chosen; otherwise it is the adapter position of the one
         * selected seat.
         */
        private int index=-1;//默认无麦位

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_room_select_wheat);

            mCancel = findViewById(R.id.tv_room_select_wheat_cancel);
            mName = findViewById(R.id.tv_room_select_wheat_name);
            mConfirm = findViewById(R.id.tv_room_select_wheat_confirm);

            // Both the cancel and the confirm views are routed to onClick.
            setOnClickListener(R.id.tv_room_select_wheat_cancel,
                    R.id.tv_room_select_wheat_confirm);

            mRoomSelectWheatAdapter =new RoomSelectWheatAdapter(context);
            if(mRoomSelectWheatAdapter!=null) {
                mRoomSelectWheatAdapter.setOnItemClickListener(this);
            }

            recyclerView=findViewById(R.id.rl_room_select_wheat_list);
            if(recyclerView!=null){
                recyclerView.setAdapter(mRoomSelectWheatAdapter);
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Puts the name inside the fixed prompt; "Ann" gives "抱Ann上麦".
         */
        public Builder setName(String name){
            mName.setText("抱"+name+"上麦");
            return this;
        }

        /**
         * The flags are cleared on the caller's entity objects before the list reaches the
         * adapter, so no seat starts out shown as selected.
         */
        public Builder setList(List<VoiceRoomSeatEntity> seatEntityList) {
            for (int i=0;i<seatEntityList.size();i++){
                seatEntityList.get(i).setSelect(false);
            }
            mRoomSelectWheatAdapter.setData(seatEntityList);
            return this;
        }

        /**
         * {@link View.OnClickListener}
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_room_select_wheat_cancel:
                    dismiss();
                    break;
                case R.id.tv_room_select_wheat_confirm:
                    // The dialog closes before the check. With index still -1, only a toast
                    // appears and the listener is not called.
                    dismiss();
                    if(index==-1){
                        toast("请选择麦位");
                        return;
                    }
                    // mListener must have been set through setListener before confirm is pressed.
                    mListener.onConfirm(getDialog(),index);
                    break;
                default:
                    break;

            }
        }

        /**
         * {@link BaseAdapter.OnItemClickListener}
         */
        @SingleClick
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // An occupied seat only shows a toast and leaves the current selection as it was.
            if(mRoomSelectWheatAdapter.getItem(position).isUsed()){
                toast("该麦位有人");
            }else {
                // Tapping the seat that is already selected does nothing, so a selection cannot be
                // toggled off.
                if(position!=index){
                    // The earlier seat is unflagged and rebound, so only one check mark shows. For
                    // example, after seat 2 has been chosen, tapping seat 4 clears 2, flags 4 and
                    // sets index to 4.
                    if(index!=-1){
                        VoiceRoomSeatEntity oldEntity = mRoomSelectWheatAdapter.getItem(index);
                        oldEntity.setSelect(false);
                        mRoomSelectWheatAdapter.setItem(index,oldEntity);
                    }
                    VoiceRoomSeatEntity item = mRoomSelectWheatAdapter.getItem(position);
                    item.setSelect(true);
                    mRoomSelectWheatAdapter.setItem(position,item);
                    index=position;
                }
            }
        }

    }

    private static class RoomSelectWheatAdapter extends MyAdapter<VoiceRoomSeatEntity> {

        private RoomSelectWheatAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RoomSelectWheatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new RoomSelectWheatAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder{
            private final ImageView mImageView;
            private final TextView mNum;
            private final ImageView mSelect;

            private ViewHolder() {
                super(R.layout.item_room_select_wheat);

                mImageView =findViewById(R.id.iv_room_select_wheat_avatar);
                mNum =findViewById(R.id.tv_room_select_wheat_number);
                mSelect =findViewById(R.id.iv_room_select_wheat_select);

            }

            @Override
            public void onBindView(int position) {
                if (getItem(position)==null){
                    return;
                }
                VoiceRoomSeatEntity wrapper = getItem(position);
                if(mNum!=null){
                    // Seat numbers are 1-based, so position 0 shows "1".
                    mNum.setText(position+1+"");
                }

                if (wrapper.isUsed()){
                    // The avatar field may hold several comma-separated URLs. For "a,b" only "a"
                    // is loaded.
                    if(!wrapper.getUserAvatar().contains(",")) {
                        Glide.with(getContext()).load(wrapper.getUserAvatar()).into(mImageView);
                    }else {
                        String[] imgUrls = wrapper.getUserAvatar().split(",");
                        Glide.with(getContext()).load(imgUrls[0]).into(mImageView);
                    }
                }else{
                    // The check mark's visibility is set only in this branch, for free seats.
                    if(mSelect!=null){
                        if(wrapper.isSelect()){
                            mSelect.setVisibility(View.VISIBLE);
                        }else {
                            mSelect.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

}
