/*
 * Queries the shared music collection through the content resolver and turns each row into a Song.
 * It returns an empty list instead of failing.
 */
package com.elvevan.qqxq.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本机媒体库里的音乐
 */
public final class LocalMusicUtils {

    private LocalMusicUtils() {
    }

    /**
     * 本机的音乐文件（媒体库里标为音乐的），按标题排序；没有或无权读取时为空列表
     */
    public static List<Song> getmusic(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID};
        // The selection keeps rows whose IS_MUSIC flag is non-zero, and the sort order is by
        // title. try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Song song = new Song();
                // Column indexes follow the order of the projection array, so the two must change
                // together. Duration is read as an int of milliseconds.
                song.setName(cursor.getString(0));
                song.setSinger(cursor.getString(1));
                song.setPath(cursor.getString(2));
                song.setSize(cursor.getLong(3));
                song.setDuration(cursor.getInt(4));
                song.setAlbumId(cursor.getLong(5));
                songs.add(song);
            }
        } catch (RuntimeException e) {
            // No permission to read storage: no songs
        }
        return songs;
    }
}
