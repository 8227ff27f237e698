/*
 * Wraps Glide calls for the ways images appear in the app: network pictures shown as circles,
 * as-is or with rounded corners; local resources shown as circles; and animated GIFs from
 * resources or URLs. Each method returns at once when the view is null. Otherwise it starts an
 * asynchronous load tied to the given context's lifecycle and places the result into the view. The
 * one-shot GIF variant adds a request listener that limits playback to one loop and runs the
 * caller's callback when playback ends.
 */
package com.elvevan.qqxq.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvevan.qqxq.R;

/**
 * Glide 图片加载
 */
public final class ImageLoadHelper {

    /** 圆角图片的圆角半径，像素 */
    private static final int CORNER_RADIUS = 20;

    private ImageLoadHelper() {
    }

    /**
     * 加载网络图片并裁剪成圆形（头像）
     */
    public static void glideShowCircleImageWithUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // error shows the placeholder when the load fails, and fallback shows it when url is null,
        // so a missing avatar still gets an image. circleCrop then cuts the result to a circle.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.lodding_img_ic)
                .fallback(R.mipmap.lodding_img_ic)
                .circleCrop()
                .into(imageView);
    }

    /**
     * 加载网络图片，原样显示
     */
    public static void glideShowImageWithUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Uses the same placeholders but no transformation, so the view's own scaleType decides
        // how the image fits.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.lodding_img_ic)
                .fallback(R.mipmap.lodding_img_ic)
                .into(imageView);
    }

    /**
     * 加载网络图片，居中裁剪并切圆角
     */
    public static void glideShowCornerImageWithUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Transformations run in the given order. The image is first cropped to fill the view and
        // then its corners are rounded, so the rounding falls on the visible edges.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.lodding_img_ic)
                .fallback(R.mipmap.lodding_img_ic)
                .transform(new CenterCrop(), new RoundedCorners(CORNER_RADIUS))
                .into(imageView);
    }

    /**
     * 加载本地图片资源并裁剪成圆形
     */
    public static void glideShowImageWithResourceyuanxing(Context context, int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .load(resId)
                .circleCrop()
                .into(imageView);
    }

    /**
     * 播放本地 GIF 资源，不写磁盘缓存
     */
    public static void glideShowGifNotDiskWithRe(Context context, int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // asGif makes Glide decode an animated GifDrawable. With DiskCacheStrategy.NONE nothing is
        // written to disk, and the result is kept only in the memory cache.
        Glide.with(context)
                .asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * 播放网络 GIF（如表情），不写磁盘缓存
     */
    public static void glideShowGifNotDiskWithUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Because nothing is cached on disk, a URL GIF is downloaded again whenever it is no
        // longer in the memory cache.
        Glide.with(context)
                .asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * 本地 GIF 资源只播放一遍（如骰子），停在最后一帧；onEnd 不为 null 时播完后调用
     */
    public static void glideShowGifNotDiskWithReOne(Context context, int resId, ImageView imageView, Runnable onEnd) {
        if (imageView == null) {
            return;
        }
        // The listener runs before Glide hands the drawable to the view, so the loop count is set
        // before the first frame plays.
        Glide.with(context)
                .asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling.
                        // onEnd is never called when the load fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // A loop count of 1 makes the GifDrawable stop after one pass, and that
                        // stop is what lets onAnimationEnd fire.
                        resource.setLoopCount(1);
                        if (onEnd != null) {
                            resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    onEnd.run();
                                }
                            });
                        }
                        // Returning false lets Glide set the drawable on the view and start it, as
                        // it does for any load.
                        return false;
                    }
                })
                .into(imageView);
    }
}
