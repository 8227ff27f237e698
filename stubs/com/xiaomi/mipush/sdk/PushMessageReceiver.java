// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.PushMessageReceiver): the receiver the push
// service calls back. A broadcast with one of the actions below carries a MiPushMessage or a
// MiPushCommandMessage under EXTRA_MESSAGE and is handed to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive calls the callback for the broadcast's action on the thread that delivers it; a
 * register result goes to onCommandResult, then onReceiveRegisterResult. A broadcast whose payload
 * type does not match its action is ignored.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "mipush_payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Object payload = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (ACTION_PASS_THROUGH.equals(action)) {
                onReceivePassThroughMessage(context, message);
            } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, message);
            } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
                onNotificationMessageClicked(context, message);
            }
        } else if (payload instanceof MiPushCommandMessage && ACTION_COMMAND_RESULT.equals(action)) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
