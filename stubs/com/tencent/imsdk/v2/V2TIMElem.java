// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMElem): base of a message's content parts.
package com.tencent.imsdk.v2;

public class V2TIMElem {

    /** Progress of a file download: bytes done and in all. */
    public static class V2ProgressInfo {

        /**
         * Unlike the real class, no getters read these.
         */
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }
    }
}
