package com.elvevan.qqxq.other;

import android.content.Context;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 在一个 SVGAImageView 上播放网络 SVGA（头饰等）；initAnimator 要先于 startAnimator
 */
public class SvgaUtils {

    private final Context context;
    private final SVGAImageView svgaImageView;
    private SVGAParser parser;

    public SvgaUtils(Context context, SVGAImageView svgaImageView) {
        this.context = context;
        this.svgaImageView = svgaImageView;
    }

    public void initAnimator() {
        parser = new SVGAParser(context);
    }

    /**
     * 解析地址上的动画，成功后显示并从第一帧播放；地址无效或解析失败时不显示
     */
    public void startAnimator(String url) {
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    svgaImageView.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            svgaImageView.setVisibility(View.GONE);
        }
    }
}
