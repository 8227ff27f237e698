/*
 * Builds its view in code instead of from a layout, then plays the URL passed through start. start
 * rejects an empty URL, and adds the new-task flag when the context is not an Activity, because
 * Android requires that flag to start an activity from such a context. initView creates the
 * VideoView before initData reads the extras and starts playback, and onPause pauses it whenever
 * the screen leaves the foreground.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elvevan.qqxq.common.MyActivity;

/**
 * Plays one video full screen with the system playback controls; the title names it.
 */
public final class VideoPlayActivity extends MyActivity {

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_TITLE = "title";

    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        // No layout id is given here; initView sets the content view itself.
        return 0;
    }

    @Override
    protected void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mVideoView = new VideoView(this);
        // Full width, wrap-content height and centred, so the picture sits in the middle of the
        // black background.
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        // A missing title becomes an empty string, so the title bar is blanked rather than showing
        // a default.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(INTENT_KEY_URL)));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }
}
