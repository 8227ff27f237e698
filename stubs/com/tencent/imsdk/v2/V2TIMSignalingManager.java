// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMSignalingManager): reads call signals from
// custom messages whose JSON payload has an "actionType".
package com.tencent.imsdk.v2;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class V2TIMSignalingManager {

    static final V2TIMSignalingManager INSTANCE = new V2TIMSignalingManager();

    private V2TIMSignalingManager() {
    }

    /** The signal in message, or null when it is no signaling message. */
    public V2TIMSignalingInfo getSignalingInfo(V2TIMMessage message) {
        if (message == null || message.getCustomElem() == null || message.getCustomElem().getData() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
            return json.has("actionType") ? new V2TIMSignalingInfo(json.getInt("actionType")) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
