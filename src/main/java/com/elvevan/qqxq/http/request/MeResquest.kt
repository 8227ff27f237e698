/*
 * Describes HTTP requests for user profile settings, guilds, friends, messages, VIP payment and
 * invites, with one nested class per request, each implementing IRequestApi. Each class returns a
 * fixed relative endpoint path from getApi and keeps its parameters in private nullable String
 * fields. Chaining setters fill those fields and return the same instance. No class shares state
 * with another or with the enclosing class, and no setter must be called before another. A caller
 * creates an instance, sets only the values it needs and passes the object on, and any field it
 * never sets stays null.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * MeResquest has no members of its own and only groups the request types. The nested types are
 * declared with plain class, not inner, so they are created as MeResquest.PersonSetAttrApi() and
 * need no outer instance.
 */
class MeResquest {

    /**
     * Sets a user attribute through userattr/person_set_attr using a type and a price.
     */
    class PersonSetAttrApi : IRequestApi {
        /**
         * The path is relative, has no leading slash and is the same on every call, so getApi does
         * not depend on which setters have run.
         */
        override fun getApi(): String {
            return "userattr/person_set_attr"
        }

        /**
         * Both fields start null and stay null unless their setter runs. The class never reads
         * them itself; they hold what the request library takes from this object.
         */
        private var type: String? = null
        private var price: String? = null


        /**
         * Every setter in this file follows this pattern: it overwrites the field and returns
         * this, so calls chain, as in PersonSetAttrApi().setType(t).setPrice(p). Calling setType a
         * second time replaces the first value, and passing null returns the field to its unset
         * state.
         */
        fun setType(type: String?): PersonSetAttrApi {
            this.type = type
            return this
        }

        /**
         * price is kept exactly as the caller's string. Nothing here parses it or checks its
         * range, so "12.5", "" and "abc" are all stored unchanged.
         */
        fun setPrice(price: String?): PersonSetAttrApi {
            this.price = price
            return this
        }

    }

    /**
     * Carries only a type, which selects the price range asked for from userattr/get_price_range.
     */
    class PriceRangeApi : IRequestApi {
        override fun getApi(): String {
            return "userattr/get_price_range"
        }

        private var type: String? = null


        fun setType(type: String?): PriceRangeApi {
            this.type = type
            return this
        }

    }

    /**
     * Pairs one user_id with a type for userattr/get_user_price. The two setters are independent
     * and may be called in either order.
     */
    class UserPriceApi : IRequestApi {
        private var user_id: String? = null
        private var type: String? = null
        override fun getApi(): String {
            return "userattr/get_user_price"
        }

        /**
         * Ids are Strings here, so a numeric id must be turned into text before this call; 42
         * becomes "42".
         */
        fun setUserId(user_id: String?): UserPriceApi {
            this.user_id = user_id
            return this
        }

        fun setType(type: String?): UserPriceApi {
            this.type = type
            return this
        }

    }

    /**
     * 直播间关注
     */
    class LiveUserApi : IRequestApi {
        /**
         * The paging values are strings too. setPage("2").setListRows("20") stores "2" and "20",
         * and nothing checks that they parse as numbers or are positive.
         */
        private var list_rows: String? = null
        private var page: String? = null

        override fun getApi(): String {
            return "user/follow_list_inroom"
        }

        fun setListRows(list_rows: String?): LiveUserApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): LiveUserApi {
            this.page = page
            return this
        }

    }

    /**
     * 未读消息
     */
    class UnReadApi : IRequestApi {

        /**
         * Has no fields, so the request is the endpoint path alone.
         */
        override fun getApi(): String {
            return "message/msg_is_read"
        }

    }

    /**
     * 设置页面接口
     */
    class PersonSetApi : IRequestApi {

        override fun getApi(): String {
            return "user/person_set"
        }

        /**
         * The four switches stay null until their setters run. After a call to setAllowRoom alone,
         * only allow_room holds a value and the other three are still null.
         */
        private var receive_message: String? = null
        private var is_hide: String? = null
        private var allow_room: String? = null
        private var on_address: String? = null

        /**
         * 是否允许加入房间
         */
        fun setAllowRoom(allow_room: Boolean): PersonSetApi {
            // true is stored as "1" and false as "0". setAllowRoom(false) leaves allow_room = "0".
            // All four setters in this class use the same mapping.
            this.allow_room = if (allow_room) "1" else "0"
            return this
        }

        fun setOnAddress(on_address: Boolean): PersonSetApi {
            this.on_address = if (on_address) "1" else "0"
            return this
        }

        fun setReceiveMessage(receive_message: Boolean): PersonSetApi {
            this.receive_message = if (receive_message) "1" else "0"
            return this
        }

        /**
         * setIsHind writes the is_hide field and uses the same true-to-"1", false-to-"0" mapping.
         */
        fun setIsHind(is_hide: Boolean): PersonSetApi {
            this.is_hide = if (is_hide) "1" else "0"
            return this
        }
    }

    /**
     * 检查用户是否解除失败
     */
    class TeamDelApi : IRequestApi {

        /**
         * Holds one user_id for guild/delmember. It has the same shape as TeamAddApi, and the two
         * differ only in the path.
         */
        override fun getApi(): String {
            return "guild/delmember"
        }

        private var user_id: String? = null

        fun setUserId(user_id: String?): TeamDelApi {
            this.user_id = user_id
            return this
        }
    }

    /**
     * 检查用户是否加入失败
     */
    class TeamAddApi : IRequestApi {

        /**
         * The path is guild/addmember. Otherwise the class matches TeamDelApi field for field.
         */
        override fun getApi(): String {
            return "guild/addmember"
        }

        private var user_id: String? = null

        fun setUserId(user_id: String?): TeamAddApi {
            this.user_id = user_id
            return this
        }
    }

    /**
     * 搜索用户
     */
    class SearchTeamserApi : IRequestApi {

        override fun getApi(): String {
            return "guild/searchuser"
        }

        /**
         * The only field is mobile.
         */
        private var mobile: String? = null

        /**
         * The argument to setUserId is stored in the mobile field. The field name, not the setter
         * name, is what this object holds.
         */
        fun setUserId(mobile: String?): SearchTeamserApi {
            this.mobile = mobile
            return this
        }
    }

    /**
     * 工会成员列表
     */
    class TeamInfoApi : IRequestApi {

        override fun getApi(): String {
            return "guild/my_guild_member"
        }

        /**
         * Paging fields for guild/my_guild_member. Either setter may run first, and each one
         * touches only its own field.
         */
        private var page: String? = null
        private var list_rows: String? = null

        fun setListRows(list_rows: String?): TeamInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): TeamInfoApi {
            this.page = page
            return this
        }
    }

    /**
     * 公会信息
     */

    class TeamCaptainApi : IRequestApi {

        /**
         * Has no fields, so the object names no guild. The request is only the path
         * guild/my_guild.
         */
        override fun getApi(): String {
            return "guild/my_guild"
        }
    }

    /**
     * CP信息 空间
     */

    class CpInfoApi : IRequestApi {

        override fun getApi(): String {
            return "common/couple_space"
        }

        /**
         * be_user_id is the one parameter for common/couple_space. It is left null if setBeUserId
         * is never called.
         */
        private var be_user_id: String? = null

        fun setBeUserId(be_user_id: String?): CpInfoApi {
            this.be_user_id = be_user_id
            return this
        }
    }

    /**
     * Combines paging with filter values: select_type, an age range and gender. All six are
     * independent strings and any of them may be left null.
     */
    class MakeFriendApi : IRequestApi {

        override fun getApi(): String {
            return "frontindex/member_list"
        }

        private var page: String? = null
        private var list_rows: String? = null
        private var select_type: String? = null
        private var min_age: String? = null
        private var max_age: String? = null
        private var gender: String? = null

        fun setListRows(list_rows: String?): MakeFriendApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): MakeFriendApi {
            this.page = page
            return this
        }

        fun setSelectType(select_type: String?): MakeFriendApi {
            this.select_type = select_type
            return this
        }

        /**
         * The age bounds are stored as raw text with no comparison between them. setMinAge("30")
         * followed by setMaxAge("18") is accepted as it is.
         */
        fun setMinAge(min_age: String?): MakeFriendApi {
            this.min_age = min_age
            return this
        }

        fun setMaxAge(max_age: String?): MakeFriendApi {
            this.max_age = max_age
            return this
        }

        /**
         * gender is stored as given; no set of allowed values is enforced here.
         */
        fun setGender(gender: String?): MakeFriendApi {
            this.gender = gender
            return this
        }
    }

    class CallChargeApi : IRequestApi {

        override fun getApi(): String {
            return "message/complete_process_voice"
        }

        /**
         * Six strings describe one record sent to message/complete_process_voice. The field is
         * spelled rocess_node, and setRocessNode is the only method that writes it.
         */
        private var type: String? = null
        private var voice_id: String? = null
        private var from_user_id: String? = null
        private var to_user_id: String? = null
        private var rocess_node: String? = null
        private var total_time: String? = null

        fun setType(type: String?): CallChargeApi {
            this.type = type
            return this
        }

        fun setFromUserId(from_user_id: String?): CallChargeApi {
            this.from_user_id = from_user_id
            return this
        }

        fun setToUserId(to_user_id: String?): CallChargeApi {
            this.to_user_id = to_user_id
            return this
        }

        /**
         * rocess_node takes whatever string the caller passes, including null.
         */
        fun setRocessNode(rocess_node: String?): CallChargeApi {
            this.rocess_node = rocess_node
            return this
        }

        fun setVoiceId(voice_id: String?): CallChargeApi {
            this.voice_id = voice_id
            return this
        }

        /**
         * total_time is stored verbatim. No unit or number conversion happens in this class.
         */
        fun setTotalTime(total_time: String?): CallChargeApi {
            this.total_time = total_time
            return this
        }
    }

    /**
     * 亲蜜度
     */
    class IntimacyValueApi : IRequestApi {

        override fun getApi(): String {
            return "message/get_company_value"
        }

        /**
         * One user_id for message/get_company_value. It stays null if setUserId is never called.
         */
        private var user_id: String? = null

        fun setUserId(user_id: String?): IntimacyValueApi {
            this.user_id = user_id
            return this
        }
    }

    /**
     * im聊天消费消息通知
     */
    class ChatImMsgApi : IRequestApi {

        override fun getApi(): String {
            return "message/consume_news"
        }

        /**
         * Like CallChargeApi, it holds a from/to user pair, here with a type and free text
         * content. The two classes are separate types and share no fields.
         */
        private var type: String? = null
        private var from_user_id: String? = null
        private var to_user_id: String? = null
        private var content: String? = null

        fun setType(type: String?): ChatImMsgApi {
            this.type = type
            return this
        }

        fun setFromUserId(from_user_id: String?): ChatImMsgApi {
            this.from_user_id = from_user_id
            return this
        }

        fun setToUserId(to_user_id: String?): ChatImMsgApi {
            this.to_user_id = to_user_id
            return this
        }

        /**
         * content is stored unchanged. Empty and null strings are both accepted.
         */
        fun setContent(content: String?): ChatImMsgApi {
            this.content = content
            return this
        }
    }

    /**
     * Targets payment/interface with four caller strings (type, act, amount, vip_level) and a
     * device_id that callers cannot choose.
     */
    class VipPayAmountApi : IRequestApi {

        override fun getApi(): String {
            return "payment/interface"
        }

        private var type: String? = null
        private var act: String? = null
        private var amount: String? = null
        private var vip_level: String? = null
        private var device_id: String? = null

        fun setType(type: String?): VipPayAmountApi {
            this.type = type
            return this
        }

        fun setAct(act: String?): VipPayAmountApi {
            this.act = act
            return this
        }

        /**
         * amount is text. A value such as "30.00" is kept exactly, with no rounding or parsing.
         */
        fun setAmount(amount: String?): VipPayAmountApi {
            this.amount = amount
            return this
        }

        fun setVipLevel(vip_level: String?): VipPayAmountApi {
            this.vip_level = vip_level
            return this
        }

        /**
         * setDeviceId takes no argument and always stores "1", so every instance that calls it
         * carries the same device_id. Without the call, device_id stays null.
         */
        fun setDeviceId(): VipPayAmountApi {
            this.device_id = "1"
            return this
        }
    }

    /**
     * Has no parameters; the request is the path payment/paytype_list alone.
     */
    class VipPayTypeInfoApi : IRequestApi {

        override fun getApi(): String {
            return "payment/paytype_list"
        }

    }

    /**
     * Has no parameters; the request is the path vip/get_viplist alone.
     */
    class VipPayTypeApi : IRequestApi {

        override fun getApi(): String {
            return "vip/get_viplist"
        }

    }

    /**
     * 检查会员状态
     */
    class VipInfoApi : IRequestApi {

        override fun getApi(): String {
            return "vip/check_vip_info"
        }

        /**
         * One user_id whose status is checked through vip/check_vip_info.
         */
        private var user_id: String? = null

        fun setUserId(user_id: String?): VipInfoApi {
            this.user_id = user_id
            return this
        }
    }

    class EmojiListApi : IRequestApi {

        override fun getApi(): String {
            return "message/get_emoticons"
        }

        /**
         * A type filter plus paging for message/get_emoticons. The three setters are independent.
         */
        private var type: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setType(type: String?): EmojiListApi {
            this.type = type
            return this
        }

        fun setListRows(list_rows: String?): EmojiListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): EmojiListApi {
            this.page = page
            return this
        }
    }


    class SearchUserApi : IRequestApi {

        override fun getApi(): String {
            return "message/search_user"
        }

        /**
         * key_words holds the search text exactly as given. Surrounding spaces are not trimmed and
         * an empty string is not rejected.
         */
        private var key_words: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): SearchUserApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): SearchUserApi {
            this.page = page
            return this
        }

        fun setKeyWords(key_words: String?): SearchUserApi {
            this.key_words = key_words
            return this
        }
    }

    /**
     * Uses the same path, user/del_friends, and the same single id field as DeleteFriendUserApi.
     * For the same id, the two objects hold identical values.
     */
    class DeleteBlackApi : IRequestApi {

        override fun getApi(): String {
            return "user/del_friends"
        }

        private var id: String? = null

        fun setId(id: String?): DeleteBlackApi {
            this.id = id
            return this
        }
    }

    /**
     * Shares the path user/list_friends and the fields page, list_rows and event with
     * FriendUserListApi. Only the event value the caller sets can make the two requests differ.
     */
    class BlackListApi : IRequestApi {
        override fun getApi(): String {
            return "user/list_friends"
        }

        private var page: String? = null
        private var list_rows: String? = null
        private var event: String? = null

        fun setListRows(list_rows: String?): BlackListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): BlackListApi {
            this.page = page
            return this
        }

        fun setEvent(event: String?): BlackListApi {
            this.event = event
            return this
        }
    }

    /**
     * Paging plus a type for user/my_purchased. Leaving type null leaves the field unset.
     */
    class MyPacksackApi : IRequestApi {
        override fun getApi(): String {
            return "user/my_purchased"
        }

        private var list_rows: String? = null
        private var page: String? = null
        private var type: String? = null

        fun setListRows(list_rows: String?): MyPacksackApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): MyPacksackApi {
            this.page = page
            return this
        }

        fun setType(type: String?): MyPacksackApi {
            this.type = type
            return this
        }
    }

    /**
     * One type value for user/get_level_rule.
     */
    class MyGradeApi : IRequestApi {
        override fun getApi(): String {
            return "user/get_level_rule"
        }

        private var type: String? = null

        fun setType(type: String?): MyGradeApi {
            this.type = type
            return this
        }
    }

    class AddGuestsApi : IRequestApi {
        override fun getApi(): String {
            return "user/saveguests"
        }

        private var id: String? = null

        /**
         * setID, with a capital D in the name, writes the id field and returns this like the other
         * setters.
         */
        fun setID(id: String?): AddGuestsApi {
            this.id = id
            return this
        }

    }

    /**
     * Paging only, for user/guests. This shape is repeated in FansApi and FollowsApi, which differ
     * only in path.
     */
    class GuestsApi : IRequestApi {
        override fun getApi(): String {
            return "user/guests"
        }

        private var page: String? = null
        private var list_rows: String? = null

        fun setListRows(list_rows: String?): GuestsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): GuestsApi {
            this.page = page
            return this
        }
    }

    /**
     * Paging only, with the path user/fans.
     */
    class FansApi : IRequestApi {
        override fun getApi(): String {
            return "user/fans"
        }

        private var page: String? = null
        private var list_rows: String? = null

        fun setListRows(list_rows: String?): FansApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): FansApi {
            this.page = page
            return this
        }

    }

    /**
     * Paging only, with the path user/follows.
     */
    class FollowsApi : IRequestApi {
        override fun getApi(): String {
            return "user/follows"
        }

        private var page: String? = null
        private var list_rows: String? = null

        fun setListRows(list_rows: String?): FollowsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): FollowsApi {
            this.page = page
            return this
        }

    }

    class VerifyApi : IRequestApi {
        override fun getApi(): String {
            return "user/verify"
        }

        /**
         * Six independent strings: a name, an id card number, three image values and a code. Each
         * image value is stored as whatever string the caller passes.
         */
        private var truename: String? = null
        private var idcard: String? = null
        private var aimage: String? = null
        private var bimage: String? = null
        private var holdimage: String? = null
        private var code: String? = null

        /**
         * The setters may be called in any order. None checks that another field is already set or
         * that a value is non-empty.
         */
        fun setCode(code: String?): VerifyApi {
            this.code = code
            return this
        }

        fun setTruename(truename: String?): VerifyApi {
            this.truename = truename
            return this
        }

        fun setIdcard(idcard: String?): VerifyApi {
            this.idcard = idcard
            return this
        }

        fun setAimage(aimage: String?): VerifyApi {
            this.aimage = aimage
            return this
        }

        fun setBimage(bimage: String?): VerifyApi {
            this.bimage = bimage
            return this
        }

        fun setHoldimage(holdimage: String?): VerifyApi {
            this.holdimage = holdimage
            return this
        }
    }

    /**
     * No fields; the request is the path user/my_property alone.
     */
    class UserPropertyApi : IRequestApi {
        override fun getApi(): String {
            return "user/my_property"
        }
    }

    /**
     * No fields; the path is user/verifyInfo, which mixes case, unlike most paths here.
     */
    class VerifyInfoApi : IRequestApi {
        override fun getApi(): String {
            return "user/verifyInfo"
        }
    }

    /**
     * No fields; the request is the path user/usercenter alone.
     */
    class UserCenterApi : IRequestApi {
        override fun getApi(): String {
            return "user/usercenter"
        }
    }

    /**
     * No fields; the request is the path invite/myinvite alone.
     */
    class MyIninviteApi : IRequestApi {
        override fun getApi(): String {
            return "invite/myinvite"
        }

    }

    /**
     * A type plus paging for invite/invite_list.
     */
    class IninviteListMemberApi : IRequestApi {
        override fun getApi(): String {
            return "invite/invite_list"
        }

        private var type: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setType(type: String?): IninviteListMemberApi {
            this.type = type
            return this
        }

        fun setListRows(list_rows: String?): IninviteListMemberApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): IninviteListMemberApi {
            this.page = page
            return this
        }
    }


    /**
     * Paging only, for invite/myinvite_member.
     */
    class MyIninviteMemberApi : IRequestApi {
        override fun getApi(): String {
            return "invite/myinvite_member"
        }

        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): MyIninviteMemberApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): MyIninviteMemberApi {
            this.page = page
            return this
        }
    }

    /**
     * Paging plus a type for payment/get_user_coupon. Each field is null until set.
     */
    class CouponListApi : IRequestApi {
        override fun getApi(): String {
            return "payment/get_user_coupon"
        }

        private var list_rows: String? = null
        private var page: String? = null
        private var type: String? = null

        fun setListRows(list_rows: String?): CouponListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): CouponListApi {
            this.page = page
            return this
        }

        fun setType(type: String?): CouponListApi {
            this.type = type
            return this
        }
    }

    /**
     * Same path and fields as BlackListApi. The event value is the only field that separates the
     * two uses.
     */
    class FriendUserListApi : IRequestApi {
        override fun getApi(): String {
            return "user/list_friends"
        }

        private var page: String? = null
        private var list_rows: String? = null
        private var event: String? = null

        fun setListRows(list_rows: String?): FriendUserListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): FriendUserListApi {
            this.page = page
            return this
        }

        fun setEvent(event: String?): FriendUserListApi {
            this.event = event
            return this
        }

    }


    /**
     * Same path, user/del_friends, and same id field as DeleteBlackApi.
     */
    class DeleteFriendUserApi : IRequestApi {
        override fun getApi(): String {
            return "user/del_friends"
        }

        private var id: String? = null

        fun setId(id: String?): DeleteFriendUserApi {
            this.id = id
            return this
        }
    }

    /**
     * An id with an event for user/add_friends. The two setters are independent.
     */
    class AddFriendApi : IRequestApi {
        override fun getApi(): String {
            return "user/add_friends"
        }

        private var id: String? = null
        private var event: String? = null

        fun setId(id: String?): AddFriendApi {
            this.id = id
            return this
        }

        fun setEvent(event: String?): AddFriendApi {
            this.event = event
            return this
        }
    }

    /**
     * No fields; the request is the path frontindex/get_member_blacklist alone.
     */
    class PlatformBlackApi : IRequestApi {
        override fun getApi(): String {
            return "frontindex/get_member_blacklist"
        }
    }

    /**
     * Paging only, for message/system_message.
     */
    class SystemMsgApi : IRequestApi {
        override fun getApi(): String {
            return "message/system_message"
        }

        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): SystemMsgApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): SystemMsgApi {
            this.page = page
            return this
        }
    }

    /**
     * No fields; the request is the path user/get_addfriend_info alone.
     */
    class FriendNoticeApi : IRequestApi {
        override fun getApi(): String {
            return "user/get_addfriend_info"
        }

    }

    /**
     * Answers a friend request identified by id with respond_status. Both values are strings, and
     * the status is stored with no check of its value.
     */
    class RespondFriendApi : IRequestApi {
        override fun getApi(): String {
            return "user/respond_friends"
        }

        private var id: String? = null
        private var respond_status: String? = null

        fun setId(id: String?): RespondFriendApi {
            this.id = id
            return this
        }

        fun setRespondStatus(respond_status: String?): RespondFriendApi {
            this.respond_status = respond_status
            return this
        }
    }

    /**
     * Paging only, for message/official_notice.
     */
    class OfficialNoticeApi : IRequestApi {
        override fun getApi(): String {
            return "message/official_notice"
        }

        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): OfficialNoticeApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): OfficialNoticeApi {
            this.page = page
            return this
        }
    }

    //玩法规则
    class DiceruleRule : IRequestApi {
        /**
         * DiceruleRule has no fields and returns only message/get_dicerule. Its name does not end
         * in Api, but it implements the same interface as the other classes.
         */
        override fun getApi(): String {
            return "message/get_dicerule"
        }

    }

}
