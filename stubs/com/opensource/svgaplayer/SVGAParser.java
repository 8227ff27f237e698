// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser): checks that an .svga asset (or URL)
// can be opened and reports the result on the main thread. The animation itself is not decoded (no
// renderer here).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean found;
        // Opens the asset on the calling thread only to check that it exists; the real SVGAParser
        // decodes the animation on a background thread.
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

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    /** Fetches the URL on a worker thread; an answer other than 200 counts as an error. */
    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        new Thread(() -> {
            boolean ok;
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                ok = false;
            }
            boolean found = ok;
            mMainHandler.post(() -> {
                if (callback == null) {
                    return;
                }
                if (found) {
                    callback.onComplete(new SVGAVideoEntity(url.toString()));
                } else {
                    callback.onError();
                }
            });
        }).start();
    }

    private int mFrameWidth;
    private int mFrameHeight;

    /** The shared parser is set up once with the application context; nothing else to prepare here */
    public void init(Context context) {
    }

    /** Size the decoded frames are scaled to */
    public void setFrameSize(int width, int height) {
        // The size is stored but never read here, while the real parser scales decoded frames to
        // it.
        mFrameWidth = width;
        mFrameHeight = height;
    }
}
