/*
 * Advances a shared queue of face animations on the anchor's image view: each finished animation
 * clears the view and resets isPlay before the next step is chosen.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.elvevan.qqxq.R

//表情动画回调
class FaceAnimationCallback(private val activity: VoiceRoomActivity, private val  mdata: MutableList<String>): Animatable2Compat.AnimationCallback() {

    override fun onAnimationStart(drawable: Drawable) {
        super.onAnimationStart(drawable)
    }

    override fun onAnimationEnd(drawable: Drawable) {
        activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_anchor_face).setImageDrawable(null)
        activity.isPlay = false
        // A non-empty list loses its first entry and goes back to playFace, even when that leaves
        // it empty; an already empty list hides the view instead.
        if(mdata.size>0){
            mdata.removeAt(0)
            activity.playFace(mdata)
        }else{
            activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_anchor_face).visibility = View.GONE
        }
    }
}
