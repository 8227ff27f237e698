/*
 * Declares the controls a media player wrapper exposes: load a URL, play, pause, seek, reset and
 * release.
 */
package com.elvevan.qqxq.helper

interface PlayerAdapterListener {

    fun reset()

    fun release()

    fun isPlaying(): Boolean

    fun medisaPreparedCompled()

    fun play()

    fun pause()

    fun seekTo(position: Int)

    fun loadMedia(musiUrl: String)

}
