/*
 * Describes the follow and follow-status user requests as IRequestApi objects, each with a fixed
 * path and chainable setters whose fields are sent as parameters.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * describe：
 *用户操作
 */
class UserOperationRequest {
    /**
     *关注
     */
    class UserFollowApi : IRequestApi {
        private var id: String? = null


        /**
         * setId stores into id here but into other_userid in UserFollowStatusApi, so the same
         * setter name sends a different key in each class.
         */
        fun setId(id: String?): UserFollowApi {
            this.id = id
            return this
        }


        override fun getApi(): String {
            return "user/follow"
        }
    }

    /**
     *关注状态
     */
    class UserFollowStatusApi : IRequestApi {
        private var other_userid: String? = null
        private var type: String? = null


        fun setId(other_userid: String?): UserFollowStatusApi {
            this.other_userid = other_userid
            return this
        }

        /**
         * type is sent alongside the user id as given, and no default is applied when it is not
         * set.
         */
        fun setType(type: String?): UserFollowStatusApi {
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "user/follow_status"
        }
    }

}
