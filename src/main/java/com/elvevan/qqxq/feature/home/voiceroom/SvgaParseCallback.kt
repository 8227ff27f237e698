/*
 * Binds a parsed SVGA animation to the given image view; parse errors are ignored, and a null view
 * drops the result.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

//SVGA的解析回调
class SvgaParseCallback(private val svgaImageView: SVGAImageView?) : SVGAParser.ParseCompletion {

    override fun onError() {}

    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
        if (svgaImageView != null) {
            svgaImageView.videoItem = svgaVideoEntity
            // Moves to frame 0 and, with true, plays on from there.
            svgaImageView.stepToFrame(0, true)
        }
    }
}
