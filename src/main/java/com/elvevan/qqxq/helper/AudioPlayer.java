/*
 * Records microphone audio into an AAC file in an MPEG-4 container under the app cache, and
 * reports progress to a listener on the main thread. startRecord creates the recorder and
 * schedules mUpdateStatus, which reposts itself every UPDATE_INTERVAL milliseconds while a
 * recorder exists. stopRecord and cancelRecord both go through release, which cancels the ticks
 * and frees the recorder; stopRecord then hands the file to the listener and cancelRecord deletes
 * it. A non-null mMediaRecorder marks that a recording is running, and only one runs at a time.
 */
package com.elvevan.qqxq.helper;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elvevan.qqxq.common.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录音：开始后每 100 毫秒报告一次音量（分贝）和已录时长（毫秒），停止时报告录好的文件
 */
public class AudioPlayer {

    private static final int UPDATE_INTERVAL = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;
    private OnAudioStatusUpdateListener mListener;

    private final Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            if (mMediaRecorder == null) {
                return;
            }
            int amplitude = mMediaRecorder.getMaxAmplitude();
            // Converts the peak amplitude since the previous read into decibels relative to 1. For
            // example, an amplitude of 1000 gives 20 × 3 = 60. An amplitude of 0 or 1 gives 0
            // instead of a negative or infinite log10 result.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (mListener != null) {
                mListener.onUpdate(db, SystemClock.elapsedRealtime() - mStartTime);
            }
            // Checked again because the listener may have stopped the recording inside onUpdate.
            // Without this check, a stray tick would be posted after release had already removed
            // the callbacks.
            if (mMediaRecorder != null) {
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音到缓存目录下的新文件；已经在录时不做什么
     */
    public void startRecord() {
        if (mMediaRecorder != null) {
            return;
        }
        File dir = new File(MyApplication.getInstance().getCacheDir(), "voice");
        dir.mkdirs();
        // Naming the file by the current time in milliseconds gives each recording its own file.
        mFilePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            mFilePath = null;
            return;
        }
        mMediaRecorder = recorder;
        // The start time is taken only after start succeeds, so reported durations count from when
        // recording actually began.
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mUpdateStatus, UPDATE_INTERVAL);
    }

    /**
     * 停止录音并把文件交给监听；没在录时不做什么
     */
    public void stopRecord() {
        String path = release();
        if (path != null && mListener != null) {
            mListener.onStop(path);
        }
    }

    /**
     * 停止录音并删掉文件，不通知监听；没在录时不做什么
     */
    public void cancelRecord() {
        String path = release();
        if (path != null) {
            new File(path).delete();
        }
    }

    private String release() {
        if (mMediaRecorder == null) {
            return null;
        }
        // Ticks are removed before stopping, so no pending tick reads the amplitude of a recorder
        // that is being torn down.
        mHandler.removeCallbacks(mUpdateStatus);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录得太短时 stop 会抛出，文件照样交出去，由调用方判断时长
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        // mFilePath is not cleared here, so the path is returned even when stop threw. The next
        // startRecord overwrites it.
        return mFilePath;
    }

    public interface OnAudioStatusUpdateListener {

        /**
         * @param db   当前音量
         * @param time 已录时长，毫秒
         */
        void onUpdate(double db, long time);

        /**
         * @param filePath 录好的文件
         */
        void onStop(String filePath);
    }
}
