// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser): checks that an .svga asset can be
// opened and reports the result on the main thread. The animation itself is not decoded (no
// renderer here).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(java.io.File file);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        mContext = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean found;
        try (InputStream ignored = mContext.getAssets().open(name)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        boolean ok = found;
        mMainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onComplete(new SVGAVideoEntity(name));
            } else {
                callback.onError();
            }
        });
    }
}
