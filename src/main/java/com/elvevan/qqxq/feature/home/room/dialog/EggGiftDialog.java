/*
 * Builds a popup that lists the eggs about to be given, each with an image, name, count and price,
 * and adds a total value line with confirm and close buttons. The caller creates a Builder, fills
 * it through setList, setAllPrice and setListener, and then shows it through BaseDialog. A private
 * adapter draws the rows and is attached to the dialog's RecyclerView in the Builder constructor.
 * Either button first dismisses the dialog and then reports to the listener, if one is set:
 * confirm through onConfirm and close through onCancel.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.EggEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * 砸蛋赠送界面
 */
public class EggGiftDialog  {

    /**
     * Callbacks for the two buttons. onCancel has an empty default, so a caller can implement only
     * onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定按钮
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消按钮
         */
        default void onCancel(BaseDialog dialog) {}

    }

    /**
     * Binds EggEntity items to rows. Each new holder inflates its own item_egg_gift layout.
     */
    private static class EggGiftAdapter extends MyAdapter<EggEntity>{

        private EggGiftAdapter(Context context) {
            super(context);
        }

        @Override
        public EggGiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EggGiftAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImg;
            private final TextView mName;
            private final TextView mPrice;

            private ViewHolder() {
                super(R.layout.item_egg_gift);
                mImg = findViewById(R.id.iv_egg_gift_img);
                mName = findViewById(R.id.tv_egg_gift_name);
                mPrice = findViewById(R.id.tv_egg_gift_price);

            }

            @Override
            public void onBindView(int position) {
                EggEntity item = getItem(position);
                if (mName != null){
                    // Joins the name and the count, so an item with number 3 shows its name
                    // followed by " X3".
                    mName.setText(item.getName() + " X"+item.getNumber());
                }

                if (mPrice != null){
                    mPrice.setText(String.valueOf(item.getPrice()));
                }
                // Loads the thumbnail into mImg through Glide, cropped to a circle.
                Glide.with(getContext())
                        .load(item.getThumbimage())
                        .circleCrop()
                        .into(mImg);
            }
        }
    }


    /**
     * Inflates dialog_egg_gift, wires both buttons to onClick, and holds the listener that
     * receives the button results.
     */
    public static final class Builder
            extends BaseDialog.Builder<EggGiftDialog.Builder>
            implements BaseAdapter.OnItemClickListener {

        private final RecyclerView recyclerView;
        private final EggGiftAdapter mEggGiftAdapter;
        private final Button mBtn;
        private final TextView mPrice;

        private EggGiftDialog.OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_gift);
            mBtn = findViewById(R.id.btn_egg_gift);
            recyclerView = findViewById(R.id.rv_egg_gift_list);
            mPrice = findViewById(R.id.tv_egg_gift_all);
            // Both ids are handled by onClick below. The switch there ignores clicks from any
            // other view.
            setOnClickListener(R.id.btn_egg_gift,R.id.iv_egg_close);
            mEggGiftAdapter = new EggGiftAdapter(context);
            if (mEggGiftAdapter != null) {
                mEggGiftAdapter.setOnItemClickListener(this);
            }
            if (recyclerView != null) {
                recyclerView.setAdapter(mEggGiftAdapter);
            }

        }
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_egg_gift:
                    // Dismisses before calling back, so the listener gets the dialog through
                    // getDialog() while it is already closing.
                    dismiss();
                    if (mListener != null) {
                        mListener.onConfirm(getDialog());
                    }
                    break;
                case R.id.iv_egg_close:
                    dismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
            }
        }

        public EggGiftDialog.Builder setList(List list){
            // Hands the list to the adapter. Elements must be EggEntity, because onBindView reads
            // each one as that type.
            mEggGiftAdapter.setData(list);
            return this;
        }

        public EggGiftDialog.Builder setAllPrice(String price){
            // Puts the total label in front of the given text, which is shown as passed with no
            // number formatting.
            mPrice.setText("总价值："+price);
            return this;
        }

        public EggGiftDialog.Builder setListener(EggGiftDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        }
    }


}
