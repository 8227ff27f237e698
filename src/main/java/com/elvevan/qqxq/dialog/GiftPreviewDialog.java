/*
 * A centred dialog plays an SVGA gift animation fetched from a URL, and has a close button. The
 * builder inflates the layout and wires the close id to onClick. setGiftUrl starts an asynchronous
 * download and parse, whose completion callback loads the result into the SVGA view.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftPreviewDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private final ImageView mClose;
        private final SVGAImageView mGiftUrl;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_gift_preview);
            setGravity(Gravity.CENTER);

            mClose = findViewById(R.id.iv_gift_preview_close);
            mGiftUrl = findViewById(R.id.iv_gift_preview_svga);
            setOnClickListener(R.id.iv_gift_preview_close);
        }

        /**
         * new URL throws MalformedURLException for an unparseable string before any request
         * starts. Decoding finishes later on a callback, so this method returns before the
         * animation is ready.
         */
        public Builder setGiftUrl(String giftUrl) throws MalformedURLException {
            SVGAParser svgaParser = new SVGAParser(getContext());
            URL url = new URL(giftUrl);
            svgaParser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    mGiftUrl.setVideoItem(svgaVideoEntity);
                    // Shows frame 0 and, with the second argument true, starts playback from
                    // there.
                    mGiftUrl.stepToFrame(0,true);
                }

                // A failed download or parse is ignored, leaving the SVGA view without a video
                // item.
                @Override
                public void onError() {
                }
            }, null);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            if (v.getId() == R.id.iv_gift_preview_close) {
                dismiss();
            }
        }
    }
}
