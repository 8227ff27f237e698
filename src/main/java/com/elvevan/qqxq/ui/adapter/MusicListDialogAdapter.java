/*
 * Lists songs in a dialog, colours the playing song differently and exposes a delete button
 * through the item-child-click listener.
 */
package com.elvevan.qqxq.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.Song;

import java.util.List;

public class MusicListDialogAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    public MusicListDialogAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Song song) {
        if (song==null)return;
        holder
                .setText(R.id.song_name,song.getName())
                .setText(R.id.song_singer,song.getSinger());

        // A playing song shows both lines in red. Any other song shows a black name and a
        // #FF888888 singer. Both branches set colours, so a reused row never keeps the colour of
        // an earlier song.
        if (song.isPlay()){
            holder.setTextColor(R.id.song_name,Color.RED)
                    .setTextColor(R.id.song_singer,Color.RED);
        }else {
            holder.setTextColor(R.id.song_name,Color.BLACK)
                    .setTextColor(R.id.song_singer,Color.parseColor("#FF888888"));
        }


        // Taps on the delete button are sent to the item-child-click listener with the row's
        // position.
        holder.addOnClickListener(R.id.music_delete);
    }
}
