/*
 * Lists songs with name and singer and exposes an add button through the item-child-click
 * listener.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.Song;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    public MusicListAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Song song) {
        if (song==null)return;
        // Each text view is set only if the layout has it, so layouts without a name or singer
        // view also work.
        if (holder.getView(R.id.song_name) != null) {
            holder.setText(R.id.song_name, song.getName());
        }
        if (holder.getView(R.id.song_singer) != null) {
            holder.setText(R.id.song_singer, song.getSinger());
        }
        // Taps on the add button reach the item-child-click listener with this row's position.
        holder.addOnClickListener(R.id.music_add);
    }


}
