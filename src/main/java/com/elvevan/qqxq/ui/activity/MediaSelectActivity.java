/*
 * Base for the gallery pickers. Subclasses choose the permission and hint texts in the
 * constructor, call initGrid from their view setup and supply queryMedia. initData shows a loading
 * hint and requests the permission. A grant starts loadMedia, which runs queryMedia on a new
 * thread and posts the result back, while a refusal replaces the loading hint with the
 * no-permission text. The shared queryMedia helper turns a MediaStore table into items through a
 * Row callback.
 */
package com.elvevan.qqxq.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the image and video pickers share: a grid of square cells holding the device's media, newest first,
 * read on a worker thread once the permission is granted, with a hint while loading, without permission
 * or when there is nothing.
 */
abstract class MediaSelectActivity<T> extends MyActivity implements BaseAdapter.OnItemClickListener {

    /** The permission that lets the gallery be read */
    private final String mPermission;
    /** Hints shown when the permission is refused and when the gallery has nothing to pick */
    private final int mNoPermissionHint;
    private final int mEmptyHint;

    private int mSpanCount;
    private HintLayout mHintLayout;
    /**
     * Package-visible so subclasses can read the adapter's items and refresh its cells.
     */
    MyAdapter<T> mAdapter;

    MediaSelectActivity(String permission, int noPermissionHint, int emptyHint) {
        mPermission = permission;
        mNoPermissionHint = noPermissionHint;
        mEmptyHint = emptyHint;
    }

    /** The media to show, read off the main thread */
    protected abstract List<T> queryMedia();

    /** Finds the hint and the grid (spanCount columns) and shows the adapter in the grid. */
    protected void initGrid(int hintId, int listId, int spanCount, MyAdapter<T> adapter) {
        // squareCell divides by this value, so initGrid must run before any cell is created.
        mSpanCount = spanCount;
        mHintLayout = findViewById(hintId);
        RecyclerView listView = findViewById(listId);
        listView.setLayoutManager(new GridLayoutManager(this, spanCount));
        mAdapter = adapter;
        mAdapter.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // initData uses mHintLayout and mAdapter from initGrid, so initGrid has to be called
        // first.
        mHintLayout.setLoading(true);
        mHintLayout.setHint(null);
        mHintLayout.show();
        XXPermissions.with(this)
                .permission(mPermission)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Only one permission is requested, so any grant callback starts loading.
                        loadMedia();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        mHintLayout.setLoading(false);
                        mHintLayout.setHint(mNoPermissionHint);
                        mHintLayout.show();
                    }
                });
    }

    /** Reads the gallery on a worker thread, newest first, then shows it. */
    private void loadMedia() {
        new Thread(() -> {
            List<T> media = queryMedia();
            // Adapter and hint changes must happen on the main thread, so the result is posted
            // back.
            post(() -> {
                // The query may finish after the user has left, and the results are then dropped.
                if (isFinishing()) {
                    return;
                }
                mAdapter.setData(media);
                mHintLayout.setLoading(false);
                if (media.isEmpty()) {
                    mHintLayout.setHint(mEmptyHint);
                    mHintLayout.show();
                } else {
                    mHintLayout.hide();
                }
            });
        }).start();
    }

    /** Rows of the media table at uri with a size, newest first, whose file (DATA column) exists. */
    protected List<T> queryMedia(Uri uri, String[] projection, Row<T> row) {
        List<T> media = new ArrayList<>();
        // Skips rows whose size is zero.
        String selection = MediaStore.MediaColumns.SIZE + ">0";
        String order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        try (Cursor cursor = getContentResolver().query(uri, projection, selection, null, order)) {
            if (cursor == null) {
                return media;
            }
            // getColumnIndexOrThrow needs DATA in the projection, so every caller's projection
            // must include it.
            int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                // Rows whose file is gone or is not a regular file are skipped, so the list can be
                // shorter than the cursor.
                if (path != null && new File(path).isFile()) {
                    media.add(row.read(cursor, path));
                }
            }
        }
        return media;
    }

    /** Makes a grid cell square. */
    protected void squareCell(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // On a screen 1080 pixels wide with 4 columns, each cell is 1080 / 4 = 270 pixels high.
        params.height = getResources().getDisplayMetrics().widthPixels / mSpanCount;
        itemView.setLayoutParams(params);
    }

    /** One picked item made of the cursor's current row and its file path */
    protected interface Row<T> {

        T read(Cursor cursor, String path);
    }
}
