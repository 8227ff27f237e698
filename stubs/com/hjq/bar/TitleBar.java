// Stand-in for TitleBar (com.hjq.bar): a bar with a left (back), a centred title and a right text.
// In XML the texts can be given as app:title / app:leftTitle / app:rightTitle (attributes the app declares);
// without a title the activity's title is shown.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";

    private static ITitleBarStyle sDefaultStyle;

    /** Sets the style of every TitleBar created afterwards. */
    public static void initStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int horizontal = dp(12);
        int minHeight = dp(48);

        mLeftView = createView(context, 15, Color.parseColor("#666666"));
        mLeftView.setMinWidth(minHeight);
        mLeftView.setPadding(horizontal, 0, horizontal, 0);
        mLeftView.setCompoundDrawablePadding(dp(4));
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = createView(context, 17, Color.parseColor("#222222"));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleParams.leftMargin = minHeight + horizontal;
        titleParams.rightMargin = minHeight + horizontal;
        addView(mTitleView, titleParams);

        mRightView = createView(context, 15, Color.parseColor("#666666"));
        mRightView.setPadding(horizontal, 0, horizontal, 0);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        setMinimumHeight(minHeight);
        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        // In this stub the style only gives the background and the back icon; the text sizes,
        // colours and height are fixed, and no bottom divider line is added, unlike the library's
        // TitleBar, which takes these from its style and attributes.
        if (sDefaultStyle != null) {
            if (getBackground() == null) {
                setBackground(sDefaultStyle.getBackground());
            }
            Drawable backIcon = sDefaultStyle.getBackIcon();
            if (backIcon != null) {
                mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(backIcon, null, null, null);
            }
        }

        CharSequence title = attrs != null ? readText(context, attrs, "title") : null;
        if (TextUtils.isEmpty(title)) {
            Activity activity = findActivity(context);
            title = activity != null ? activity.getTitle() : null;
        }
        mTitleView.setText(title);
        if (attrs != null) {
            mLeftView.setText(readText(context, attrs, "leftTitle"));
            mRightView.setText(readText(context, attrs, "rightTitle"));
        }
    }

    private TextView createView(Context context, int textSizeSp, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static CharSequence readText(Context context, AttributeSet attrs, String name) {
        int id = attrs.getAttributeResourceValue(NS_APP, name, 0);
        if (id != 0) {
            return context.getText(id);
        }
        return attrs.getAttributeValue(NS_APP, name);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }
}
