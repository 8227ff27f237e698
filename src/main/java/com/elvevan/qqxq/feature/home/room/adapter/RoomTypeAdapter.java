/*
 * Lists room categories from item_room_type and highlights the selected one. Each holder finds its
 * text view once. onBindView reads the item's selected flag to set both the view's selected state
 * and its text color.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.RoomTypeEntityItem;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 房间分类
 */
public final class RoomTypeAdapter extends MyAdapter<RoomTypeEntityItem> {


    public RoomTypeAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    @Override
    public RoomTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mType;

       private ViewHolder() {
            super(R.layout.item_room_type);
            mType = findViewById(R.id.tv_room_type);
        }

        @Override
        public void onBindView(int position) {
            if (mType != null) {
                // Selected items get white text and the selected state, others black text and no
                // selection; both branches set both, so a recycled view keeps no highlight from a
                // previous item.
                if (getItem(position).isSelected()){
                    mType.setSelected(true);
                    mType.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }else {
                    mType.setSelected(false);
                    mType.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
                mType.setText(getItem(position).getName());
            }
        }
    }
}
