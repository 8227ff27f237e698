/*
 * Holds, as nested classes, the request descriptions for the home feed, room lists and search,
 * broadcasts, greetings, the version check and the voice-matching screens. Each nested class
 * implements EasyHttp's IRequestApi. getApi returns the endpoint path, and the library reads the
 * instance's fields by reflection to build the parameters, so each field's name is the key the
 * server receives. Callers create an instance and chain the setters they need, because every
 * setter returns the same object. Fields that are never set stay null, and no class here checks
 * that a parameter was supplied.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * The outer class has no members of its own and only groups the request types, so each one is
 * referred to as IndexRequest.BannerApi and so on.
 */
class IndexRequest {

    /**
     * Banner request with paging. For example, setPage("1").setListRows("10") fills page with "1"
     * and list_rows with "10", and getApi adds no parameters.
     */
    class BannerApi : IRequestApi {

        private var page: String? = null
        /**
         * The snake_case name is kept as written because the library uses the field name as the
         * parameter key, so renaming it would change what the server receives.
         */
        private var list_rows : String? = null


        fun setPage(page: String) :BannerApi {
            this.page = page
            return this
        }

        fun setListRows(list_rows: String) :BannerApi {
            this.list_rows = list_rows
            return this
        }

        override fun getApi(): String {
            return "frontindex/get_banner"
        }
    }

    /**
     * Carries a single type filter. The value is passed through as a string and is not validated
     * here.
     */
    class RoomTypeNavApi : IRequestApi {
        private var type: String? = null

        fun setType(type: String):RoomTypeNavApi {
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "frontindex/room_type_nav"
        }
    }

    /**
     * Has no fields, so the object adds no parameters and the endpoint path alone identifies the
     * request.
     */
    class FollowUserApi : IRequestApi {
        override fun getApi(): String {
            return "frontindex/recommend_follower_list"
        }
    }

    /**
     * Combines a time filter with paging. Any of the three fields may be left null if its setter
     * is not called.
     */
    class RoomListApi : IRequestApi {
        private var time: String? = null
        private var page: String? = null
        private var list_rows: String? = null

        fun setTime(time: String):RoomListApi {
            this.time = time
            return this
        }

        fun setPage(page: String):RoomListApi {
            this.page = page
            return this
        }
        fun setListRows(list_rows: String):RoomListApi {
            this.list_rows = list_rows
            return this
        }


        override fun getApi(): String {
            return "frontindex/room_turnover_list"
        }
    }

    /**
     * Search request. key_words holds the raw search text exactly as the caller passes it,
     * alongside page and list_rows for paging.
     */
    class SearchRoomApi : IRequestApi {
        private var key_words: String? = null
        private var page: String? = null
        private var list_rows: String? = null

        fun setKeyWords(key_words: String):SearchRoomApi {
            this.key_words= key_words
            return this
        }

        fun setListRows(list_rows: String):SearchRoomApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String):SearchRoomApi {
            this.page = page
            return this
        }


        override fun getApi(): String {
            return "frontindex/search_room"
        }
    }

    /**
     * Takes four filters but no page field, so only list_rows limits the size of the result.
     * room_id narrows the list to one room when it is set.
     */
    class PopularityApi : IRequestApi {
        private var type: String? = null
        private var time: String? = null
        private var room_id: String? = null
        private var list_rows: String? = null

        fun setType(type: String): PopularityApi{
            this.type = type
            return this
        }
        fun setTime(time: String): PopularityApi{
            this.time = time
            return this
        }
        fun setRoomId(room_id: String): PopularityApi{
            this.room_id = room_id
            return this
        }
        fun setListRows(list_rows: String): PopularityApi{
            this.list_rows = list_rows
            return this
        }

        override fun getApi(): String {
            return "frontindex/popularity_list"
        }
    }


    /**
     * Its path is under message/ rather than frontindex/, although it uses the same type, page and
     * list_rows pattern as the feed requests.
     */
    class AllHostBrodeCastApi : IRequestApi {
        private var type: String? = null
        private var page: String? = null
        private var list_rows: String? = null

        fun setType(type: String): AllHostBrodeCastApi{
            this.type = type
            return this
        }
        fun setPage(page: String): AllHostBrodeCastApi{
            this.page = page
            return this
        }
        fun setListRows(list_rows: String): AllHostBrodeCastApi{
            this.list_rows = list_rows
            return this
        }

        override fun getApi(): String {
            return "message/all_station_broadcasting"
        }
    }

    class SayHiApi : IRequestApi {
        private var user_ids: String? = null

        /**
         * Despite its name, the setter writes user_ids, so the parameter key is user_ids. The
         * value is passed through unchanged as one string.
         */
        fun setId(user_ids: String): SayHiApi{
            this.user_ids = user_ids
            return this
        }

        override fun getApi(): String {
            return "message/sayhello_to_users"
        }
    }

    /**
     * Has no parameters, and its path shares the message/sayhello prefix with SayHiApi.
     */
    class SayHelloUserApi : IRequestApi {

        override fun getApi(): String {
            return "message/sayhello_user_list"
        }
    }

    /**
     * Its only parameter is type, so the type value decides which relation list is requested.
     */
    class UserRelationApi : IRequestApi {

        private var type: String? = null

        fun setType(type: String):UserRelationApi {
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "frontindex/user_relation_list"
        }
    }


    /**
     * Version-check request under common/. type is its only parameter.
     */
    class UpdataAppApi : IRequestApi {
        private var type: String? = null


        fun setType(type: String):UpdataAppApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "common/get_version_update"
        }
    }

    //声音类型
    class VoiceTypeApi : IRequestApi {

        /**
         * Has no fields, so the request carries no parameters.
         */
        override fun getApi(): String {
            return "makefriends/get_voice_type"
        }
    }

    //声音素材
    class VoiceMaterialApi : IRequestApi {
        /**
         * Paging fields together with a type filter. All three are nullable strings that stay null
         * until their setter is called.
         */
        private var page: String? = null
        private var list_rows: String? = null
        private var type: String? = null

        fun setListRows(list_rows: String):VoiceMaterialApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): VoiceMaterialApi{
            this.page = page
            return this
        }

        fun setType(type: String): VoiceMaterialApi{
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "makefriends/get_voice_material"
        }
    }

    //配音互动
    class CommunicationMemberApi : IRequestApi {
        private var page: String? = null
        private var list_rows: String? = null
        private var type: String? = null
        /**
         * Kept separate from type, so the two filters are sent as two keys, material_type and
         * type.
         */
        private var material_type: String? = null

        fun setMaterialType(material_type: String):CommunicationMemberApi {
            this.material_type = material_type
            return this
        }

        fun setType(type: String): CommunicationMemberApi{
            this.type = type
            return this
        }

        fun setListRows(list_rows: String): CommunicationMemberApi{
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): CommunicationMemberApi{
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "makefriends/communication_member_list"
        }
    }

    //配音互动喜欢-不喜欢
    class CommunicationSlideApi : IRequestApi {
        /**
         * Spelled without an underscore, unlike room_id elsewhere, so the key is userid. is_like
         * is a string rather than a boolean, so the caller chooses its exact text.
         */
        private var userid: String? = null
        private var is_like: String? = null

        fun setUserId(userid: String):CommunicationSlideApi {
            this.userid = userid
            return this
        }

        fun setIsLike(is_like: String): CommunicationSlideApi{
            this.is_like = is_like
            return this
        }

        override fun getApi(): String {
            return "makefriends/communication_slide"
        }
    }

    //喜欢列表
    class LikeListApi : IRequestApi {
        private var page: String? = null
        private var list_rows: String? = null
        /**
         * like_type chooses the list together with page and list_rows, and it is sent under the
         * key like_type.
         */
        private var like_type: String? = null

        fun setListRows(list_rows: String):LikeListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): LikeListApi{
            this.page = page
            return this
        }

        fun setLikeType(like_type: String): LikeListApi{
            this.like_type = like_type
            return this
        }

        override fun getApi(): String {
            return "makefriends/get_like_list"
        }
    }

    //获取用户剩余次数
    class MatchingNumApi : IRequestApi {

        /**
         * Has no parameters, so the server works out the remaining count without any input from
         * the client.
         */
        override fun getApi(): String {
            return "makefriends/remaining_times"
        }
    }

    //明星搭配
    class StarMatchMemberApi : IRequestApi {
        private var type: String? = null
        /**
         * gender is held as a string here, while PerfectInfoApi.setGender takes an Int and
         * converts it.
         */
        private var gender: String? = null


        fun setType(type: String):StarMatchMemberApi {
            this.type = type
            return this
        }
        fun setGender(gender: String):StarMatchMemberApi {
            this.gender = gender
            return this
        }
        override fun getApi(): String {
            return "makefriends/star_match_member"
        }
    }

    //保存声音
    class SaveMyVoiceApi : IRequestApi {
        private var mate_id: String? = null
        private var my_voice: String? = null
        /**
         * The voice length is held as a string, for example "15", so the caller does any number
         * formatting.
         */
        private var voice_second: String? = null

        fun setMateId(mate_id: String):SaveMyVoiceApi {
            this.mate_id = mate_id
            return this
        }

        fun setMyVoice(my_voice: String): SaveMyVoiceApi{
            this.my_voice = my_voice
            return this
        }

        fun setVoiceSecond(voice_second: String): SaveMyVoiceApi{
            this.voice_second = voice_second
            return this
        }

        override fun getApi(): String {
            return "makefriends/save_my_voice"
        }
    }

    //推荐用户列表
    class RecommendUserApi : IRequestApi {

        /**
         * Has no fields, so the request sends only the endpoint path.
         */
        override fun getApi(): String {
            return "makefriends/recommend_user"
        }
    }
}
