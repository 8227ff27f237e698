/*
 * Describes the prop-store endpoints for listing, buying and using props as IRequestApi request
 * objects. Each object has a fixed path and chainable setters that store strings into private
 * fields, and the library sends those fields as parameters.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * describe：道具商城
 */
class PropstoreRequest {
    /**
     *道具商城 列表
     */
    class PropstoreListApi : IRequestApi {
        /**
         * Paging and filter values are all Strings; vip_only, for example, is sent as text rather
         * than as a boolean.
         */
        private var list_rows: String? = null
        private var page: String? = null
        private var type: String? = null
        private var vip_only: String? = null

        fun setListRows(list_rows: String?): PropstoreListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): PropstoreListApi {
            this.page = page
            return this
        }

        fun setType(type: String?): PropstoreListApi {
            this.type = type
            return this
        }


        fun setVipOnly(vip_only: String?): PropstoreListApi {
            this.vip_only = vip_only
            return this
        }

        override fun getApi(): String {
            return "Propstore/list"
        }

    }

    /**
     *道具商城 购买
     */
    class PropstoreBuyApi : IRequestApi {
        private var prop_id: String? = null
        private var days: String? = null
        private var type: String? = null
        private var receive_userid: String? = null

        /**
         * setId writes prop_id here but mypurchased_id in PropstoreUserApi, so the same setter
         * name sends a different key in each class.
         */
        fun setId(prop_id: String?): PropstoreBuyApi {
            this.prop_id = prop_id
            return this
        }

        fun setDays(days: String?): PropstoreBuyApi {
            this.days = days
            return this
        }

        fun setType(type: String?): PropstoreBuyApi {
            this.type = type
            return this
        }

        /**
         * setGiveId fills receive_userid, and that field name is the key sent with the purchase.
         */
        fun setGiveId(receive_userid: String?): PropstoreBuyApi {
            this.receive_userid = receive_userid
            return this
        }

        override fun getApi(): String {
            return "Propstore/buy_prop"
        }

    }

    /**
     *道具商城 使用
     */
    class PropstoreUserApi : IRequestApi {
        private var mypurchased_id: String? = null

        fun setId(mypurchased_id: String?): PropstoreUserApi {
            this.mypurchased_id = mypurchased_id
            return this
        }

        override fun getApi(): String {
            return "Propstore/use_prop"
        }

    }

}
