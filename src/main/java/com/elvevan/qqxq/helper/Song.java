/*
 * Holds one local track's metadata plus a flag marking the item that is currently playing; it is a
 * plain mutable bean with no validation.
 */
package com.elvevan.qqxq.helper;

/**
 * 本地音乐库中的一首歌
 */
public class Song {

    private String name;
    private String singer;
    private String path;
    private long size;
    private int duration;
    private long albumId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * No constructor sets it, so every Song starts as not playing until setPlay(true) is called.
     */
    private boolean play;

    /** 歌曲的编号：song 表的 song_id 列（存的是专辑编号），也作播放器里的音乐编号 */
    public long getId() {
        // getId and getAlbumId read the same field, so two songs with the same album id also share
        // an id.
        return albumId;
    }

    /** 是否是正在播放的那一首 */
    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
