/*
 * Builds a button background that changes on press or selection, either from two XML drawables or
 * from colored GradientDrawables with rounded corners and strokes, and can also set a matching
 * text ColorStateList. Both constructors read the styled attributes once through setAttributeSet.
 * Later, the setBackGround overloads rebuild the selector from color resource ids and reuse the
 * radius and strokeWidth that the XML pass left behind. The selector field is shared state:
 * setEnabled and setClickEnabled replace the background with a flat disabled color and put the
 * last selector back when enabled again.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.R;

public class CustomButton extends AppCompatButton {
    /**
     * Uniform corner radius in px, taken from XML or from the last non-negative setBackGround
     * radius. A value of 0 means no uniform radius, and the disabled background then gets square
     * corners.
     */
    private int radius;
    /**
     * The last state list built. Enabling the button again restores this one.
     */
    private StateListDrawable selector;
    private Drawable drawable;
    /**
     * After construction this holds the XML stroke width, or DisplayUtils.dp2px(1) when a stroke
     * color is given without a width, or 0. The setBackGround overloads draw their strokes with
     * it.
     */
    private int strokeWidth = 2;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributeSet(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context, attrs);
    }

    private void setAttributeSet(final Context context,AttributeSet attributeSet){
        // The numeric indices below are positions in R.styleable.CustomButton and must stay in
        // step with that array's order.
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.CustomButton);
        int normalBgColor = arr.getColor(2, 0);
        int pressedBgColor = arr.getColor(6, 0);
        int strokeColor = arr.getColor(14, 0);
        // getDimension returns pixels as a float, and the cast truncates, so 7.5 px becomes 7.
        radius = (int) arr.getDimension(10, 0);
        int borderRadiusLeftTop = (int) arr.getDimension(9, 0);
        int borderRadiusLeftBottom = (int) arr.getDimension(8, 0);
        int borderRadiusRightTop = (int) arr.getDimension(12, 0);
        int borderRadiusRightBottom = (int) arr.getDimension(11, 0);
        Drawable normalDrawable = arr.getDrawable(1);
        Drawable pressedDrawable = arr.getDrawable(5);
        boolean isSetSelect = arr.getBoolean(0, false);
        int normalTextColor = arr.getColor(4, 0);
        int pressedTextColor = arr.getColor(13, 0);
        strokeWidth = (int) arr.getDimension(15, 0);
        // A stroke color with no width still draws a visible border, 1 dp wide.
        if (strokeColor != 0 && strokeWidth == 0) {
            strokeWidth = DisplayUtils.dp2px(1);
        }
        int normalStrokeColor = arr.getColor(3, 0);
        int pressedStrokeColor = arr.getColor(7, 0);
        // Every value is read before this call, because a TypedArray must not be used after
        // recycle.
        arr.recycle(); //获得属性值
        selector = new StateListDrawable();
        // Both drawables are needed. If only one is given, this falls through to the color path
        // and ignores that drawable.
        if (normalDrawable != null && pressedDrawable!= null) {
            //如果按下状态的背景图存在则会添加到selector中
            if (isSetSelect) {
                selector.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
            } else {
                selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            // The empty state set matches every state, and StateListDrawable uses the first
            // matching entry, so the default must be added last or it would hide the pressed
            // entry.
            selector.addState(new int[]{}, normalDrawable);
            setBackgroundDrawable(selector); //将selector添加到background中
        } else {//创建一个普通状态下的背景gd
            GradientDrawable normalGradientDrawable = new GradientDrawable();
            normalGradientDrawable.setColor(normalBgColor);
            // A uniform radius overrides the four per-corner values.
            if (radius != 0)
                normalGradientDrawable.setCornerRadius(radius);
            else {
                if (borderRadiusLeftTop != 0 || borderRadiusLeftBottom != 0 || borderRadiusRightTop != 0 || borderRadiusRightBottom != 0) {
                    // GradientDrawable expects x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. With corners of 8, 0, 4 and 0 px for top-left,
                    // top-right, bottom-right and bottom-left, the array is {8,8,0,0,4,4,0,0}.
                    normalGradientDrawable.setCornerRadii(new float[]{borderRadiusLeftTop, borderRadiusLeftTop, borderRadiusRightTop, borderRadiusRightTop, borderRadiusRightBottom, borderRadiusRightBottom, borderRadiusLeftBottom, borderRadiusLeftBottom});
                }
            }
            // A per-state stroke color overrides the shared strokeColor. When both are 0, the
            // stroke is drawn transparent with strokeWidth.
            if (normalStrokeColor != 0) {
                normalGradientDrawable.setStroke(strokeWidth, normalStrokeColor);
            } else {
                normalGradientDrawable.setStroke(strokeWidth, strokeColor);
            }
            // A pressed entry is added only when a pressed fill or pressed stroke color is set.
            // Otherwise the selector holds only the default and pressing changes nothing. If only
            // the pressed stroke is set, the pressed fill is color 0, which is transparent.
            if ((pressedBgColor != 0 || pressedStrokeColor != 0)) {
                GradientDrawable pressedGradientDrawable = new GradientDrawable();
                pressedGradientDrawable.setColor(pressedBgColor);
                if (radius != 0)
                    pressedGradientDrawable.setCornerRadius(radius);
                else {
                    if (borderRadiusLeftTop != 0 || borderRadiusLeftBottom != 0 || borderRadiusRightTop != 0 || borderRadiusRightBottom != 0)
                        pressedGradientDrawable.setCornerRadii(new float[]{borderRadiusLeftTop, borderRadiusLeftTop, borderRadiusRightTop, borderRadiusRightTop, borderRadiusRightBottom, borderRadiusRightBottom, borderRadiusLeftBottom, borderRadiusLeftBottom});
                }
                if (pressedStrokeColor != 0) {
                    pressedGradientDrawable.setStroke(strokeWidth, pressedStrokeColor);
                } else {
                    pressedGradientDrawable.setStroke(strokeWidth, strokeColor);
                }
                if (isSetSelect) {
                    selector.addState(new int[]{android.R.attr.state_selected}, pressedGradientDrawable);
                } else {
                    selector.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);
                }
            }
            selector.addState(new int[]{}, normalGradientDrawable);
            setBackgroundDrawable(selector);
            // Text colors are applied only on this color path and only when both are non-zero.
            // Both selected and pressed map to the pressed color, whatever isSetSelect is.
            if (normalTextColor != 0 && pressedTextColor != 0) {
                //设置字体颜色
                int[][] states = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};
                int[] colors = new int[]{pressedTextColor, pressedTextColor, normalTextColor};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                setTextColor(colorStateList);
            }
        }
    }

    /**
     * All color arguments are resource ids that ContextCompat turns into ARGB values. A negative
     * radius keeps the current radius field. Unlike the XML path, isSetSelect here adds both a
     * selected entry and a pressed entry.
     */
    public void setBackGround(int colorResourceId, int pressedColor, int strokeColor, int pressedStrokeColor, int radius, boolean isSetSelect) {
        int colorRes = ContextCompat.getColor(getContext(),colorResourceId);
        int colorResPr = ContextCompat.getColor(getContext(),pressedColor);
        int strokeColorRes = ContextCompat.getColor(getContext(),strokeColor);
        int pressedStrokeColorRes = ContextCompat.getColor(getContext(),pressedStrokeColor);
        selector = new StateListDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorRes);
        GradientDrawable gd_press = new GradientDrawable();
        gd_press.setColor(colorResPr);
        // For example, radius -1 with this.radius 12 rounds both shapes by 12, while radius 6
        // rounds them by 6 and stores 6 for the disabled background.
        if (radius < 0) {
            gd.setCornerRadius(this.radius);
            gd_press.setCornerRadius(this.radius);
        } else {
            this.radius = radius;
            gd.setCornerRadius(radius);
            gd_press.setCornerRadius(this.radius);
        }
        // A stroke is drawn only when both resolved colors are non-zero, so a transparent color
        // leaves both shapes without a border.
        if (strokeColorRes != 0 && pressedStrokeColorRes != 0) {
            gd.setStroke(strokeWidth, strokeColorRes);
            gd_press.setStroke(strokeWidth, pressedStrokeColorRes);
        }
        if (isSetSelect) {
            selector.addState(new int[]{android.R.attr.state_selected}, gd_press);
            selector.addState(new int[]{android.R.attr.state_pressed}, gd_press);
        } else {
            selector.addState(new int[]{android.R.attr.state_pressed}, gd_press);
        }
        selector.addState(new int[]{}, gd);
        setBackgroundDrawable(selector);
    }

    /**
     * Same as the four-color overload, but one stroke color serves both the normal and the pressed
     * shape.
     */
    public void setBackGround(int colorResourceId, int pressedColor, int strokeColor, int radius, boolean isSetSelect) {
        int colorRes = ContextCompat.getColor(getContext(),colorResourceId);
        int colorResPr = ContextCompat.getColor(getContext(),pressedColor);
        int strokeColorRes = ContextCompat.getColor(getContext(),strokeColor);
        selector = new StateListDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorRes);
        GradientDrawable gd_press = new GradientDrawable();
        gd_press.setColor(colorResPr);
        if (radius < 0) {
            gd.setCornerRadius(this.radius);
            gd_press.setCornerRadius(this.radius);
        } else {
            this.radius = radius;
            gd.setCornerRadius(radius);
            gd_press.setCornerRadius(this.radius);
        }
        if (strokeColorRes != 0) {
            gd.setStroke(strokeWidth, strokeColorRes);
            gd_press.setStroke(strokeWidth, strokeColorRes);
        }
        if (isSetSelect) {
            selector.addState(new int[]{android.R.attr.state_selected}, gd_press);
            selector.addState(new int[]{android.R.attr.state_pressed}, gd_press);
        } else {
            selector.addState(new int[]{android.R.attr.state_pressed}, gd_press);
        }
        selector.addState(new int[]{}, gd);
        setBackgroundDrawable(selector);
    }

    /**
     * Same as the overloads above, but draws no stroke at all.
     */
    public void setBackGround(int colorResourceId, int pressedColor, int radius, boolean isSetSelect) {
        int colorRes = ContextCompat.getColor(getContext(),colorResourceId);
        int colorResPr = ContextCompat.getColor(getContext(),pressedColor);
        selector = new StateListDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorRes);
        GradientDrawable gd_press = new GradientDrawable();
        gd_press.setColor(colorResPr);
        if (radius < 0) {
            gd.setCornerRadius(this.radius);
            gd_press.setCornerRadius(this.radius);
        } else {
            this.radius = radius;
            gd.setCornerRadius(radius);
            gd_press.setCornerRadius(this.radius);
        }
        if (isSetSelect) {
            selector.addState(new int[]{android.R.attr.state_selected}, gd_press);
            selector.addState(new int[]{android.R.attr.state_pressed}, gd_press);
        } else {
            selector.addState(new int[]{android.R.attr.state_pressed}, gd_press);
        }
        selector.addState(new int[]{}, gd);
        setBackgroundDrawable(selector);
    }

    /**
     * Takes color resource ids, unlike the platform setTextColor(int), which takes a color value.
     * States are listed selected, pressed, then the empty catch-all last, because ColorStateList
     * uses the first match.
     */
    public void setTextColor(int normalTextColor, int selectedTextColor) {
        int normalTextColorRes =ContextCompat.getColor(getContext(),normalTextColor);
        int pressedTextColorRes = ContextCompat.getColor(getContext(),selectedTextColor);
        int[][] states = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};
        int[] colors = new int[]{pressedTextColorRes, pressedTextColorRes, normalTextColorRes};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the background is swapped here. super.setEnabled is not called, so the view's
        // enabled flag stays as it was. setClickEnabled swaps the background and also changes the
        // flag.
        if (enabled) {
            if (selector != null) {
                setBackgroundDrawable(selector);
            } else {
                setBackgroundDrawable(drawable);
            }
        } else {
            // The disabled shape reuses only the uniform radius, so XML per-corner radii are not
            // carried over.
            if (radius != 0) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
                gd.setCornerRadius(radius);
                setBackgroundDrawable(gd);
            } else {
                setBackgroundColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
            }
        }
    }

    public void setClickEnabled(boolean clickEnabled) {
        if (clickEnabled) {
            if (selector != null) {
                setBackgroundDrawable(selector);
            } else {
                setBackgroundDrawable(drawable);
            }
        } else {
            if (radius != 0) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
                gd.setCornerRadius(radius);
                setBackgroundDrawable(gd);
            } else {
                setBackgroundColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
            }
        }
        // The background is swapped first, then the real enabled flag is changed, so clicks stop
        // or resume together with the look.
        super.setEnabled(clickEnabled);
    }

    /**
     * Changes the enabled flag but leaves the current background as it is.
     */
    public void setJustEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
