/*
 * A bottom dialog with a title bar and a list of a user's skills; each row shows an icon, name,
 * price and order count. The Builder inflates the layout, binds SkillsAdapter to the RecyclerView,
 * and closes on the title bar's left button. setList hands the entities to the adapter. Tapping a
 * row dismisses the dialog and then passes the row position, not the entity, to
 * OnListener.onSelected, so the caller maps it back to its own list. setListener must be called
 * before any row is tapped.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

public class SkillsDialog {

    /**
     * onCancel has an empty default body, so implementers only need onSelected.
     */
    public interface OnListener {

        void onSelected(int position);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TitleBar mTitle;
        private final RecyclerView mRecyclerView;
        private final SkillsAdapter mSkillsAdapter;
        /**
         * Set through setListener and read on each row tap.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_skills);
            setGravity(Gravity.BOTTOM);

            mTitle = findViewById(R.id.tb_dialog_skills);
            mRecyclerView = findViewById(R.id.rv_dialog_skills);
            mSkillsAdapter = new SkillsAdapter(context);
            mSkillsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener(){
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Dismiss comes before the callback, so onSelected runs while the dialog is
                    // already closing.
                    dismiss();
                    mListener.onSelected(position);
                }
            });
            mRecyclerView.setAdapter(mSkillsAdapter);

            // Only the left button acts, closing the dialog; taps on the title and the right
            // button do nothing.
            mTitle.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View view) {
                    dismiss();
                }

                @Override
                public void onTitleClick(View view) {

                }

                @Override
                public void onRightClick(View view) {

                }
            });
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setList(List<UserSkillsEntity> list){
            mSkillsAdapter.setData(list);
            return this;
        }
    }

    /**
     * Feeds UserSkillsEntity items to the list, with one ViewHolder per row.
     */
    private static class SkillsAdapter extends MyAdapter<UserSkillsEntity> {
        private SkillsAdapter(Context context) {
            super(context);
        }



        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder inflates its own row layout through its super constructor, so parent and
            // viewType are not consulted here.
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder{

            private final ImageView mImg;

            private final TextView mName;
            private final TextView mPrice;
            private final TextView mOrderNum;

            private ViewHolder() {
                super(R.layout.item_skills);

                mImg = findViewById(R.id.iv_skills_icon);
                mName = findViewById(R.id.tv_skills_name);
                mPrice = findViewById(R.id.tv_skills_price);
                mOrderNum = findViewById(R.id.tv_skills_order_num);
            }

            @Override
            public void onBindView(int position) {

                // Fetches the entity for this row from the adapter's data set by setList.
                UserSkillsEntity userServersListEntity = getItem(position);

                // Each text view is filled only when the row layout contains it.
                if(mName != null){
                    mName.setText(userServersListEntity.getSkill_name());
                }

                if(mPrice != null){
                    mPrice.setText(userServersListEntity.getPrice());
                }
                if(mOrderNum != null){
                    // Wraps the receive count in the label text, e.g. a count of 12 gives "服务12单".
                    mOrderNum.setText("服务"+userServersListEntity.getReceive_number()+"单");
                }

                // Loads the skill icon into the image view, cropped to a circle, with the request
                // tied to the holder's context.
                Glide.with(getContext())
                        .load(userServersListEntity.getSkill_ico())
                        .circleCrop()
                        .into(mImg);

            }
        }
    }
}
