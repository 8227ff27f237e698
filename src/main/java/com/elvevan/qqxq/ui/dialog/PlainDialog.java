/*
 * Builds a dialog's view in code for subclasses, which call column first and then exactly one of
 * cancelAndAction or confirmButton, usually from onCreate. column measures the padding and keeps
 * it in mPadding, which both button methods reuse. If a button method runs without column first,
 * every button padding is 0. Each button method adds its row to the column, makes the column the
 * dialog's content and returns the button so the caller can attach its click work.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog laid out in code: a white column that starts with a message line and ends with its buttons
 * (取消 and an action, or a single centred 确定). Subclasses add what goes between and the buttons' work.
 */
public abstract class PlainDialog extends Dialog {

    /** Padding of the column, in pixels */
    private int mPadding;

    protected PlainDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Starts the column: padding in dp, then the message in textSize sp. */
    protected LinearLayout column(int paddingDp, String message, int textSize) {
        // dp become pixels by the screen density, truncated: 24 dp at density 2.75 gives 66 px.
        mPadding = (int) (getContext().getResources().getDisplayMetrics().density * paddingDp);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(mPadding, mPadding, mPadding, mPadding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(getContext());
        title.setText(message);
        title.setTextSize(textSize);
        root.addView(title);
        return root;
    }

    /** Ends the column with 取消 (closes the dialog) and the action button, and shows it; returns the action button. */
    protected TextView cancelAndAction(LinearLayout root, String actionText) {
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        // Half the padding goes above and a full padding to the right. With the action's left
        // padding, that puts two paddings between the two words.
        cancel.setPadding(0, mPadding / 2, mPadding, 0);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        TextView action = new TextView(getContext());
        action.setText(actionText);
        action.setPadding(mPadding, mPadding / 2, 0, 0);
        buttons.addView(action);
        root.addView(buttons);

        setContentView(root);
        return action;
    }

    /** Centres the column, ends it with a 确定 button and shows it; returns the button. */
    protected TextView confirmButton(LinearLayout root) {
        // This applies to the whole column, so the message above is centred too.
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView confirm = new TextView(getContext());
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setPadding(mPadding, mPadding / 2, mPadding, 0);
        root.addView(confirm);

        setContentView(root);
        return confirm;
    }
}
