/*
 * Collects string keys and page sizes shared across the app. These include Intent extra keys,
 * request parameter names and values, and the type strings that tag room messages. Every member is
 * a compile-time constant, so javac inlines the values into callers. A changed value only reaches
 * those callers after they are recompiled.
 */
package com.elvevan.qqxq.other;

/**
 * @Description: 公共 字段
 */
public class CommonKey {

    /**
     * 当前页面，商品类型，商品ID 的 Intent Key 值
     */
    public static final String INTENT_INDEX = "index";
    /**
     * Intent extras are looked up by exact string, so the same constant must be used when putting
     * and when reading an extra.
     */
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_TYPE_CHILD = "typeChild";
    public static final String INTENT_ID = "id";

    /**
     * 分页显示 页数
     */
    public static final int PageSize_2 = 2;
    /**
     * Each page size carries its value in its name, so PageSize_20 means 20 items per request;
     * changing a value would contradict its name.
     */
    public static final int PageSize_3 = 3;
    public static final int PageSize_8 = 8;
    public static final int PageSize_20 = 20;
    public static final int PageSize_30 = 30;
    public static final int PageSize_40 = 40;
    public static final int PageSize_50 = 50;

    /**
     * 接口 返回 code 字段
     */
    public static final String CODE = "code";

    /**
     * ID_Number
     */
    public static final String ID_NUMBER = "IDNumber";

    /**
     * 真实姓名
     */
    public static final String REAL_NAME = "RealNmae";

    /**
     * 公共的空
     */
    public static final String COMMON_EMPTY = "";
    /**
     * 加载更多
     */
    public static final String MODEL_LOAD_MORE = "LoadMore";
    /**
     * 刷新
     */
    public static final String MODEL_REFRESH = "Refresh";

    /**
     * 接口参 用户ID
     */
    public static final String USER_ID = "user_id";

    /**
     * 接口参 列表类型
     */
    public static final String TYPE_NEW = "new";
    /**
     * These values are sent by exact string. Renaming a constant leaves behavior unchanged, while
     * editing its string changes what is sent.
     */
    public static final String TYPE_FOLLOW = "follow";
    public static final String TYPE_RECOMMEND = "recommend";
    //房间id
    public static final String ROOM_ID = "RoomId";
    //房间唯一id
    public static final String ROOM_UNIQUE_ID = "RoomUniqueId";

    //房间用户类型
    public static final String ROOM_USER_TYPE = "RoomUserType";

    //房间名称
    public static final String ROOM_NAME = "RoomName";
    //房间图标
    public static final String ROOM_IMAGE = "RoomImage";

    //设置管理员
    public static final String ROOM_SETTING_ADMIN = "RoomSettingAdmin";
    //踢下麦
    public static final String ROOM_KICK_OUT = "RoomKickOut";
    //被踢禁言
    public static final String ROOM_MUTE = "RoomMute";
    //此行为公屏说不出话
    public static final String ROOM_SCREEN = "RoomScreen";
    //被踢出房间
    public static final String ROOM_BLACKLIST_INFORM = "RoomBlackListInform";
    //房主 RoomBoss
    public static final String ROOM_BOSS = "RoomBoss";

    //公告
    public static final String ROOM_NOTICE = "RoomNotice";
    //欢迎
    public static final String ROOM_ENTER_ANIMATION = "RoomEnterAnimation";


    //踢下麦位
    public static final String ROOM_KICK_SEAT = "RoomKickSeat";

    //抱上麦位
    public static final String ROOM_PICK_SEAT = "RoomPickSeat";

    //管理员禁麦
    public static final String ROOM_ADMIN_MUTE_SEAT = "RoomAdminMuteSeat";

    //管理员禁位
    public static final String ROOM_ADMIN_CLOSE_SEAT = "RoomAdminCloseSeat";
    //房间用户列表
    public static final String ROOM_USER_LIST = "RoomUserList";

    //礼物类型
    public static final String ROOM_SVGA_GIFT = "RoomSvgaGift";
    //只推送头像礼物
    public static final String ROOM_HEAD_GIFT = "RoomHeadGift";
    //心跳
    public static final String ROOM_HEART_BEAT = "RoomHeartBeat";
    /**
     * This holds the same string as ROOM_HEART_BEAT, so the two cannot be told apart at runtime. A
     * switch cannot list both as case labels without a duplicate-label compile error.
     */
    public static final String ROOM_PASS = "RoomHeartBeat";
    //清热度
    public static final String ROOM_CLEAR_HEAT = "RoomClearHeat";
    /**
     * This has the same value as ROOM_CLEAR_HEAT, so the two names are interchangeable when
     * comparing message types.
     */
    public static final String ROOM_CLEAR_HEART = "RoomClearHeat";

    //热度
    public static final String ROOM_HOT = "RoomHot";

    //关注
    public static final String ROOM_FOLLOW_USER = "RoomFollowUser";

    //房间信息更新
    public static final String ROOM_INFO_UPDATA = "RoomInfoUpdata";

    // 房间礼物记录 消息

    public static final String ROOM_GIFT_RECORD = "RoomGiftRecord";


    //背景ID

    public static final String ROOM_BACKGRPOUND_ID = "RoomBackGroundId";

    //关注房间有新消息
    public static final String ROOM_FOLLOW_IMAGE = "RoomFollowImage";

    /**
     * A new message type added here needs a string not already used above. Otherwise it becomes
     * indistinguishable from the existing constant that has that value.
     */
    public static final String ROOM_WHEAT_GIF = "RoomWheatGif";




}
