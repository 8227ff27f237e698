/*
 * Runs a TextView marquee without real focus by always reporting the view as focused.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

//自定义TextView类
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //跑马灯效果需要textview获取焦点，所以要复写一下获取焦点的方法
    @Override
    public boolean isFocused() {
        // This returns true whatever the actual focus is, so the marquee keeps scrolling even
        // while another view holds focus.
        return true;
    }

}
