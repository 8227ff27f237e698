/*
 * A plain ViewPager subclass that only passes both constructors to ViewPager, so it pages exactly
 * as ViewPager does.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager used in layouts (room type pages of the room list); it adds nothing to ViewPager
 * that its users call.
 */
public final class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
