/*
 * Describes the room endpoints as IRequestApi request objects: listing, creating and managing
 * rooms, entering and leaving them, members, mic positions, red packets and kicking users out.
 * Each nested class returns a fixed path from getApi. Its setters store strings and return this
 * for chaining, and the library reads the private fields as parameters by name. Most setters
 * accept null, but those in ClearWheatHeatApi, RedPacketSendApi and KickOutApi take non-null
 * Strings, and two setters in WheatHeatApi take no argument and write fixed values.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * describe：房间
 */
class RoomRequest {
    /**
     *房间列表
     */
    class RoomListApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        private var type_nav: String? = null


        fun setListRows(list_rows: String?): RoomListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): RoomListApi {
            this.page = page
            return this
        }

        /**
         * type_nav is sent as given, and the list request adds no default for it.
         */
        fun setTypeNav(type_nav: String?): RoomListApi {
            this.type_nav = type_nav
            return this
        }


        override fun getApi(): String {
            return "frontindex/room_list"
        }
    }

    /**
     *房间详情
     */
    class RoomInfoApi : IRequestApi {

        private var room_id: String? = null


        /**
         * The room id is the only value this class sends.
         */
        fun setRoomId(room_id: String?): RoomInfoApi {
            this.room_id = room_id
            return this
        }

        override fun getApi(): String {
            return "room/get_roominfo"
        }
    }

    /**
     *房间类型列表
     */
    class RoomTypeApi : IRequestApi {


        /**
         * This class has no fields, so only the path is sent from this object.
         */
        override fun getApi(): String {
            return "room/get_room_types"
        }
    }

    /**
     *房间封面列表
     */
    class RoomBackgroundApi : IRequestApi {


        override fun getApi(): String {
            return "room/get_room_background"
        }
    }

    /**
     *检测是否已拥有房间
     */
    class RoomExistsApi : IRequestApi {


        override fun getApi(): String {
            return "room/room_exists"
        }
    }

    /**
     *创建房间
     */
    class CreatRoomApi : IRequestApi {
        private var room_name: String? = null
        private var room_type_id: String? = null
        /**
         * room_image is a String like the other two fields, so whatever identifies the image must
         * already be text.
         */
        private var room_image: String? = null

        fun setRoomName(room_name: String?): CreatRoomApi {
            this.room_name = room_name
            return this
        }

        fun setRoomTypeId(room_type_id: String?): CreatRoomApi {
            this.room_type_id = room_type_id
            return this
        }

        fun setRoomImage(room_image: String?): CreatRoomApi {
            this.room_image = room_image
            return this
        }

        override fun getApi(): String {
            return "room/build_room"
        }
    }

    /**
     *管理房间
     */
    class ManageRoomApi : IRequestApi {

        /**
         * Every setting of a room can go in one request. Each of the ten fields has a setter, and
         * any field not set stays null.
         */
        private var room_id: String? = null
        private var room_image: String? = null
        private var room_name: String? = null
        private var room_type_id: String? = null
        private var room_background_id: String? = null
        private var room_password: String? = null
        private var room_notice: String? = null
        private var room_heart_rate: String? = null
        private var room_screen_information: String? = null
        private var room_boss_wheat: String? = null
        fun setRoomId(room_id: String?): ManageRoomApi {
            this.room_id = room_id
            return this
        }

        fun setRoomName(room_name: String?): ManageRoomApi {
            this.room_name = room_name
            return this
        }
        fun setRoomNotice(room_notice: String?): ManageRoomApi {
            this.room_notice = room_notice
            return this
        }
        fun setRoomTypeId(room_type_id: String?): ManageRoomApi {
            this.room_type_id = room_type_id
            return this
        }

        fun setRoomBackGroundId(room_background_id: String?): ManageRoomApi {
            this.room_background_id = room_background_id
            return this
        }
        fun setRoomPassWord(room_password: String?): ManageRoomApi {
            this.room_password = room_password
            return this
        }
        fun setRoomHeartRate(room_heart_rate: String?): ManageRoomApi {
            this.room_heart_rate = room_heart_rate
            return this
        }
        fun setRoomBossWheat(room_boss_wheat: String?): ManageRoomApi {
            this.room_boss_wheat = room_boss_wheat
            return this
        }
        /**
         * setRoomScreen writes room_screen_information, so that longer name is the key that is
         * sent.
         */
        fun setRoomScreen(room_screen_information: String?): ManageRoomApi {
            this.room_screen_information = room_screen_information
            return this
        }

        fun setRoomImage(room_image: String?): ManageRoomApi {
            this.room_image = room_image
            return this
        }

        override fun getApi(): String {
            return "room/manage_room"
        }
    }

    /**
     * 进入房间前检查
     */
    class BeForeEnterRoomApi : IRequestApi {
        /**
         * Sends the room id and the user id together. Neither is filled in automatically, so the
         * caller must set both.
         */
        private var room_id: String? = null
        private var user_id: String? = null

        fun setRoomId(room_id: String?): BeForeEnterRoomApi {
            this.room_id = room_id
            return this
        }

        fun setUserId(user_id: String?): BeForeEnterRoomApi {
            this.user_id = user_id
            return this
        }

        override fun getApi(): String {
            return "room/before_enter_room"
        }

    }

    /**
     *进出房间
     */
    class IntoExitRoomApi : IRequestApi {
        private var room_id: String? = null
        private var user_id: String? = null

        private var status: String? = null
        private var type: String? = null

        /**
         * status and type are free text passed through unchanged, and this class does not check
         * that they form an accepted combination.
         */
        fun setStatus(status: String?): IntoExitRoomApi {
            this.status = status
            return this
        }

        fun setRoomId(room_id: String?): IntoExitRoomApi {
            this.room_id = room_id
            return this
        }

        fun setUserId(user_id: String?): IntoExitRoomApi {
            this.user_id = user_id
            return this
        }

        fun setType(type: String?): IntoExitRoomApi {
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "room/enter_exit_room"
        }

    }

    /**
     *关闭开启房间
     */
    class OpenCloseRoomApi : IRequestApi {
        private var room_id: String? = null
        private var type: String? = null

        /**
         * The setters can be called in either order because each one only assigns its own field.
         */
        fun setType(type: String?): OpenCloseRoomApi {
            this.type = type
            return this
        }

        fun setRoomId(room_id: String?): OpenCloseRoomApi {
            this.room_id = room_id
            return this
        }

        override fun getApi(): String {
            return "room/open_close_room"
        }
    }

    /**
     *踢黑名单
     */
    class RoomMemberRoomApi : IRequestApi {
        private var event: String? = null
        private var room_id: String? = null
        private var member_id: String? = null

        /**
         * event is sent as given, and this class itself does not decide what happens to the
         * member.
         */
        fun setEvent(event: String?): RoomMemberRoomApi {
            this.event = event
            return this
        }

        fun setRoomId(room_id: String?): RoomMemberRoomApi {
            this.room_id = room_id
            return this
        }

        fun setMemberId(member_id: String?): RoomMemberRoomApi {
            this.member_id = member_id
            return this
        }

        override fun getApi(): String {
            return "room/manage_room_member"
        }
    }

    /**
     *查询房间在线用的user_info
     */
    class RoomOnlineUserApi : IRequestApi {
        private var user_id_str: String? = null

        /**
         * Stores the whole value under user_id_str. The setter does not split or join anything, so
         * the caller builds the complete string.
         */
        fun setUserIdStrs(user_id_str: String?): RoomOnlineUserApi {
            this.user_id_str = user_id_str
            return this
        }

        override fun getApi(): String {
            return "room/room_online_user"
        }

    }

    /**
     * 管理员操作
     */
    class RoomManagerApi : IRequestApi {
        /**
         * Combines an event with paging values, so one class serves both the action and the paged
         * list, depending on what the caller sets.
         */
        private var room_id: String? = null
        private var event: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setRoomId(room_id: String?): RoomManagerApi {
            this.room_id = room_id
            return this
        }

        fun setEvent(event: String?): RoomManagerApi {
            this.event = event
            return this
        }

        fun setListRows(list_rows: String?): RoomManagerApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): RoomManagerApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "room/room_manager"
        }
    }

    /**
     * 麦上操作
     */
    class RoomOperationWheatApi : IRequestApi {
        /**
         * All four values are Strings, so a position number such as 3 is set as "3".
         */
        private var wheat_num: String? = null
        private var room_id: String? = null
        private var user_id: String? = null
        private var type: String? = null


        fun setRoomId(room_id: String?): RoomOperationWheatApi {
            this.room_id = room_id
            return this
        }

        fun setUserId(user_id: String?): RoomOperationWheatApi {
            this.user_id = user_id
            return this
        }

        fun setWheatNum(wheat_num: String?): RoomOperationWheatApi {
            this.wheat_num = wheat_num
            return this
        }

        fun setType(type: String?): RoomOperationWheatApi {
            this.type = type
            return this
        }


        override fun getApi(): String {
            return "room/operation_wheat"
        }
    }

    /**
     * 获取麦上心跳值
     */
    class WheatHeatApi : IRequestApi {
        private var wheat_num: String? = null
        private var room_id: String? = null
        private var user_id: String? = null

        fun setRoomId(room_id: String?): WheatHeatApi {
            this.room_id = room_id
            return this
        }

        /**
         * Takes no argument and always writes "10" into wheat_num, so each call sends that same
         * value, and this class offers no other way to set it.
         */
        fun setWheatNum(): WheatHeatApi {
            this.wheat_num = "10"
            return this
        }

        /**
         * Also takes no argument. After this call user_id is "0", and if the call is never made
         * user_id stays null.
         */
        fun setUserId(): WheatHeatApi {
            this.user_id = "0"
            return this
        }

        override fun getApi(): String {
            return "room/get_wheat_heart"
        }
    }

    /**
     * 清空心跳
     */
    class ClearWheatHeatApi : IRequestApi {
        private var wheat_num: String? = null
        private var room_id: String? = null
        private var user_id: String? = null


        fun setRoomId(room_id: String?): ClearWheatHeatApi {
            this.room_id = room_id
            return this
        }

        /**
         * The parameter is a non-null String, so Kotlin rejects a null wheat number or user id at
         * compile time, unlike setRoomId above.
         */
        fun setWheatNum(wheat_num: String): ClearWheatHeatApi {
            this.wheat_num = wheat_num
            return this
        }

        fun setUserId(user_id: String): ClearWheatHeatApi {
            this.user_id = user_id
            return this
        }

        override fun getApi(): String {
            return "room/clear_heart_rate"
        }
    }

    /**
     * This class has no fields, so only its path sets it apart from BarrageApi below.
     */
    class RoomNoticeApi : IRequestApi {
        override fun getApi(): String {
            return "room/room_notice"
        }
    }

    /**
     * Targets a common/ path instead of room/, yet carries no parameters of its own.
     */
    class BarrageApi : IRequestApi {
        override fun getApi(): String {
            return "common/get_random_barrage"
        }
    }

    /**
     * 发布红包
     */
    class RedPacketSendApi : IRequestApi {

        /**
         * Starts with a fixed greeting text and money_type "1", so a packet built without
         * setMoneyName or setMoneyType still sends both values.
         */
        private var money_name: String = "恭喜发财，大吉大利！"
        private var money_type: String = "1"
        /**
         * number, to_userid and money stay null until their setters run, and this class does not
         * check any of them.
         */
        private var number: String? = null
        private var to_userid: String? = null
        private var money: String? = null
        fun setMoneyName(money_name: String): RedPacketSendApi {
            this.money_name = money_name
            return this
        }

        fun setMoneyType(money_type: String): RedPacketSendApi {
            this.money_type = money_type
            return this
        }

        /**
         * money is a String, so an amount such as 10 is set as "10", and its format is not checked
         * here.
         */
        fun setMoney(money: String): RedPacketSendApi {
            this.money = money
            return this
        }

        fun setNumber(number: String): RedPacketSendApi {
            this.number = number
            return this
        }

        fun setToUserId(to_userid: String): RedPacketSendApi {
            this.to_userid = to_userid
            return this
        }


        override fun getApi(): String {
            return "redmoney/fahongbao"
        }
    }
    /**
     * 踢人
     */
    class KickOutApi : IRequestApi {
        private var room_id: String? = null
        private var user_id: String? = null
        private var minute_time: String? = null
        private var type: String? = null

        /**
         * Every setter takes a non-null String, so a null room or user id is rejected at compile
         * time.
         */
        fun setRoomId(room_id: String): KickOutApi {
            this.room_id = room_id
            return this
        }

        fun setUserId(user_id: String): KickOutApi {
            this.user_id = user_id
            return this
        }

        /**
         * setTime writes minute_time, so that field name is the key sent for the duration.
         */
        fun setTime(minute_time: String): KickOutApi {
            this.minute_time = minute_time
            return this
        }

        fun setType(type: String): KickOutApi {
            this.type = type
            return this
        }




        override fun getApi(): String {
            return "room/kickout_bans_user"
        }
    }
}
