/*
 * Collects the request descriptions for account actions: SMS codes, registration, login by
 * password, phone code, third-party code or one-tap token, changing the phone or password,
 * completing the profile, logout and account cancellation. Each nested class implements EasyHttp's
 * IRequestApi. getApi returns the endpoint path, while the library turns the instance's fields
 * into parameters by their names. Setters return the same instance so calls can be chained, and
 * any field left unset stays null. Every value is stored as a String, so numeric input such as
 * gender is converted before it is stored.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * desc   : 登录与账户相关的网络请求接口
 */
class LoginRequest {

    /**
     * 注销账户
     */
    class CancelAccountApi : IRequestApi {

        /**
         * Has no fields, so cancellation sends no parameters of its own.
         */
        override fun getApi(): String {
            return "common/cancel_account"
        }
    }

    class ChangePhoneApi : IRequestApi {
        /**
         * Needs three values: the code for the old number, the code for the new number and the new
         * mobile. Each has its own setter.
         */
        private var oldcaptcha: String? = null
        private var newcaptcha: String? = null
        private var newmobile: String? = null

        fun setOldCaptcha(oldcaptcha: String):ChangePhoneApi {
            this.oldcaptcha = oldcaptcha
            return this
        }

        fun setNewCaptcha(newcaptcha: String): ChangePhoneApi{
            this.newcaptcha = newcaptcha
            return this
        }

        /**
         * The parameter is named mobile, but the value goes into newmobile, which is the key that
         * is sent.
         */
        fun setNewMobile(mobile: String): ChangePhoneApi{
            this.newmobile = mobile
            return this
        }

        override fun getApi(): String {
            return "user/changemobile"
        }
    }
    /**
     * 发送验证码
     */
    class GetCodeApi : IRequestApi {
        /**
         * The mobile and event values are passed through unchanged. Nothing here checks their
         * format.
         */
        private var mobile: String? = null
        private var event: String? = null
        private var device: String? = null

        fun setMobile(mobile: String): GetCodeApi {
            this.mobile = mobile
            return this
        }

        fun setEvent(event: String): GetCodeApi {
            this.event = event
            return this
        }
        /**
         * Takes no argument and always stores "android". If the caller skips this setter, device
         * stays null.
         */
        fun setDevice(): GetCodeApi {
            this.device = "android"
            return this
        }

        override fun getApi(): String {
            return "sms/send"
        }
    }

    /**
     * 注册
     */
    class RegisterApi : IRequestApi {
        private var mobile: String? = null
        private var code: String? = null
        private var password: String? = null
        /**
         * invite_unid is filled by setUnid and can be left unset when there is no invite.
         */
        private var invite_unid: String? = null

        fun setMobile(mobile: String): RegisterApi {
            this.mobile = mobile
            return this
        }
        fun setCode(code: String): RegisterApi{
            this.code = code
            return this
        }
        fun setPassword(password: String): RegisterApi{
            this.password = password
            return this
        }
        fun setUnid(invite_unid: String): RegisterApi{
            this.invite_unid = invite_unid
            return this
        }
        override fun getApi(): String {
            return "user/register"
        }
    }





    /**
     * 登录
     */
    class LoginApi : IRequestApi {
        /**
         * account and password are the only two parameters, and both are nullable until they are
         * set.
         */
        private var account: String? = null
        private var password: String? = null


        fun setAccount(account: String): LoginApi {
            this.account = account
            return this
        }

        fun setPassword(password: String): LoginApi{
            this.password = password
            return this
        }

        override fun getApi(): String {
            return "user/login"
        }
    }

    /**
     * code and platform are filled by separate setters, and invite_unid can be added in the same
     * way as in RegisterApi.
     */
    class ThirdLoginApi : IRequestApi {
        private var code: String? = null
        private var platform: String? = null
        private var invite_unid: String? = null

        fun setCode(code: String): ThirdLoginApi {
            this.code = code
            return this
        }

        /**
         * Stores the platform string as given, so the caller picks the exact value.
         */
        fun setPlatForm(platform: String): ThirdLoginApi{
            this.platform = platform
            return this
        }

        fun setUnid(invite_unid: String): ThirdLoginApi{
            this.invite_unid = invite_unid
            return this
        }

        override fun getApi(): String {
            return "user/third"
        }
    }


    /**
     * The setter names differ from the keys: setPhone fills mobile and setCode fills captcha.
     */
    class LoginMobileApi : IRequestApi {
        private var mobile: String? = null
        private var captcha: String? = null

        fun setPhone(mobile: String): LoginMobileApi {
            this.mobile = mobile
            return this
        }

        fun setCode(captcha: String): LoginMobileApi{
            this.captcha = captcha
            return this
        }

        override fun getApi(): String {
            return "user/mobilelogin"
        }
    }

    //一键登录
    class FlashLoginApi : IRequestApi {
        /**
         * flashtoken is set by setToken, so the key sent is flashtoken and not token.
         */
        private var flashtoken: String? = null
        private var invite_unid: String? = null

        fun setToken(flashtoken: String):FlashLoginApi {
            this.flashtoken = flashtoken
            return this
        }
        /**
         * Accepts null, unlike the other setUnid methods, so a missing invite id can be passed
         * straight through and leaves the field null.
         */
        fun setUnid(invite_unid: String?):FlashLoginApi {
            this.invite_unid = invite_unid
            return this
        }

        override fun getApi(): String {
            return "user/flash_login"
        }
    }


    /**
     * 修改密码
     */
    class UpDataPwdApi : IRequestApi {
        /**
         * Needs mobile, captcha and newpassword. Each comes from its own setter, and none is
         * checked here.
         */
        private var mobile: String? = null
        private var captcha: String? = null
        private var newpassword: String? = null

        fun setMobile(mobile: String): UpDataPwdApi {
            this.mobile = mobile
            return this
        }
        fun setCaptcha(captcha: String): UpDataPwdApi{
            this.captcha = captcha
            return this
        }
        fun setNewPassword(newpassword: String): UpDataPwdApi{
            this.newpassword = newpassword
            return this
        }


        override fun getApi(): String {
            return "user/update_pwd"
        }
    }

    /**
     * 完善资料
     */
    class PerfectInfoApi : IRequestApi {
        /**
         * The profile fields are all nullable strings, so a caller can send only the subset it
         * sets. Unset fields remain null.
         */
        private var channel: String? = null
        private var nickname: String? = null
        private var gender: String? = null
        private var birthday: String? = null
        private var avatar: String? = null
        private var city: String? = null
        private var age: String? = null
        private var constellation: String? = null
        private var height: String? = null
        private var weight: String? = null
        private var work: String? = null
        private var wechat: String? = null
        private var qq: String? = null
        private var bio: String? = null
        private var my_voice: String? = null
        private var is_hide: String? = null
        private var receive_message: String? = null
        private var allow_room: String? = null
        private var on_address: String? = null

        fun setChannel(channel: String): PerfectInfoApi {
            this.channel = channel
            return this
        }
        fun setNickname(nickname: String): PerfectInfoApi{
            this.nickname = nickname
            return this
        }
        /**
         * Takes an Int and stores its text form, so setGender(1) stores "1".
         */
        fun setGender(gender: Int?): PerfectInfoApi{
            this.gender = gender.toString()
            return this
        }

        fun setBirthday(birthday: String): PerfectInfoApi{
            this.birthday = birthday
            return this
        }
        fun setAvatar(avatar: String): PerfectInfoApi{
            this.avatar = avatar
            return this
        }
        fun setCity(city: String): PerfectInfoApi{
            this.city = city
            return this
        }
        fun setAge(age: String): PerfectInfoApi{
            this.age = age
            return this
        }
        fun setConstellation(constellation: String): PerfectInfoApi{
            this.constellation = constellation
            return this
        }
        fun setHeight(height: String): PerfectInfoApi{
            this.height = height
            return this
        }
        fun setWeight(weight: String): PerfectInfoApi{
            this.weight = weight
            return this
        }
        fun setWork(work: String): PerfectInfoApi{
            this.work = work
            return this
        }
        fun setWechat(wechat: String): PerfectInfoApi{
            this.wechat = wechat
            return this
        }
        /**
         * The setter name uses capitals, but the field is qq, and that is the key that is sent.
         */
        fun setQQ(qq: String): PerfectInfoApi{
            this.qq = qq
            return this
        }
        fun setBio(bio: String): PerfectInfoApi{
            this.bio = bio
            return this
        }
        fun setMyVoice(my_voice: String): PerfectInfoApi{
            this.my_voice = my_voice
            return this
        }



        /**
         * Shares the user/ prefix with the login and registration endpoints.
         */
        override fun getApi(): String {
            return "user/improve_information"
        }
    }

    /**
     * 退出登录
     */
    class LogoutApi : IRequestApi {
        /**
         * Has no fields, so logging out sends only the endpoint path.
         */
        override fun getApi(): String {
            return "user/logout"
        }
    }

}
