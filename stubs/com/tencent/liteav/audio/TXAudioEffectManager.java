// Stand-in for TRTC / LiteAV (com.tencent.liteav.audio.TXAudioEffectManager): background music and
// voice effects of a TRTC room. There is no audio device here, so no music is ever heard: the manager
// only keeps which music is started or paused and at what volume, and tells the observer of a music
// when it starts.
package com.tencent.liteav.audio;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {

    private final Map<Integer, TXMusicPlayObserver> mObservers = new HashMap<>();
    private int mPlayingId = -1;
    private boolean mPaused;
    private int mVolume = 100;

    /** Stops the background music with this id. */
    public void stopPlayMusic(int id) {
        if (mPlayingId == id) {
            mPlayingId = -1;
            mPaused = false;
        }
    }

    /** Starts a music (the one playing before stops); its observer is told with code 0. */
    public void startPlayMusic(AudioMusicParam param) {
        // The path is never opened, so onStart reports 0 even for a missing file. onPlayProgress
        // and onComplete are never called, and the volume is never applied, unlike TRTC, which
        // reports playback progress and the end of the music.
        mPlayingId = param.id;
        mPaused = false;
        TXMusicPlayObserver observer = mObservers.get(param.id);
        if (observer != null) {
            observer.onStart(param.id, 0);
        }
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        mObservers.put(id, observer);
    }

    /** Volume of every background music, 0..100. */
    public void setAllMusicVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
    }

    public void pausePlayMusic(int id) {
        if (mPlayingId == id) {
            mPaused = true;
        }
    }

    public void resumePlayMusic(int id) {
        if (mPlayingId == id) {
            mPaused = false;
        }
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        /** Also sent to the remote listeners of the room. */
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public interface TXMusicPlayObserver {

        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMs, long durationMs);

        void onComplete(int id, int errCode);
    }
}
