/*
 * Describes the bbs and user endpoints for posts, likes, comments, deletions, profiles and a
 * user's media, each as an IRequestApi nested in DynamicRequest. Each class keeps its parameters
 * in private nullable String fields that are filled by chained setters returning this, and getApi
 * gives the fixed relative path for the client to call. Paging requests share page and list_rows
 * fields whose names are the keys sent. The values stay Strings, so callers convert numbers first,
 * for example page 2 becomes "2". Unset fields stay null and no setter clears one, so an instance
 * reused for the next page keeps its other values.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

class DynamicRequest {

    /**
     * Paged post feed: type selects the feed, page and list_rows choose the slice.
     */
    class DynamicListApi : IRequestApi {
        private var type: String? = null
        private var page: String? = null
        private var list_rows: String? = null
        fun setListRows(list_rows: String): DynamicListApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): DynamicListApi {
            this.page = page
            return this;
        }
        fun setType(type: String): DynamicListApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {
            return "bbs/list"
        }
    }

    /**
     * New-post request: content and images are text, and coordinates are Strings too, so the
     * caller formats them, for example latitude "31.23".
     */
    class DynamicAddApi : IRequestApi {
        private var content: String? = null
        private var images: String? = null
        private var longitude: String? = null
        private var latitude: String? = null
        private var address: String? = null
        /**
         * Visibility switch sent as text, with whatever value the caller passes.
         */
        private var openswitch: String? = null
        fun setContent(content: String): DynamicAddApi {
            this.content = content
            return this;
        }
        fun setImages(images: String): DynamicAddApi {
            this.images = images
            return this;
        }
        fun setLongitude(longitude: String): DynamicAddApi {
            this.longitude = longitude
            return this;
        }
        fun setLatitude(latitude: String): DynamicAddApi {
            this.latitude = latitude
            return this;
        }
        fun setAddress(address: String): DynamicAddApi {
            this.address = address
            return this;
        }
        fun setOpenswitch(openswitch: String): DynamicAddApi {
            this.openswitch = openswitch
            return this;
        }

        override fun getApi(): String {
            return "bbs/add"
        }
    }

    /**
     * Fetches one post by id.
     */
    class DynamicDetailApi : IRequestApi {
        private var id: String? = null
        fun setId(id: String): DynamicDetailApi {
            this.id = id
            return this;
        }
        override fun getApi(): String {
            return "bbs/detail"
        }
    }

    /**
     * Paged list for bbs/aboutme, filtered by type.
     */
    class AboutMeApi : IRequestApi {
        private var type: String? = null
        private var page: String? = null
        private var list_rows: String? = null
        fun setListRows(list_rows: String): AboutMeApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): AboutMeApi {
            this.page = page
            return this;
        }
        fun setType(type: String): AboutMeApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {
            return "bbs/aboutme"
        }
    }

    /**
     * Pages through the likes on the post named by id (path bbs/likes), unlike DynamicLikeApi,
     * which performs the like action.
     */
    class DynamicLikesApi : IRequestApi {
        private var id: String? = null
        private var page: String? = null
        private var list_rows: String? = null
        fun setListRows(list_rows: String): DynamicLikesApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): DynamicLikesApi {
            this.page = page
            return this;
        }
        fun setId(id: String): DynamicLikesApi {
            this.id = id
            return this;
        }
        override fun getApi(): String {

            return "bbs/likes"
        }

    }

    /**
     * Like action on post id; type is passed through as text.
     */
    class DynamicLikeApi : IRequestApi {
        private var id: String? = null
        private var type: String? = null
        fun setId(id: String): DynamicLikeApi {
            this.id = id
            return this;
        }
        fun setType(type: String): DynamicLikeApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {

            return "bbs/like"
        }

    }

    /**
     * Pages through the comments of item id; type is sent with it.
     */
    class DynamicCommentsApi : IRequestApi {
        private var type: String? = null
        private var page: String? = null
        private var list_rows: String? = null
        private var id: String? = null
        fun setListRows(list_rows: String): DynamicCommentsApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): DynamicCommentsApi {
            this.page = page
            return this;
        }
        fun setId(id: String): DynamicCommentsApi {
            this.id = id
            return this;
        }
        fun setType(type: String): DynamicCommentsApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {
            return "bbs/comments"
        }
    }

    /**
     * Posts one comment to item id, with optional location text (longitude, latitude, address)
     * like DynamicAddApi.
     */
    class DynamicCommentApi : IRequestApi {
        private var content: String? = null
        private var longitude: String? = null
        private var latitude: String? = null
        private var address: String? = null
        private var id: String? = null
        private var type: String? = null
        fun setId(id: String): DynamicCommentApi {
            this.id = id
            return this;
        }
        fun setContent(content: String): DynamicCommentApi {
            this.content = content
            return this;
        }
        fun setLongitude(longitude: String): DynamicCommentApi {
            this.longitude = longitude
            return this;
        }
        fun setLatitude(latitude: String): DynamicCommentApi {
            this.latitude = latitude
            return this;
        }
        fun setAddress(address: String): DynamicCommentApi {
            this.address = address
            return this;
        }
        fun setType(type: String): DynamicCommentApi {
            this.type = type
            return this;
        }
        override fun getApi(): String {

            return "bbs/comment"
        }
    }

    /**
     * Profile lookup for user_id; it sits in this class even though its path is under user/.
     */
    class GetUserInfoApi : IRequestApi {
        private var user_id: String? = null
        fun setUserId(user_id: String): GetUserInfoApi {
            this.user_id = user_id
            return this;
        }
        override fun getApi(): String {

            return "user/get_userinfo"
        }
    }

    /**
     * Deletes the content given by id, with type telling the server which kind of content it is.
     */
    class DelConApi : IRequestApi {
        private var type: String? = null
        private var id: String? = null
        fun setType(type: String): DelConApi {
            this.type = type
            return this;
        }
        fun setId(id: String): DelConApi {
            this.id = id
            return this;
        }
        override fun getApi(): String {

            return "bbs/del_con"
        }

    }

    /**
     * Paged posts of the user given by user_id, sent to bbs/posts.
     */
    class MyDynamicListApi : IRequestApi {
        private var user_id: String? = null
        private var page: String? = null
        private var list_rows: String? = null
        fun setListRows(list_rows: String): MyDynamicListApi {
            this.list_rows = list_rows
            return this;
        }
        fun setPage(page: String): MyDynamicListApi {
            this.page = page
            return this;
        }

        fun setUserId(user_id: String): MyDynamicListApi {
            this.user_id = user_id
            return this;
        }

        override fun getApi(): String {

            return "bbs/posts"
        }
    }

    /**
     * Paged media list for the user in be_user_id, filtered by security and file_type.
     */
    class MyVideoImageApi : IRequestApi {
        private var be_user_id:String? = null
        private var security:String? = null
        private var file_type:String? = null
        private var page: String? = null
        private var list_rows:String? = null
        fun setBeUserId(be_user_id: String): MyVideoImageApi {
            this.be_user_id = be_user_id
            return this;
        }
        /**
         * Writes file_type, so the key sent is file_type even though the setter is spelled
         * setFlieType.
         */
        fun setFlieType(file_type: String): MyVideoImageApi {
            this.file_type = file_type
            return this;
        }
        fun setSecurity(security: String): MyVideoImageApi {
            this.security = security
            return this;
        }

        fun setListRows(list_rows: String): MyVideoImageApi {
            this.list_rows = list_rows
            return this;
        }

        fun setPage(page: String): MyVideoImageApi {
            this.page = page
            return this;
        }
        override fun getApi(): String {

            return "user/get_videoimg"
        }
    }

    /**
     * Deletes one media entry by id.
     */
    class MyVideoImageDelApi : IRequestApi {
        private var id: String? = null
        fun setId(id: String): MyVideoImageDelApi {
            this.id = id
            return this;
        }
        override fun getApi(): String {

            return "user/del_videoimg"
        }
    }

    /**
     * Registers media by a file_path string rather than a File, so the file must already be stored
     * somewhere that path points to.
     */
    class MyVideoImagePersonApi : IRequestApi {

        private var file_path: String? = null
        private var file_type:String? = null
        private var security: String? = null
        fun setFilePath(file_path: String): MyVideoImagePersonApi {
            this.file_path = file_path
            return this;
        }
        fun setFlieType(file_type: String): MyVideoImagePersonApi {
            this.file_type = file_type
            return this;
        }
        fun setSecurity(security: String): MyVideoImagePersonApi {
            this.security = security
            return this;
        }

        override fun getApi(): String {

            return "user/person_videoimg"
        }
    }
}
