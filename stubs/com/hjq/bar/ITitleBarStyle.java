// Stand-in for TitleBar (com.hjq.bar): the look every TitleBar takes unless its layout says otherwise.
package com.hjq.bar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    /** Background of the bar (used when the layout gives none). */
    Drawable getBackground();

    /** Icon of the left (back) part, or null. */
    Drawable getBackIcon();
}
