// Stand-in for JPush (cn.jpush.android.api.JPushInterface): push registration. No push service is
// reachable from here, so nothing is registered and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Accepts the alias (an empty one clears it) and reports success (code 0) to the callback. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // The callback runs at once on the calling thread, while the real SDK answers later, after
        // its server replies.
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /** Accepts the alias for the request numbered sequence (an empty one clears it). */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
