/*
 * Plays an SVGA animation fetched from a URL on one SVGAImageView and hands the parse result to
 * SvgaParseCallback.
 */
package com.elvevan.qqxq.other;

import android.content.Context;
import android.view.View;

import com.elvevan.qqxq.feature.home.voiceroom.SvgaParseCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 在一个 SVGAImageView 上播放网络 SVGA（头饰等）；initAnimator 要先于 startAnimator
 */
public class SvgaUtils {

    private final Context context;
    private final SVGAImageView svgaImageView;
    /**
     * Null until initAnimator runs; startAnimator dereferences it, so calling startAnimator first
     * throws NullPointerException.
     */
    private SVGAParser parser;

    public SvgaUtils(Context context, SVGAImageView svgaImageView) {
        this.context = context;
        this.svgaImageView = svgaImageView;
    }

    public void initAnimator() {
        parser = new SVGAParser(context);
    }

    /**
     * 解析地址上的动画，解析完从第一帧播放（SvgaParseCallback）；地址无效时不显示
     */
    public void startAnimator(String url) {
        try {
            // The view is made visible as soon as decoding is requested, before the animation
            // arrives through the callback.
            parser.decodeFromURL(new URL(url), new SvgaParseCallback(svgaImageView));
            svgaImageView.setVisibility(View.VISIBLE);
        } catch (MalformedURLException e) {
            svgaImageView.setVisibility(View.GONE);
        }
    }
}
