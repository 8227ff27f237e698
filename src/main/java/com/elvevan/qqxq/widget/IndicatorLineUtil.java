/*
 * Widens or narrows the TabLayout indicator by reaching the internal tab strip through reflection
 * and giving every tab equal weight plus fixed side margins.
 */
package com.elvevan.qqxq.widget;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class IndicatorLineUtil {

	/***
	 * 设置tabLayout,指示器(下划线)的长度
	 * @param tabLayout  控件
	 * @param leftMarginDP  距离左边的点dp
	 * @param rightMarginDP 距离右边的点dp
	 */
	public static void setIndicator (TabLayout tabLayout, int leftMarginDP, int rightMarginDP) {
		// Reaches the private mTabStrip field by reflection. If the field is missing, the
		// method returns without changing the tabs.
		Class<?> tabLayoutClass = TabLayout.class;
		Field tabStrip = null;
		try {
			tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return;
		}
		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabLayout);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// The dp values are converted with the system display metrics, not the TabLayout's
		// context. The int cast truncates, so 5 dp at density 1.5 gives 7 px.
		int leftDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP,Resources.getSystem()
				.getDisplayMetrics());
		int rightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginDP, Resources.getSystem()
				.getDisplayMetrics());



		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// A width of 0 with weight 1 splits the strip evenly, and the margins then shrink each
			// tab and its indicator.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = leftDip;
			params.rightMargin = rightDip;
			child.setLayoutParams(params);
			// Asks the tab to redraw after its padding and margins change.
			child.invalidate();
		}
	}
}
