/*
 * Describes the order, review, payment and companion-skill endpoints as request objects, one
 * nested class per server path. Each class implements IRequestApi, so its getApi supplies the
 * relative path the HTTP library sends the request to. A caller creates an instance, chains
 * setters that store a value and return the same object, and then hands the object to the library.
 * The library reads the private fields as request parameters under their field names. No class
 * checks its values or needs its setters called in any order, and a field left unset keeps its
 * initial value, which is null in every class except SkillRecommendApi.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * describe：下单
 */
class OrderRequest {
    /**
     *查看评价
     */
    class LookEvaluateApi : IRequestApi {
        /**
         * The field name skill_order_id is the parameter name the library sends, so renaming the
         * Kotlin field renames the parameter the server receives.
         */
        private var skill_order_id: String? = null
        private var content: String? = null
        private var level: String? = null

        /**
         * Stores the id and returns this, so the request can be built in one expression, e.g.
         * LookEvaluateApi().setSkillOrderId("12"), and then handed to the library.
         */
        fun setSkillOrderId(skill_order_id: String?): LookEvaluateApi {
            this.skill_order_id = skill_order_id
            return this
        }

        /**
         * The path is fixed per class, so an instance always targets playwith/myorder_comment
         * whatever its fields hold.
         */
        override fun getApi(): String {
            return "playwith/myorder_comment"
        }
    }

    /**
     *提交评价
     */
    class EvaluateOrderApi : IRequestApi {
        /**
         * The three review values are all Strings, so a number must already be text when it is
         * set, e.g. level "5" rather than 5.
         */
        private var skill_order_id: String? = null
        private var content: String? = null
        private var level: String? = null

        fun setSkillOrderId(skill_order_id: String?): EvaluateOrderApi {
            this.skill_order_id = skill_order_id
            return this
        }

        /**
         * The setter assigns without checking, so passing null clears content that an earlier call
         * had set.
         */
        fun setContent(content: String?): EvaluateOrderApi {
            this.content = content
            return this
        }

        fun setLevel(level: String?): EvaluateOrderApi {
            this.level = level
            return this
        }

        override fun getApi(): String {
            return "playwith/comment_submit"
        }
    }

    //接单用户
    class RecevingUserApi : IRequestApi {
        /**
         * Only skill_order_id and status have setters in this class.
         */
        private var skill_order_id: String? = null
        private var act: String? = null
        private var status: String? = null

        fun setSkillOrderId(skill_order_id: String?): RecevingUserApi {
            this.skill_order_id = skill_order_id
            return this
        }

        /**
         * The status text is passed through unchanged, and nothing on this side limits which
         * values are allowed.
         */
        fun setStatus(status: String?): RecevingUserApi {
            this.status = status
            return this
        }

        override fun getApi(): String {
            return "playwith/agree_or_reject"
        }
    }

    //同意或拒绝退款
    class RecevingOrderApi : IRequestApi {
        /**
         * Holds the same order id and status pair as RecevingUserApi but goes to a different path,
         * so picking the wrong class sends the same values to the wrong endpoint.
         */
        private var skill_order_id: String? = null
        private var status: String? = null

        fun setSkillOrderId(skill_order_id: String?): RecevingOrderApi {
            this.skill_order_id = skill_order_id
            return this
        }

        fun setStatus(status: String?): RecevingOrderApi {
            this.status = status
            return this
        }

        override fun getApi(): String {
            return "playwith/agree_reject_refund"
        }
    }

    //取消订单
    class CancelOrderApi : IRequestApi {
        private var skill_order_id: String? = null
        private var reason: String? = null
        private var act: String? = null

        fun setSkillOrderId(skill_order_id: String?): CancelOrderApi {
            this.skill_order_id = skill_order_id
            return this
        }

        /**
         * Calling setReason twice keeps only the last text, because each call overwrites the
         * field.
         */
        fun setReason(reason: String?): CancelOrderApi {
            this.reason = reason
            return this
        }

        override fun getApi(): String {
            return "playwith/cancel_order"
        }
    }

    //我的订单，平台订单
    class MineOrderListApi : IRequestApi {
        /**
         * Paging uses list_rows and page as strings. To fetch the next page, a caller can call
         * setPage again on the same object, e.g. with "2", before resending it, since the object
         * stays mutable.
         */
        private var type: String? = null
        private var status: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setType(type: String?): MineOrderListApi {
            this.type = type
            return this
        }

        fun setStatus(status: String?): MineOrderListApi {
            this.status = status
            return this
        }

        fun setListRows(list_rows: String?): MineOrderListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): MineOrderListApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "playwith/my_order"
        }
    }

    //订单完成
    class OrderConfirmApi : IRequestApi {
        private var skill_order_id: String? = null
        private var act: String? = null
        private var reason: String? = null

        /**
         * The order id is the only value this class lets callers set.
         */
        fun setSkillOrderId(skill_order_id: String?): OrderConfirmApi {
            this.skill_order_id = skill_order_id
            return this
        }

        override fun getApi(): String {
            return "playwith/complete_order"
        }
    }

    //打招呼
    class SayHelloApi : IRequestApi {
        private var other_user_id: String? = null

        /**
         * The request holds only the other user's id and carries no message text of its own.
         */
        fun setOtherUserId(other_user_id: String?): SayHelloApi {
            this.other_user_id = other_user_id
            return this
        }

        override fun getApi(): String {
            return "message/send_hello_random"
        }
    }

    //申请退款
    class OrderRefundApi : IRequestApi {
        private var skill_order_id: String? = null
        private var reason: String? = null
        private var act: String? = null

        fun setSkillOrderId(skill_order_id: String?): OrderRefundApi {
            this.skill_order_id = skill_order_id
            return this
        }

        fun setReason(reason: String?): OrderRefundApi {
            this.reason = reason
            return this
        }

        /**
         * Unlike CancelOrderApi, this class has a setter for act, so a value for act can be sent
         * with a refund request.
         */
        fun setAct(act: String?): OrderRefundApi {
            this.act = act
            return this
        }

        override fun getApi(): String {
            return "playwith/apply_refund_order"
        }
    }

    //订单支付
    class OrderPayApi : IRequestApi {
        /**
         * The order is identified by order_num here, not by skill_order_id as in the other order
         * requests.
         */
        private var order_num: String? = null
        private var pay_type: String? = null
        private var user_coupou_id: String? = null

        fun setOrderNum(order_num: String?): OrderPayApi {
            this.order_num = order_num
            return this
        }

        fun setPayType(pay_type: String?): OrderPayApi {
            this.pay_type = pay_type
            return this
        }

        /**
         * The value is stored in user_coupou_id, so that exact spelling is the parameter name
         * sent, not the name of the setter.
         */
        fun setUserCouponId(user_coupou_id: String?): OrderPayApi {
            this.user_coupou_id = user_coupou_id
            return this
        }

        override fun getApi(): String {
            return "playwith/skill_order_pay"
        }
    }

    //订单详情
    class OrderDetailsApi : IRequestApi {
        private var skill_order_id: String? = null

        /**
         * Uses the same skill_order_id key as the review, cancel and refund requests, so one order
         * id can be passed to each of them.
         */
        fun setSkillOrderId(skill_order_id: String?): OrderDetailsApi {
            this.skill_order_id = skill_order_id
            return this
        }

        override fun getApi(): String {
            return "playwith/order_details"
        }
    }

    //提交下单
    class PlaceOrderApi : IRequestApi {
        /**
         * num is a String, so a count of 2 goes as "2", and nothing here checks that it holds a
         * number.
         */
        private var personal_skill_id: String? = null
        private var num: String? = null
        private var remarks: String? = null

        fun setPersonalSkillId(personal_skill_id: String?): PlaceOrderApi {
            this.personal_skill_id = personal_skill_id
            return this
        }

        fun setNum(num: String?): PlaceOrderApi {
            this.num = num
            return this
        }

        /**
         * setRemark writes the field remarks, and it is the field's name that is sent.
         */
        fun setRemark(remarks: String?): PlaceOrderApi {
            this.remarks = remarks
            return this
        }

        override fun getApi(): String {
            return "playwith/skill_order_submit"
        }
    }

    //用户已发布的陪玩技能
    class UserSkillsApi : IRequestApi {
        private var status: String? = null
        private var user_id: String? = null

        /**
         * Both status and user_id are optional; each one that is not set stays null.
         */
        fun setStatus(status: String?): UserSkillsApi {
            this.status = status
            return this
        }

        fun setUserId(user_id: String?): UserSkillsApi {
            this.user_id = user_id
            return this
        }

        override fun getApi(): String {
            return "playwith/personal_skill_list"
        }
    }


    //系统陪玩技能列表
    class SysSkillsApi : IRequestApi {
        /**
         * This class has no fields, so the object adds no parameters of its own, and only the path
         * sets it apart.
         */
        override fun getApi(): String {
            return "playwith/sys_skill_list"
        }
    }

    //选择技能详情
    class SysSkillinfoApi : IRequestApi {
        private var skill_id: String? = null

        fun setSkillId(skill_id: String?): SysSkillinfoApi {
            this.skill_id = skill_id
            return this
        }

        override fun getApi(): String {
            return "playwith/sys_skill_info"
        }
    }

    //发布陪玩技能
    class SkillApplyApi : IRequestApi {
        /**
         * Six values describe one skill to publish. Price and voice_second are Strings too, e.g. a
         * 15-second clip is set as "15".
         */
        private var skill_id: String? = null
        private var img: String? = null
        private var voice: String? = null
        private var word: String? = null
        private var price: String? = null
        private var voice_second: String? = null

        fun setSkillId(skill_id: String?): SkillApplyApi {
            this.skill_id = skill_id
            return this
        }

        /**
         * setSkillImg and setSkillVoice write img and voice, and those field names are the keys
         * that are sent.
         */
        fun setSkillImg(img: String?): SkillApplyApi {
            this.img = img
            return this
        }

        fun setSkillVoice(voice: String?): SkillApplyApi {
            this.voice = voice
            return this
        }

        fun setWord(word: String?): SkillApplyApi {
            this.word = word
            return this
        }

        fun setPrice(price: String?): SkillApplyApi {
            this.price = price
            return this
        }

        fun setVoiceSecond(voice_second: String?): SkillApplyApi {
            this.voice_second = voice_second
            return this
        }

        override fun getApi(): String {
            return "playwith/skill_apply"
        }
    }

    //用户已发布的陪玩技能详情详情
    class UserSkillinfoApi : IRequestApi {
        private var personal_skill_id: String? = null


        /**
         * setUserSkillId fills personal_skill_id, the same key that PlaceOrderApi sends.
         */
        fun setUserSkillId(personal_skill_id: String?): UserSkillinfoApi {
            this.personal_skill_id = personal_skill_id
            return this
        }

        override fun getApi(): String {
            return "playwith/personal_skill_details"
        }
    }

    //用户已发布的陪玩技能详情详情评论
    class SkillCommentsApi : IRequestApi {
        /**
         * Pairs a skill id with paging, so each page of comments needs page updated while the id
         * stays the same.
         */
        private var personal_skill_id: String? = null
        private var list_rows: String? = null
        private var page: String? = null


        fun setUserSkillId(personal_skill_id: String?): SkillCommentsApi {
            this.personal_skill_id = personal_skill_id
            return this
        }

        fun setListRows(list_rows: String?): SkillCommentsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): SkillCommentsApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "playwith/personal_skill_comments"
        }
    }

    //陪玩首页 陪玩人才列表
    class IndexAccompanyApi : IRequestApi {
        /**
         * skill_id narrows the list, and list_rows and page page through it. All three stay null
         * until set.
         */
        private var skill_id: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setSkillId(skill_id: String?): IndexAccompanyApi {
            this.skill_id = skill_id
            return this
        }

        fun setListRows(list_rows: String?): IndexAccompanyApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): IndexAccompanyApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "playwith/index_accompany"
        }
    }

    //陪玩首页 推荐数据
    class IndexRecommendApi : IRequestApi {
        /**
         * Only paging values are sent, so the request has no filter of its own.
         */
        private var list_rows: String? = null
        private var page: String? = null


        fun setListRows(list_rows: String?): IndexRecommendApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): IndexRecommendApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "playwith/index"
        }
    }

    //相似推荐
    class SkillRecommendApi : IRequestApi {
        private var skill_id: String? = null
        /**
         * Unlike the other list requests, list_rows starts at "6" and page at "1". A request built
         * with only setSkillId and setUserId therefore still sends those two values.
         */
        private var list_rows: String? = "6"
        private var page: String? = "1"
        private var be_user_id: String? = null
        fun setListRows(list_rows: String?): SkillRecommendApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): SkillRecommendApi {
            this.page = page
            return this
        }

        fun setSkillId(skill_id: String?): SkillRecommendApi {
            this.skill_id = skill_id
            return this
        }

        /**
         * setUserId fills be_user_id, not user_id, so be_user_id is the key that is sent.
         */
        fun setUserId(be_user_id: String?): SkillRecommendApi {
            this.be_user_id = be_user_id
            return this
        }
        override fun getApi(): String {
            return "playwith/skill_recommend_list"
        }
    }
}
