package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks one video from the device's gallery: tapping a video hands it back.
 * Leaving without a tap counts as a cancel.
 */
public final class VideoSelectActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_VIDEO = "video";
    private static final String INTENT_KEY_DURATION = "duration";
    private static final String INTENT_KEY_SIZE = "size";

    /** Columns of the video grid */
    private static final int SPAN_COUNT = 3;

    public static void start(BaseActivity activity, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            String path = data != null ? data.getStringExtra(INTENT_KEY_VIDEO) : null;
            if (resultCode == Activity.RESULT_OK && path != null) {
                List<VideoBean> videos = new ArrayList<>();
                videos.add(new VideoBean(path, data.getLongExtra(INTENT_KEY_DURATION, 0),
                        data.getLongExtra(INTENT_KEY_SIZE, 0)));
                listener.onSelected(videos);
            } else {
                listener.onCancel();
            }
        });
    }

    private HintLayout mHintLayout;
    private VideoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void initView() {
        setTitle(R.string.ui_video_select_title);
        mHintLayout = findViewById(R.id.hl_video_select_hint);
        RecyclerView listView = findViewById(R.id.rv_video_select_list);
        listView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mAdapter = new VideoAdapter();
        mAdapter.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mHintLayout.setLoading(true);
        mHintLayout.setHint(null);
        mHintLayout.show();
        // Android 13 asks for media videos; earlier versions for external storage.
        String permission = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_VIDEO" : Permission.READ_EXTERNAL_STORAGE;
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        loadVideos();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        mHintLayout.setLoading(false);
                        mHintLayout.setHint(R.string.ui_video_select_no_permission);
                        mHintLayout.show();
                    }
                });
    }

    /** Reads the gallery on a worker thread, newest first, then shows it. */
    private void loadVideos() {
        new Thread(() -> {
            List<VideoBean> videos = queryVideos();
            post(() -> {
                if (isFinishing()) {
                    return;
                }
                mAdapter.setData(videos);
                mHintLayout.setLoading(false);
                if (videos.isEmpty()) {
                    mHintLayout.setHint(R.string.ui_video_select_empty);
                    mHintLayout.show();
                } else {
                    mHintLayout.hide();
                }
            });
        }).start();
    }

    private List<VideoBean> queryVideos() {
        List<VideoBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        String selection = MediaStore.Video.Media.SIZE + ">0";
        String order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, order)) {
            if (cursor == null) {
                return videos;
            }
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumn);
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(durationColumn), cursor.getLong(sizeColumn)));
                }
            }
        }
        return videos;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VideoBean video = mAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra(INTENT_KEY_VIDEO, video.getVideoPath());
        data.putExtra(INTENT_KEY_DURATION, video.getVideoDuration());
        data.putExtra(INTENT_KEY_SIZE, video.getVideoSize());
        setResult(RESULT_OK, data);
        finish();
    }

    /** The video chosen (a list of one) or nothing chosen */
    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> data);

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
                // Square cells
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
                itemView.setLayoutParams(params);
            }

            @Override
            public void onBindView(int position) {
                VideoBean video = getItem(position);
                Glide.with(VideoSelectActivity.this).load(video.getVideoPath()).centerCrop().into(mImageView);
                long seconds = video.getVideoDuration() / 1000;
                mDurationView.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            }
        }
    }
}
