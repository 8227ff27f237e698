// Stand-in for TRTC / LiteAV (com.tencent.liteav.audio.TXAudioEffectManager): background music and
// voice effects of a TRTC room. There is no audio device here, so no music is ever playing.
package com.tencent.liteav.audio;

public class TXAudioEffectManager {

    /** Stops the background music with this id; nothing plays in the stand-in. */
    public void stopPlayMusic(int id) {
    }
}
