package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.EggEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.Comparator;
import java.util.List;

/**
 * Bottom-anchored dialog listing the items from one lucky box draw, with confirm and close actions
 * reported to an optional OnListener.
 */
public class RoomLuckyBoxResultDialog {

    public interface OnListener {

        /**
         * Called after the dialog is dismissed by the confirm text; onCancel follows the close
         * icon instead.
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<RoomLuckyBoxResultDialog.Builder>{

        private final RecyclerView recyclerView;
        private OnListener mListener;
        private final LuckyBoxResultAdapter mLuckyBoxResultAdapter;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_room_lucky_box_result);
            setGravity(Gravity.BOTTOM);

            recyclerView = findViewById(R.id.rv_lucky_box_result);

            setOnClickListener(R.id.tv_lucky_box_result, R.id.iv_lucky_box_result_close);

            mLuckyBoxResultAdapter = new LuckyBoxResultAdapter(context);
            recyclerView.setAdapter(mLuckyBoxResultAdapter);
        }
        /**
         * Accepts a total price but does nothing with it, so the value never reaches the layout.
         */
        public Builder setAllPrice(String  allPrice) {
            return this;
        }

        public Builder setList(List<EggEntity> list){
            // Sorting happens only on a real device; on an emulator the list is shown in the order
            // given.
            if(!DeviceUtils.isEmulator()){
                // 按价格从高到低排序
                list.sort(new Comparator<EggEntity>() {
                    @Override
                    public int compare(EggEntity o1, EggEntity o2) {
                        Integer price = o1.getPrice();
                        Integer price1 = o2.getPrice();


                        // Descending by price: with prices 50 and 200 the result is 150, so the
                        // 200 item comes first. Subtraction overflows only for prices far apart
                        // near the int limits, and a null price throws on unboxing.
                        return price1- price;
                    }
                });
            }

            mLuckyBoxResultAdapter.setData(list);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Dismiss runs before the callback in both branches, so the listener gets a dialog
            // that is already closing.
            if (viewId == R.id.iv_lucky_box_result_close) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (viewId == R.id.tv_lucky_box_result) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            }
        }
    }

    /**
     * Draw results as "name X count", the price and a circular thumbnail.
     */
    private static class LuckyBoxResultAdapter
            extends MyAdapter<EggEntity> {

        private LuckyBoxResultAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder{

            private final ImageView mImg;
            private final TextView mName;
            private final TextView mPrice;

            private ViewHolder() {
                super(R.layout.item_lucky_box_result);

                mImg = findViewById(R.id.iv_lucky_box_result_gift_img);
                mName = findViewById(R.id.tv_lucky_box_result_name);
                mPrice = findViewById(R.id.tv_lucky_box_result_price);
            }

            @Override
            public void onBindView(int position) {

                EggEntity userEggListEntity = getItem(position);

                // The name and price views are null-checked, but the image view is passed straight
                // to Glide.
                if(mName != null){
                    mName.setText(userEggListEntity.getName()+" X"+userEggListEntity.getNumber());
                }

                if(mPrice != null){
                    mPrice.setText(String.valueOf( userEggListEntity.getPrice()));
                }

                Glide.with(getContext())
                        .load(userEggListEntity.getThumbimage())
                        .circleCrop()
                        .into(mImg);
            }
        }
    }
}
