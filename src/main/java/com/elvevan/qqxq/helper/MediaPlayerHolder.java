/*
 * Holds one PlaybackInfoListener reference, replaced by each call to its setter.
 */
package com.elvevan.qqxq.helper;

/**
 * 播放器的持有者：播放状态（开始、进度、结束、总时长）报告给 PlaybackInfoListener
 */
public class MediaPlayerHolder {

    private PlaybackInfoListener mPlaybackInfoListener;

    public void setmPlaybackInfoListener(PlaybackInfoListener listener) {
        mPlaybackInfoListener = listener;
    }
}
