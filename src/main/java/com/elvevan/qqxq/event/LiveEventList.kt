/*
 * Holds the string keys that name LiveEventBus channels; a poster and an observer reach each other
 * only by using the same constant, for example PushReceiver posting and
 * LiveEventUtils.noticeAppBroadcast observing APP_BROADCAST.
 */
package com.elvevan.qqxq.event

/**
 * Each value here is distinct, so no two constants share a channel; changing a value disconnects
 * any code still using the old string.
 */
object LiveEventList {

    //修改用户信息
    const val UPDATE_USER_INFO = "update_user_info"

    //修改动态
    const val UPDATE_DYNAMIC = "update_dynamic"

    //修改首页房间列表
    const val UPDATE_INDEX_ROOM_LIST = "update_index_room_list"

    //退出房间
    const val ROOM_EXIT = "room_exit"

    //房间退出成功
    const val ROOM_EXIT_SUCCESS = "room_exit_success"

    //房间关闭
    const val ROOM_CLOSE = "room_close"

    /**其他**/
    //首页房间开播提示
    const val INDEX_SHOW_TOAST = "index_show_toast"

    //房间管理员添加或者删除的通知
    const val ROOM_ADMIN = "room_admin"

    //不再显示消息tost
    const val TOAST_CLOSE = "toast_close"

    //遇见好友匹配界面不需要此房间的消息通知
    const val XTAOST_CLOSE_ENTER_ROOM = "XTaost_close_enter_room"

    //跳转其他页面是切换仓库也切换了房间 消除其他的房间
    const val XTAOST_CLOSE_OPEN = "XTaost_close_Open"

    const val MAKE_FRIEND_SCREEN = "make_friend_screen"

    //充值
    const val TORECHARGE = "recharge_pay"

    //房间内广播
    const val ROOM_BROADCAST = "room_broadcast"

    //平台广播
    const val APP_BROADCAST = "app_broadcast"

    //关闭房间消息通知没房间消息通知
    const val XTOAST_CLOSE = "xToast_close"
}
