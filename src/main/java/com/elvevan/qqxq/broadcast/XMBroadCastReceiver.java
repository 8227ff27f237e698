/*
 * Handles broadcasts from the Xiaomi push SDK. Arrived and pass-through messages are logged as
 * Gson JSON, and command results are logged by name. A successful register command stores its
 * first argument as the push token through SpConfigUtils.setRegToken, the same slot the OPPO
 * callback writes. Clicking a notification reads a sender value from the message's "ext" extra and
 * opens SplashActivity with it.
 */
package com.elvevan.qqxq.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.splash.SplashActivity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XMBroadCastReceiver  extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.e("onReceivePassThroughMessage==", new Gson().toJson(miPushMessage));
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Assumes the "ext" extra holds JSON with a "sender" field; if getExtra() returns a map
        // without "ext", sender is null and is parsed as empty text, which falls back below.
        String sender = miPushMessage.getExtra().get("ext");
        try {
            // For example, ext {"sender":"42"} gives "42". Ext {"id":1} has no "sender", so
            // getString throws and the catch sets "".
            sender = new JSONObject(sender == null ? "" : sender).getString("sender");
        } catch (JSONException e) {
            e.printStackTrace();
            sender = "";
        }
        // 点击消息新建出来的activity
        Intent sIntent = new Intent(MyApplication.getInstance(), SplashActivity.class);
        sIntent.putExtra("sender",sender);
        sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(sIntent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.e("onNotificationMessageArrived==", new Gson().toJson(miPushMessage));
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e("onCommandResult--", miPushCommandMessage.getCommand());

    }

    // 注册结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        Log.e("onReceiveRegisterResult--", command);
        String regid = null;
        // regid stays null when the SDK sends no arguments or an empty list.
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            regid = arguments.get(0);
        }
        // Only the register command is acted on, and any other command falls through silently.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                Log.e("onReceiveRegisterResult-success", regid);
                // The token is stored only when the result code equals ErrorCode.SUCCESS.
                SpConfigUtils.setRegToken(regid);

            } else {
                //注册失败
                Log.e("onReceiveRegisterResult-fail", "失败");
            }
        }
    }
}
