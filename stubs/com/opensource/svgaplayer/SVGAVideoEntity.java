// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity): a parsed animation. The
// stand-in does not render SVGA, so it only names the asset it came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String mSource;

    /**
     * Keeps only the source name, with no frames or sprites.
     */
    public SVGAVideoEntity(String source) {
        mSource = source;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity(" + mSource + ")";
    }
}
