package com.elvevan.qqxq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.common.MyActivity;

/**
 * 查看大图：黑底上完整显示一张图片，点一下关闭
 */
public final class ImagePreviewActivity extends MyActivity {

    private static final String INTENT_KEY_IMAGE = "image";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(INTENT_KEY_IMAGE, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
    }

    @Override
    protected void initData() {
        Glide.with(this)
                .load(getIntent().getStringExtra(INTENT_KEY_IMAGE))
                .into((ImageView) getContentView().getChildAt(0));
    }
}
