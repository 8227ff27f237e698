package com.elvevan.qqxq.helper

/**
 * Listens for changes to media playback state.
 */
interface PlaybackInfoListener {
    /**
     * Receives a state code whose values are defined by the implementer.
     */
    fun onStateChanged(state: Int)
    fun onPositionChanged(position: Int)
    fun onPlaybackCompleted()

    /**
     * @param duration Duration of the loaded media file.
     */
    fun onTotalDuration(duration: Int)
}
