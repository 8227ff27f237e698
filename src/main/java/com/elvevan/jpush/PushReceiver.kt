/*
 * Receives JPush callbacks and turns two of them into app actions. A custom message's extra JSON
 * is parsed by Gson into an AppBroadcastNoticEntity and posted on the APP_BROADCAST LiveEventBus
 * channel, where observers registered through LiveEventUtils.noticeAppBroadcast pick it up.
 * Opening a notification whose extras carry msg_type 1 launches SystemNoticeActivity. The
 * remaining callbacks only log, and no state is kept between callbacks apart from the log tag.
 */
package com.elvevan.jpush

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.elvevan.qqxq.event.LiveEventList
import com.elvevan.qqxq.event.LiveEventUtils
import com.elvevan.qqxq.ui.activity.SystemNoticeActivity
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

import org.json.JSONObject

class PushReceiver : JPushMessageReceiver() {
    private val TAG = "PushMessageReceiver"

    /**
     * 应用外的消息通知
     */
    override fun onMessage(context: android.content.Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        // Parsing and posting happen in processCustomMessage, which catches its own exceptions, so
        // this callback does not throw from it.
        processCustomMessage(customMessage)
    }

    /**
     * 应用外的通知点击事件
     */
    override fun onNotifyMessageOpened(
        context: android.content.Context,
        message: NotificationMessage
    ) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        // Malformed extras JSON or a failed launch is caught as Throwable and ignored, so the tap
        // then has no effect.
        try {
            val jsonObject =
                JSONObject(message.notificationExtras)
            // optInt yields 0 when msg_type is missing or not numeric, so such notifications fall
            // through and open nothing.
            val msgType = jsonObject.optInt("msg_type")
            if (msgType == 1) {
                //平台消息点击后跳转到系统通知页面
                val mIntent = Intent(context, SystemNoticeActivity::class.java)
                val bundle = Bundle()
                // The title and body are stored under JPush's own extra keys, so the activity has
                // to read those same keys to show them.
                bundle.putString(
                    "cn.jpush.android.NOTIFICATION_CONTENT_TITLE",
                    message.notificationTitle
                )
                bundle.putString("cn.jpush.android.ALERT", message.notificationContent)
                mIntent.putExtras(bundle)
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // NEW_TASK is required to start an activity from a receiver context; this
                // assignment replaces the previous one, so the intent ends up with NEW_TASK plus
                // CLEAR_TOP, which clears activities above an existing SystemNoticeActivity
                // instead of stacking another.
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(mIntent)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 应用外的通知点击的自定义事件
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The double-bang throws if the intent has no extras at all; a bundle present without the
        // key returns null and is handled below.
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        // Only the three known extras are told apart, and each branch just logs.
        if (nActionExtra == "my_extra1") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
        } else if (nActionExtra == "my_extra2") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
        } else if (nActionExtra == "my_extra3") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    /**
     * 应用外的消息接收事件
     * 在这里处理消息接收，先写打印方法
     * 本项目暂没有做处理
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    /**
     * 清除应用外的消息
     */
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    /**
     * 注册的事件回调
     */
    override fun onRegister(context: Context?, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
    }

    /**
     * 一个通道的连接状态
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    /**
     * 一些命令的注册回调
     */
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCo·mmandResult] $cmdMessage")
    }


    /**
     * 解析并处理自定义消息
     * @param customMessage 自定义消息
     */
    private fun processCustomMessage(customMessage: CustomMessage) {
        try {
            val extra = customMessage.extra
            // The whole message is serialised only for the log line; it plays no part in what gets
            // posted.
            val common = Gson().toJson(customMessage)
            Log.e("收到通知=", common)

            // An empty extra means nothing to broadcast, so no event is posted.
            if (extra.isNotEmpty()) {
                val appBroadcastNoticEntity = Gson().fromJson(extra,
                    LiveEventUtils.AppBroadcastNoticEntity::class.java)
                // messageId comes from the push itself rather than the extra JSON, overriding any
                // value Gson parsed there.
                appBroadcastNoticEntity.messageId = customMessage.messageId
                // Posting with get<Any> reaches observers registered with the typed get on the
                // same key, such as noticeAppBroadcast.
                LiveEventBus.get<Any>(LiveEventList.APP_BROADCAST).post(appBroadcastNoticEntity)
            }

        } catch (e: Exception) {
            // Gson syntax errors and similar exceptions are printed and dropped, so one bad
            // message does not crash the receiver.
            e.printStackTrace()
        }
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        // The base implementation runs first; this override only adds a log line.
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

}
