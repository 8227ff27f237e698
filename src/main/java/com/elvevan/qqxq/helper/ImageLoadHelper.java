package com.elvevan.qqxq.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;

/**
 * Glide 图片加载
 */
public final class ImageLoadHelper {

    private ImageLoadHelper() {
    }

    /**
     * 加载网络图片并裁剪成圆形（头像）
     */
    public static void glideShowCircleImageWithUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .error(R.mipmap.lodding_img_ic)
                .fallback(R.mipmap.lodding_img_ic)
                .circleCrop()
                .into(imageView);
    }

    /**
     * 加载网络图片
     */
    public static void glideShowImageWithUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .error(R.mipmap.lodding_img_ic)
                .fallback(R.mipmap.lodding_img_ic)
                .into(imageView);
    }
}
