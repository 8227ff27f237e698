// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushMessage): one pushed message with its
// title, text and extra key/value pairs, as handed to the receiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String title;
    private String content;
    private HashMap<String, String> extra = new HashMap<>();

    public MiPushMessage(String title, String content, Map<String, String> extra) {
        this.title = title;
        this.content = content;
        if (extra != null) {
            this.extra.putAll(extra);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
