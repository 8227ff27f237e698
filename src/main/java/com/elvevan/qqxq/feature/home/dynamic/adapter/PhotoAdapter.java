/*
 * Shows a grid of PhotoData items in which one mode value, shared by all rows, decides whether
 * each photo is covered by a mask and a lock icon. setType writes the mode, but onBindView reads
 * it only at bind time, so rows already on screen change only when they are bound again. An entry
 * whose path is the marker "image_add" becomes the add-photo slot and is never masked.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.PhotoData;
import com.hjq.base.BaseAdapter;

public class PhotoAdapter extends MyAdapter<PhotoData> {

    /**
     * isLook starts at 0, so a new adapter shows the mask until another value is set here.
     */
    public void setType(int type) {
        isLook = type;
    }

    public int getType() {
        return isLook;
    }

    private int isLook;//为0时显示遮罩背景和锁图标

    public PhotoAdapter(@NonNull Context context) {
        super(context);


    }


    @NonNull
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new PhotoAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mPhoto;
        private ImageView mBg;
        private ImageView mLock;

        private ViewHolder() {

            super(R.layout.item_photo_image);

            mPhoto = findViewById(R.id.iv_image_photo);
            mBg = findViewById(R.id.iv_image_photo_bg);
            mLock = findViewById(R.id.iv_image_lock);

        }

        @Override
        public void onBindView(int position) {
            // Every value other than 0 hides the overlay.
            if (isLook == 0) {
                mBg.setVisibility(View.VISIBLE);
                mLock.setVisibility(View.VISIBLE);
            } else {
                mBg.setVisibility(View.GONE);
                mLock.setVisibility(View.GONE);
            }

            // This check runs after the mode check and overrides it. The add slot therefore has
            // its mask and lock hidden even when isLook is 0.
            if (getItem(position).getFile_path_image().equals("image_add")) {
                Glide.with(getContext())
                        .load(R.mipmap.dynamic_add_photo_ic)
                        .into(mPhoto);
                mBg.setVisibility(View.GONE);
                mLock.setVisibility(View.GONE);
            } else {
                // Real photos are center-cropped to fill the cell; the add icon above is loaded
                // without cropping.
                Glide.with(getContext())
                        .load(getItem(position).getFile_path_image())
                        .centerCrop()
                        .into(mPhoto);
            }
        }
    }

}
