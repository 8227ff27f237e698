/*
 * Receives result callbacks from the push SDK through ICallBackResultService. A successful
 * registration hands over a register ID, which is saved with SpConfigUtils.setRegToken. The Xiaomi
 * receiver in this package writes to the same token slot. The other callbacks only log their
 * response codes. createNotificationChannel sets up the channel that posted notifications are
 * shown under, and it acts only on Android O and later.
 */
package com.elvevan.qqxq.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.elvevan.qqxq.sp.SpConfigUtils;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OPPOPushImpl implements ICallBackResultService {

    private static final String TAG = "OPPOPushImpl";

    @Override
    public void onRegister(int responseCode, String registerID) {
        // registerID is saved whatever responseCode says, so the stored token is whatever value
        // the SDK passes in.
        Log.e(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerID);
        //token下来啦，保存到本地
        SpConfigUtils.setRegToken(registerID);
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.e(TAG, "onUnRegister responseCode: " + responseCode);
    }

    @Override
    public void onSetPushTime(int responseCode, String s) {
        Log.e(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + s);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        Log.e(TAG, "onGetPushStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        Log.e(TAG, "onGetNotificationStatus responseCode: " + responseCode + " status: " + status);
    }

    /**
     * Below API 26 this does nothing, since the platform has no channels there. Calling it again
     * with the same id "wow" updates the existing channel rather than adding a second one.
     */
    public void createNotificationChannel(Context context) {
        // 通知渠道的id
        String id = "wow";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "奇奇星遇";
        // 用户可以看到的通知渠道的描述
        String description = "奇奇星遇";
        // Default importance lets notifications make sound without peeking onto the screen.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 最后在notificationmanager中创建该通知渠道
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
