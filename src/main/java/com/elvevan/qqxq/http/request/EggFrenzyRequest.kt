/*
 * Describes the goldenegg endpoints: a smash action, its rules, and four paged lists of records
 * and rankings, each an IRequestApi nested in EggFrenzyRequest. Setters store a String in a
 * private field and return this for chaining, and getApi supplies the fixed path. The paged
 * classes share page and list_rows keys, for example setPage("1").setListRows("20") asks for the
 * first 20 rows.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

class EggFrenzyRequest {
    /**
     * Smash action; type is sent as the caller's text.
     */
    class SmaaheggApi : IRequestApi {
        private var type: String? = null
        fun setType(type: String): SmaaheggApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {
            return "goldenegg/smashegg"
        }
    }

    /**
     * Has no fields, so only the path identifies the request.
     */
    class RuleseggApi : IRequestApi {

        override fun getApi(): String {
            return "/goldenegg/rules"
        }
    }

    /**
     * Paged history for goldenegg/myrecord.
     */
    class MyRecordApi : IRequestApi {
        private var page: String? = null
        private var list_rows:String? = null
        fun setListRows(list_rows: String): MyRecordApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): MyRecordApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "goldenegg/myrecord"
        }
    }

    /**
     * Paged list that also carries a type filter, unlike the lucky and total lists.
     */
    class EggListApi : IRequestApi {
        private var page: String? = null
        private var list_rows:String? = null
        private var type:String? = null
        fun setListRows(list_rows: String): EggListApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): EggListApi {
            this.page = page
            return this
        }
        fun setType(type: String): EggListApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {
            return "goldenegg/list"
        }
    }

    /**
     * Paged list for goldenegg/lucky_list, which takes no filter.
     */
    class LuckyListApi : IRequestApi {
        private var page: String? = null
        private var list_rows:String? = null
        fun setListRows(list_rows: String): LuckyListApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): LuckyListApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "goldenegg/lucky_list"
        }
    }

    /**
     * Paged list for goldenegg/total_list, with the same fields as LuckyListApi.
     */
    class TotalListApi : IRequestApi {
        private var page: String? = null
        private var list_rows:String? = null
        fun setListRows(list_rows: String): TotalListApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): TotalListApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "goldenegg/total_list"
        }
    }

}
