/*
 * Describes the gift endpoints for listing gifts, giving one, and paging through given and
 * received records, each an IRequestApi nested in GiftRequest. The paging setters here take Int?
 * and store it with toString, so callers pass numbers, where the other request classes take
 * Strings. A null argument becomes the text "null", because Kotlin's toString on a null receiver
 * returns that. The other setters store Strings as given and return this for chaining.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

class GiftRequest {

    /**
     * Gift catalogue query: type, hot and vip_only are text filters combined with paging.
     */
    class GiftListApi : IRequestApi {
        private var type: String? = null
        private var list_rows: String? = null
        private var page: String? = null
        private var hot: String? = null
        private var vip_only: String? = null
        /**
         * Converts the count with toString, for example 20 is stored as "20" and null as "null".
         */
        fun setListRows(list_rows: Int?): GiftListApi {
            this.list_rows = list_rows.toString()
            return this
        }
        /**
         * Same conversion as setListRows: page 3 becomes "3".
         */
        fun setPage(page: Int?): GiftListApi {
            this.page = page.toString()
            return this
        }
        fun setType(type: String): GiftListApi {
            this.type = type
            return this;
        }
        fun setHot(hot: String): GiftListApi {
            this.hot = hot
            return this;
        }
        fun setVipOnly(vip_only: String): GiftListApi {
            this.vip_only = vip_only
            return this;
        }

        override fun getApi(): String {
            return "gift/list"
        }
    }

    /**
     * Give-gift request: what is given (gift_id, gift_num, gift_kind), where (room_id) and to whom
     * (receive_userid).
     */
    class GiftGiveApi : IRequestApi {
        private var gift_id: String? = null
        private var gift_num: String? = null
        private var gift_kind: String? = null
        private var room_id: String? = null
        private var receive_userid: String? = null
        /**
         * Accepts a nullable id, unlike the other setters in this class, so gift_id can be set
         * back to null.
         */
        fun setGiftId(gift_id: String?): GiftGiveApi {
            this.gift_id = gift_id
            return this
        }
        /**
         * Stores the gift count in gift_num, so that is the key sent whatever the setter's
         * spelling.
         */
        fun setGifeNum(gift_num: String): GiftGiveApi {
            this.gift_num = gift_num
            return this;
        }

        fun setReceiveUserid(receive_userid: String): GiftGiveApi {
            this.receive_userid = receive_userid
            return this;
        }

        fun setRoomId(room_id: String): GiftGiveApi {
            this.room_id = room_id
            return this;
        }

        /**
         * Despite its name, this setter fills gift_kind, not a room field.
         */
        fun setRoomKind(gift_kind: String): GiftGiveApi {
            this.gift_kind = gift_kind
            return this;
        }

        override fun getApi(): String {
            return "gift/give"
        }
    }

    /**
     * Paged record of gifts given, narrowed by relation_id and type.
     */
    class GiftGiveRecordApi : IRequestApi {
        private var relation_id: String? = null
        private var type: String? = null
        private var page: String? = null
        private var list_rows: String? = null

        /**
         * Int? is turned into text, so 10 is sent as "10".
         */
        fun setListRows(list_rows: Int?): GiftGiveRecordApi {
            this.list_rows = list_rows.toString()
            return this;
        }

        fun setPage(page: Int?): GiftGiveRecordApi {
            this.page = page.toString()
            return this;
        }

        fun setType(type: String): GiftGiveRecordApi {
            this.type = type
            return this;
        }

        fun setRelationId(relation_id: String): GiftGiveRecordApi {
            this.relation_id = relation_id
            return this;
        }
        override fun getApi(): String {
            return "gift/give_record"
        }
    }

    /**
     * Paged record of gifts received by the user given by user_id.
     */
    class GiftReceiveRecordApi : IRequestApi {
        private var user_id: String? = null
        private var page: String? = null
        private var list_rows: String? = null

        /**
         * Same Int-to-text conversion as the other paging setters: 15 becomes "15".
         */
        fun setListRows(list_rows: Int?): GiftReceiveRecordApi {
            this.list_rows = list_rows.toString()
            return this;
        }

        fun setPage(page: Int?): GiftReceiveRecordApi {
            this.page = page.toString()
            return this;
        }

        fun setUserId(user_id: String): GiftReceiveRecordApi {
            this.user_id = user_id
            return this;
        }

        override fun getApi(): String {
            return "gift/receive_record"
        }
    }

}
