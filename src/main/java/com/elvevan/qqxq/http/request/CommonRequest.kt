/*
 * Holds request descriptors for the common, report, area and diamondwish server endpoints, each as
 * a class nested in CommonRequest, which itself keeps no state. Each nested class implements
 * IRequestApi: getApi returns a fixed relative path, and its private nullable fields hold the
 * parameters. EasyHttp reads those fields from the object when it sends the request, so each
 * field's name is the key that goes out. Callers create an instance, chain setters in any order
 * (each returns this), and pass it to the HTTP client. A field that is never set stays null, and
 * nothing resets a field, so a reused instance keeps earlier values.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi
import java.io.File

class CommonRequest {

    /**
     * Upload request for common/qcloudUpload that holds a java.io.File and an event name, unlike
     * the other classes here, which hold only text.
     */
    class LocalUploadApi : IRequestApi {

        private var file: File? = null
        private var event: String? = null
        /**
         * Takes a nullable File, so passing null clears a file set earlier on the same instance.
         */
        fun setFile(file: File?): LocalUploadApi {
            this.file = file
            return this;
        }
        fun setEvent(event: String): LocalUploadApi {
            this.event = event
            return this;
        }
        override fun getApi(): String {
            return "common/qcloudUpload"
        }

    }

    /**
     * Has no fields, so a request built from it adds no parameters of its own.
     */
    class ReportReasonApi : IRequestApi {
        override fun getApi(): String {
            return "common/report_reason"
        }
    }

    /**
     * Report submission: type and relationid name what is reported, reason and describe give why,
     * and image is plain text rather than a File.
     */
    class ReportCommitApi : IRequestApi {
        private var type: String? = null
        private var relationid: String? = null
        private var reason: String? = null
        private var describe: String? = null
        private var image: String? = null
        fun setType(type: String): ReportCommitApi {
            this.type = type
            return this;
        }
        fun setRelationid(relationid: String): ReportCommitApi {
            this.relationid = relationid
            return this;
        }
        /**
         * Writes the reason field, so the key sent is reason even though the setter is spelled
         * setReaspon.
         */
        fun setReaspon(reason: String): ReportCommitApi {
            this.reason = reason
            return this;
        }
        fun setDescribe(describe: String): ReportCommitApi {
            this.describe = describe
            return this;
        }
        fun setImage(image: String): ReportCommitApi {
            this.image = image
            return this;
        }
        override fun getApi(): String {
            return "common/report_commit"
        }
    }

    /**
     * Has no fields, so the request adds no parameters of its own.
     */
    class ReportNoticeApi : IRequestApi {

        override fun getApi(): String {
            return "common/report_notice"
        }
    }

    /**
     * Area lookup: level and pid are sent as text, for example level "2" with the pid of a parent
     * area.
     */
    class AreasApi : IRequestApi {
        private var level: String? = null
        private var pid: String? = null
        fun setLevel(level: String): AreasApi {
            this.level = level
            return this;
        }
        /**
         * Despite its name, this setter fills pid; AreasApi has no type field, so no type key is
         * ever sent.
         */
        fun setType(pid: String): AreasApi {
            this.pid = pid
            return this;
        }
        override fun getApi(): String {

            return "common/get_areas"
        }

    }

    class WorksApi : IRequestApi {

        override fun getApi(): String {
            return "common/get_works"
        }

    }

    class UserAgreementApi : IRequestApi {

        override fun getApi(): String {
            return "common/user_agreement"
        }

    }
    /**
     * Article fetch whose only parameter is type, sent as the string the caller passes.
     */
    class ArticlesApi : IRequestApi {
        private var type: String? = null
        fun setType(type: String): ArticlesApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {

            return "common/get_articles"
        }

    }

    class IsRechargeApi : IRequestApi {

        override fun getApi(): String {

            return "common/member_is_recharge"
        }

    }

    class CharnameApi: IRequestApi {

        override fun getApi(): String {

            return "common/getcharname"
        }

    }

    /**
     * Paged wish list: page and list_rows are Strings, so a caller asking for the first 10 rows
     * passes setPage("1").setListRows("10").
     */
    class ShopDrawIndexApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        private var type: String? = null
        fun setListRows(list_rows: String): ShopDrawIndexApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): ShopDrawIndexApi {
            this.page = page
            return this;
        }
        fun setType(type: String): ShopDrawIndexApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {
            return "diamondwish/index"
        }
    }

    /**
     * Sends to the same diamondwish/full_wishlist path as WinningRecordApi, but carries no paging
     * fields.
     */
    class ShopDrawAllIndexApi : IRequestApi {

        override fun getApi(): String {
            return "diamondwish/full_wishlist"
        }
    }

    /**
     * Item detail request keyed by the single id field.
     */
    class ShopDrawGoodsInfoIndexApi : IRequestApi {
        private var id: String? = null
        fun setId(id: String): ShopDrawGoodsInfoIndexApi {
            this.id = id
            return this;
        }
        override fun getApi(): String {
            return "diamondwish/details"
        }
    }

    /**
     * Purchase request: id names the item, num the count, pay_type the payment method, and
     * user_coupou_id an optional coupon.
     */
    class BuyGoodsApi : IRequestApi {
        private var id: String? = null
        private var num: String? = null
        private var pay_type: String? = null
        private var user_coupou_id: String? = null
        fun setId(id: String): BuyGoodsApi {
            this.id = id
            return this;
        }
        fun setNum(num: String): BuyGoodsApi {
            this.num = num
            return this;
        }
        fun setPayType(pay_type: String): BuyGoodsApi {
            this.pay_type = pay_type
            return this;
        }
        /**
         * Writes the field user_coupou_id, so that spelling, not the setter's name, is the key on
         * the wire.
         */
        fun setUserCouponId(user_coupou_id: String): BuyGoodsApi {
            this.user_coupou_id = user_coupou_id
            return this;
        }
        override fun getApi(): String {
            return "diamondwish/paywish"
        }
    }

    /**
     * Past-results request for the item given by id.
     */
    class GoodsHistoryApi : IRequestApi {
        private var id: String? = null
        private var num: String? = null
        fun setId(id: String): GoodsHistoryApi {
            this.id = id
            return this;
        }

        override fun getApi(): String {
            return "diamondwish/pastlist"
        }
    }

    /**
     * Paged list that uses the same path as ShopDrawAllIndexApi, adding page and list_rows when
     * they are set.
     */
    class WinningRecordApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        private var type: String? = null
        fun setListRows(list_rows: String): WinningRecordApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): WinningRecordApi {
            this.page = page;
            return this;
        }

        override fun getApi(): String {
            return "diamondwish/full_wishlist"
        }
    }

    /**
     * Looks up codes for the item id and the user given by user_id; both go out as text.
     */
    class WinningUserCodeApi : IRequestApi {
        private var id: String? = null
        private var user_id: String? = null
        fun setId(id: String): WinningUserCodeApi {
            this.id = id
            return this;
        }
        fun setUserId(user_id: String): WinningUserCodeApi {
            this.user_id = user_id
            return this;
        }

        override fun getApi(): String {
            return "diamondwish/get_usercode"
        }
    }

    /**
     * Requests computation details for one item id.
     */
    class CalculationDetailsApi : IRequestApi {
        private var id: String? = null
        fun setId(id: String): CalculationDetailsApi {
            this.id = id
            return this;
        }
        override fun getApi(): String {
            return "diamondwish/compute_details"
        }
    }

    /**
     * Paged record of the user's own wishes, filtered by type, with the same paging fields as the
     * other list requests here.
     */
    class AllWinningApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        private var type: String? = null

        fun setListRows(list_rows: String): AllWinningApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): AllWinningApi {
            this.page = page
            return this;
        }
        fun setType(type: String): AllWinningApi {
            this.type = type;
            return this;
        }

        override fun getApi(): String {
            return "diamondwish/my_wishrecord"
        }
    }

}
