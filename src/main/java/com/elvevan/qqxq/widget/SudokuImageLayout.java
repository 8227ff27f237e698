/*
 * Shows picture URLs as square cells in a three-column grid, loading each through ImageLoadHelper.
 * Every call to setImageUrls drops the old cells and builds new ones.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.elvevan.qqxq.helper.ImageLoadHelper;

import java.util.List;

/**
 * Grid of up to nine pictures, three to a row; a single picture takes a wider cell of its own.
 */
public final class SudokuImageLayout extends GridLayout {

    private static final int MAX_COUNT = 9;

    public SudokuImageLayout(Context context) {
        this(context, null);
    }

    public SudokuImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    /** Replaces the shown pictures with the given URLs (only the first nine are shown) */
    public void setImageUrls(List<String> urls) {
        removeAllViews();
        // A null list just leaves the grid empty.
        if (urls == null) {
            return;
        }
        int count = Math.min(urls.size(), MAX_COUNT);
        // One picture gets a 180 dp cell, and more get 96 dp each; at density 3 that is 540 px or
        // 288 px.
        int size = (int) (getResources().getDisplayMetrics().density * (count == 1 ? 180 : 96));
        int gap = (int) (getResources().getDisplayMetrics().density * 3);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            // 3 dp on every side, so neighbouring cells sit 6 dp apart.
            params.setMargins(gap, gap, gap, gap);
            addView(image, params);
            ImageLoadHelper.glideShowCornerImageWithUrl(getContext(), urls.get(i), image);
        }
    }
}
