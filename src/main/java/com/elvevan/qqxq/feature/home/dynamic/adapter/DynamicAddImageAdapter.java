/*
 * Fills the image grid used when composing a post, where each String item is either an image
 * source or the marker "image_add". onBindView loads the add-photo icon for the marker and passes
 * any other string straight to Glide.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.hjq.base.BaseAdapter;

public class DynamicAddImageAdapter extends MyAdapter<String> {

    public DynamicAddImageAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicAddImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DynamicAddImageAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;

        private ViewHolder() {

            super(R.layout.item_dynamic_add_image);

            mImage = findViewById(R.id.iv_dynamic_add_image);
        }

        @Override
        public void onBindView(int position ) {

            // The add slot is an ordinary entry in the same list, so it sits at whatever index the
            // caller places it. Only an exact match with the marker counts; a path or URL always
            // goes to the else branch.
            if (getItem(position).equals("image_add")){
                Glide.with(getContext())
                        .load(R.mipmap.dynamic_add_photo_ic)
                        .into(mImage);
            }else {
                Glide.with(getContext())
                        .load(getItem(position))
                        .into(mImage);
            }
        }
    }

}
