/*
 * Shows the device's videos in a grid and hands the tapped one back through an activity result.
 * The constructor gives the base class its permission and two message strings. queryMedia names
 * the MediaStore columns to read and maps each cursor row to a VideoBean. The pick travels back as
 * three Intent extras, which start's callback rebuilds into a one-item list.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks one video from the device's gallery: tapping a video hands it back.
 * Leaving without a tap counts as a cancel.
 */
public final class VideoSelectActivity extends MediaSelectActivity<VideoSelectActivity.VideoBean> {

    /**
     * onItemClick writes these keys and start's callback reads them. If the path key differs
     * between the two, every pick looks like a cancel; if the duration or size key differs, that
     * value comes back as 0.
     */
    private static final String INTENT_KEY_VIDEO = "video";
    private static final String INTENT_KEY_DURATION = "duration";
    private static final String INTENT_KEY_SIZE = "size";

    /** Columns of the video grid */
    private static final int SPAN_COUNT = 3;

    public static void start(BaseActivity activity, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        // Runs when this screen finishes. Only RESULT_OK with a non-null path counts as a pick. A
        // back press, a null Intent or a missing path all go to onCancel, so each result reaches
        // exactly one of the two listener methods.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            String path = data != null ? data.getStringExtra(INTENT_KEY_VIDEO) : null;
            if (resultCode == Activity.RESULT_OK && path != null) {
                List<VideoBean> videos = new ArrayList<>();
                // Missing duration or size extras read as 0.
                videos.add(new VideoBean(path, data.getLongExtra(INTENT_KEY_DURATION, 0),
                        data.getLongExtra(INTENT_KEY_SIZE, 0)));
                listener.onSelected(videos);
            } else {
                listener.onCancel();
            }
        });
    }

    public VideoSelectActivity() {
        // Android 13 asks for media videos; earlier versions for external storage.
        super(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : Permission.READ_EXTERNAL_STORAGE,
                R.string.ui_video_select_no_permission, R.string.ui_video_select_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void initView() {
        setTitle(R.string.ui_video_select_title);
        initGrid(R.id.hl_video_select_hint, R.id.rv_video_select_list, SPAN_COUNT, new VideoAdapter());
    }

    @Override
    protected List<VideoBean> queryMedia() {
        // DATA holds the file path. DURATION and SIZE are looked up by name in the row mapper, so
        // they must stay in this projection, or getColumnIndexOrThrow throws.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        return queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, (cursor, path) -> new VideoBean(path,
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VideoBean video = mAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra(INTENT_KEY_VIDEO, video.getVideoPath());
        data.putExtra(INTENT_KEY_DURATION, video.getVideoDuration());
        data.putExtra(INTENT_KEY_SIZE, video.getVideoSize());
        // Setting the result before finish is what delivers the pick to start's callback;
        // finishing without it leaves the result as cancelled.
        setResult(RESULT_OK, data);
        finish();
    }

    /** The video chosen (a list of one) or nothing chosen */
    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> data);

        /**
         * Empty by default, so callers that ignore a cancel need not implement it.
         */
        default void onCancel() {
        }
    }

    /** A local video: file path, duration (ms) and size (bytes) */
    public static final class VideoBean {

        private final String mVideoPath;
        private final long mVideoDuration;
        private final long mVideoSize;

        public VideoBean(String path, long duration, long size) {
            mVideoPath = path;
            mVideoDuration = duration;
            mVideoSize = size;
        }

        public String getVideoPath() {
            return mVideoPath;
        }

        public long getVideoDuration() {
            return mVideoDuration;
        }

        public long getVideoSize() {
            return mVideoSize;
        }
    }

    private final class VideoAdapter extends MyAdapter<VideoBean> {

        private VideoAdapter() {
            super(VideoSelectActivity.this);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView mImageView;
            private final TextView mDurationView;

            ViewHolder() {
                super(R.layout.item_video_select);
                mImageView = findViewById(R.id.iv_video_select_image);
                mDurationView = findViewById(R.id.tv_video_select_duration);
                squareCell(itemView);
            }

            @Override
            public void onBindView(int position) {
                VideoBean video = getItem(position);
                Glide.with(VideoSelectActivity.this).load(video.getVideoPath()).centerCrop().into(mImageView);
                // Integer division drops the milliseconds, then minutes and seconds are
                // zero-padded. For example, 125000 ms gives 125 s and shows "02:05". There is no
                // hour field, so 3725 s shows "62:05".
                long seconds = video.getVideoDuration() / 1000;
                mDurationView.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            }
        }
    }
}
