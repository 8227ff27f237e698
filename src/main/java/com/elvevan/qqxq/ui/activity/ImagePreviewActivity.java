/*
 * Shows one or more image URLs full screen in a ViewPager that opens on a chosen page. The static
 * start methods put the URL list and a clamped start index into the intent. initData reads them
 * back, builds one ImageView per page, loads each with Glide and keeps a page indicator in step
 * with paging. An intent without images closes the screen at once.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of one or more pictures; swipe between them, tap one to close.
 */
public final class ImagePreviewActivity extends MyActivity {

    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_INDEX = "index";

    public static void start(Context context, String url) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        start(context, images, 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IMAGES, new ArrayList<>(urls));
        // Clamps the start page into the list. With 3 URLs, index 5 becomes min(5, 2) = 2, and
        // index -1 becomes max(0, -1) = 0.
        intent.putExtra(INTENT_KEY_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private TextView mIndicatorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    protected void initData() {
        List<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide.with ties the load to this activity, so it stops when the activity is
                // destroyed.
                Glide.with(ImagePreviewActivity.this).load(images.get(position)).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages outside the pager's offscreen range are removed here, and instantiateItem
                // rebuilds them when they are swiped back.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so the third of five pages reads 3/5.
                mIndicatorView.setText((position + 1) + "/" + images.size());
            }
        });
        int index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
        mViewPager.setCurrentItem(index);
        // Setting the page that is already showing, such as 0, does not fire onPageSelected, so
        // the first indicator text is set directly.
        mIndicatorView.setText((index + 1) + "/" + images.size());
        // A single image needs no indicator.
        mIndicatorView.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
