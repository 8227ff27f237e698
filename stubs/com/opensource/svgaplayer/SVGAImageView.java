// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAImageView): an ImageView that holds the
// animation given to it; nothing is drawn (no renderer here).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGAVideoEntity mVideoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    /** Would show a frame of the current animation; with no renderer here nothing is drawn. */
    public void stepToFrame(int frame, boolean andPlay) {
    }
}
