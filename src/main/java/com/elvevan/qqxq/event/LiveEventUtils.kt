/*
 * Wraps LiveEventBus subscriptions for keys in LiveEventList and defines the payload types those
 * channels carry. Each observe method takes a LifecycleOwner, so delivery follows that owner's
 * lifecycle and callers need not unregister by hand. The payload class passed to get must match
 * what the poster sends; AppBroadcastNoticEntity, for instance, arrives from PushReceiver after
 * Gson parsing.
 */
package com.elvevan.qqxq.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

object LiveEventUtils {

    data class RoomToastEntity(
        var roomId: Int,//房间自增id
        var roomUniqueId: Int,//房间ID
        var roomName: String,
        var roomImage: String,
        var type: String,//回调 是首页的tost  还是微信的tost
    )

    /**
     * Dynamic updates, room-list refreshes, room exits and room closes below all carry a String
     * payload.
     */
    fun updateDdynamic(lifecycleOwner : LifecycleOwner , observer: Observer<String>){
        LiveEventBus.get(LiveEventList.UPDATE_DYNAMIC, String::class.java).observe(lifecycleOwner , observer)
    }


    fun updateIndexRoomList(lifecycleOwner : LifecycleOwner , observer: Observer<String>){
        LiveEventBus.get(LiveEventList.UPDATE_INDEX_ROOM_LIST, String::class.java).observe(lifecycleOwner , observer)
    }

    fun exitRoom(lifecycleOwner : LifecycleOwner , observer: Observer<String>){
        LiveEventBus.get(LiveEventList.ROOM_EXIT, String::class.java).observe(lifecycleOwner , observer)
    }

    fun closeRoom(lifecycleOwner : LifecycleOwner , observer: Observer<String>){
        LiveEventBus.get(LiveEventList.ROOM_CLOSE, String::class.java).observe(lifecycleOwner , observer)
    }


    /**
     * Index toasts carry a RoomToastEntity rather than a String.
     */
    fun showIndexToast(lifecycleOwner : LifecycleOwner , observer: Observer<RoomToastEntity>){
        LiveEventBus.get(LiveEventList.INDEX_SHOW_TOAST, RoomToastEntity::class.java).observe(lifecycleOwner , observer)
    }

    /******************************************房间通知******************************************/
    data class RoomAdminNoticEntity(var userid: String, var state: Int)

    /**
     * Admin add or remove events carry the user id plus a state integer whose meaning is set by
     * whoever posts it.
     */
    fun noticeAdminRoom(lifecycleOwner : LifecycleOwner , observer: Observer<RoomAdminNoticEntity>){
        LiveEventBus.get(LiveEventList.ROOM_ADMIN, RoomAdminNoticEntity::class.java).observe(lifecycleOwner , observer)
    }


    /******************************************平台广播******************************************/
    data class AppBroadcastNoticEntity(
        val gift_name: String,
        val gift_num: String,
        val nickname: String,
        val room_name: String,
        val room_unique_id: Int,
        val room_id: Int,
        val price: Int,
        val msg_type: Int,
        var messageId: String
    )

    /**
     * Field names of AppBroadcastNoticEntity match the JSON keys in the push extra because Gson
     * maps by field name; a key absent from the JSON leaves its field null or 0 despite the
     * non-null types.
     */
    fun noticeAppBroadcast(lifecycleOwner : LifecycleOwner , observer: Observer<AppBroadcastNoticEntity>){
        LiveEventBus.get(LiveEventList.APP_BROADCAST, AppBroadcastNoticEntity::class.java).observe(lifecycleOwner , observer)
    }


}
