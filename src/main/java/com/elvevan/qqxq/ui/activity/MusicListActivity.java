/*
 * Lists the songs LocalMusicUtils finds on the device and lets each one be added to the stored
 * song list through SqlLiteHelperManager. start opens the screen for a result and calls the
 * listener whenever it closes, whatever the result code, because additions are written straight to
 * the database while it is open.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.helper.LocalMusicUtils;
import com.elvevan.qqxq.helper.Song;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;
import com.elvevan.qqxq.ui.adapter.MusicListAdapter;
import com.hjq.base.BaseActivity;

import java.util.List;

/**
 * 本地音乐：列出本机的歌曲，点“添加”放进房间的背景音乐列表（song 表）
 */
public final class MusicListActivity extends MyActivity {

    /** 添加列表关闭后回调，调用方据此刷新它的播放列表 */
    public interface OnMusicListener {
        void onChange();
    }

    public static void start(BaseActivity activity, OnMusicListener listener) {
        activity.startActivityForResult(new Intent(activity, MusicListActivity.class), (resultCode, data) -> {
            if (listener != null) {
                listener.onChange();
            }
        });
    }

    private MusicListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_music_local_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts without data; initData fills it.
        mAdapter = new MusicListAdapter(R.layout.item_music_local, null);
        mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Only the add button inside a row acts; other child clicks are ignored.
            if (view.getId() == R.id.music_add) {
                addSong(mAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        List<Song> songs = LocalMusicUtils.getmusic(this);
        mAdapter.setNewData(songs);
        TextView empty = findViewById(R.id.tv_music_local_empty);
        // The empty text shows only when no local song is found.
        empty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 同名的歌只存一次 */
    private void addSong(Song song) {
        if (song == null) {
            return;
        }
        // A song whose name is already stored is refused, because only the name is checked.
        if (SqlLiteHelperManager.getInstance().selectForName(song.getName()) != null) {
            toast("已在播放列表中");
            return;
        }
        SqlLiteHelperManager.getInstance().insertData(song);
        toast("已添加到播放列表");
    }
}
