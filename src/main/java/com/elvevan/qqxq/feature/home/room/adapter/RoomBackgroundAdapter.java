/*
 * Lists room background choices. Each row loads the background image with Glide and shows a
 * selection marker when the entry's select flag is true.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.RoomBackgroundData;
import com.hjq.base.BaseAdapter;

public class RoomBackgroundAdapter extends MyAdapter<RoomBackgroundData> {

    public RoomBackgroundAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomBackgroundAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RoomBackgroundAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder  {

        private ImageView mImg;
        private ImageView mStuta;

        private ViewHolder() {
            super(R.layout.item_room_background);
            mImg    = findViewById(R.id.iv_room_background);
            mStuta  = findViewById(R.id.iv_room_background_select);
        }

        @Override
        public void onBindView(int position) {
            // Unlike the marker below, the image view is not null-checked, so the layout must
            // contain iv_room_background.
            Glide.with(getContext()).load(getItem(position).getBackground_image()).into(mImg);
            if (mStuta != null) {
                // The marker's visibility is set in both branches, so a recycled row never keeps
                // the marker from an earlier selected entry.
                if(getItem(position).getSelect()){
                    mStuta.setVisibility(View.VISIBLE);
                }else {
                    mStuta.setVisibility(View.GONE);
                }
            }
        }
    }
}
