// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMImageElem): the picture of a message, listed
// as original, large and thumbnail like the service does; all three point at the sent file.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {

    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        for (int i = 0; i < 3; i++) {
            imageList.add(new V2TIMImage(path));
        }
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /**
     * Lacks the SDK's getType, width and height, so only list order tells the three apart.
     */
    public static class V2TIMImage {

        private final String url;

        V2TIMImage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
