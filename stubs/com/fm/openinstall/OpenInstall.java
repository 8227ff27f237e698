// Stand-in for OpenInstall (com.fm.openinstall.OpenInstall): install attribution. Nothing is sent
// anywhere; an install here carries no attribution, so the parameters are empty.
package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    private OpenInstall() {
    }

    /** Nothing to set up: no attribution service is reached. */
    public static void init(Context context) {
    }

    /** Hands the install parameters (empty: no attribution) to the listener. */
    public static void getInstall(AppInstallAdapter listener) {
        if (listener != null) {
            // Answers at once on the calling thread, while the real SDK answers after querying its
            // server.
            listener.onInstall(new AppData(""));
        }
    }
}
