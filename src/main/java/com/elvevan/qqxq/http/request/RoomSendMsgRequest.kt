/*
 * Sends a room message's content and room id to the common/sensitive_word_filtering path, using
 * chained setters that store both values as request fields.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * describe：
 *房间消息敏感词过滤
 */
class RoomSendMsgRequest {
    class RoomSendMsgApi : IRequestApi {
        private var content: String? = null
        private var room_id: String? = null


        fun setContent(content: String?): RoomSendMsgApi {
            this.content = content
            return this
        }

        fun setRoomId(room_id: String?): RoomSendMsgApi {
            this.room_id = room_id
            return this
        }


        override fun getApi(): String {
            return "common/sensitive_word_filtering"
        }
    }
}
