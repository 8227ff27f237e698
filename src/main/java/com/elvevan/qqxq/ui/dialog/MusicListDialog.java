/*
 * A plain Dialog with no content of its own; the constructor only passes the theme through.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog listing the local songs to play in a chat (only held as a field so far).
 */
public class MusicListDialog extends Dialog {

    public MusicListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
