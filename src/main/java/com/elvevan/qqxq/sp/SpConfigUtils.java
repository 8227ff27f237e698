/*
 * Keeps the app's local settings and the logged-in user's profile as key/value pairs in one
 * private SharedPreferences file, read and written through static accessors. Every accessor opens
 * the file through sp() and goes through typed helpers that fix the default for a missing key and
 * write with apply(). clearLoginInfo() removes only the LOGIN_KEYS group in one edit, so
 * agreement, youth-mode, server-choice and similar settings survive a logout. Each key is stored
 * with one fixed type; bubble and the two levels are set from ints but stored as strings.
 */
package com.elvevan.qqxq.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;

/**
 * 本地配置：登录信息、协议同意状态、青少年模式等，保存在 SharedPreferences 里。
 * The file is the default SPUtils store ("spUtils"), so SPUtils.getInstance().clear() wipes it too.
 * Missing strings read as "", missing booleans as false and missing numbers as 0.
 */
public final class SpConfigUtils {

    /**
     * File name passed to getSharedPreferences; changing it opens a fresh, empty store and leaves
     * the values already saved unread.
     */
    private static final String SP_NAME = "spUtils";

    /**
     * These strings are the keys on disk, so renaming one orphans what was saved under it. A key
     * must also keep one value type, because reading it with another type's getter throws
     * ClassCastException.
     */
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String MOBILE = "mobile";
    private static final String NICK_NAME = "nickname";
    private static final String AVATAR = "avatar";
    private static final String GENDER = "gender";
    /**
     * Held as an int (putInt/getInt), unlike most keys here, which hold strings.
     */
    private static final String TPRC_APP_ID = "tprc_app_id";
    private static final String USER_SIG = "user_sig";
    private static final String SOCKET_URL = "socket_url";
    private static final String SOCKET_PORT = "socket_port";
    private static final String IS_REAL_NAME = "is_realname";
    private static final String USER_DIAMOND = "user_diamond";
    private static final String USER_INTE = "user_inte";
    private static final String USER_AGREEMENT = "user_agreement";
    private static final String IS_FIRST = "is_first";
    private static final String IS_PLAY = "is_play";
    private static final String PLANE_SOUND = "plane_sound";
    private static final String REG_TOKEN = "reg_token";
    private static final String IP = "ip";
    private static final String YOUTH_MODEL = "youth_model";
    private static final String YOUTH_PWD = "youth_pwd";
    private static final String HEADWEAR = "headwear";
    private static final String MY_VOICE = "my_voice";
    private static final String IS_REVIEW = "is_review";
    private static final String ROOM_ID = "room_id";
    /**
     * The level and bubble keys hold text even though their setters take ints.
     */
    private static final String LEVEL_WEALTH = "level_wealth";
    private static final String LEVEL_CHARM = "level_charm";
    private static final String BUBBLE = "bubble";
    private static final String IS_VIP = "is_vip";
    private static final String GUILD_ID = "guild_id";

    /** 退出登录时清除的项 */
    private static final String[] LOGIN_KEYS = {TOKEN, USER_ID, MOBILE, NICK_NAME, AVATAR, GENDER,
            TPRC_APP_ID, USER_SIG, SOCKET_URL, SOCKET_PORT, IS_REAL_NAME, USER_DIAMOND, USER_INTE, HEADWEAR, MY_VOICE,
            ROOM_ID, LEVEL_WEALTH, LEVEL_CHARM, BUBBLE, IS_VIP, GUILD_ID};

    private SpConfigUtils() {
    }

    /**
     * Looks the store up on every call instead of caching it; Android keeps one SharedPreferences
     * instance per file name in a process, so every call sees the same in-memory values.
     */
    private static SharedPreferences sp() {
        Context context = MyApplication.getInstance();
        if (context == null) {
            // Falls back to the utilcode application context when MyApplication has no instance,
            // so the store can still be opened.
            context = Utils.getApp();
        }
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // A missing key reads as the empty string, never null. Saving null through putString
        // removes the key, so it also reads back as "" afterwards.
        return sp().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read straight after a set sees the new value.
        sp().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        // Missing booleans read false; getAnimation skips this helper because its default is true.
        return sp().getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key) {
        // Missing ints read 0, which a caller cannot tell apart from a stored 0, for example a
        // gender or guild id of 0.
        return sp().getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * 清除登录信息（token、用户资料、IM 签名、socket 地址等），协议和青少年模式设置保留
     */
    public static void clearLoginInfo() {
        // All removals share one editor and one apply(), so the login group is cleared in a single
        // write. Keys outside LOGIN_KEYS stay: agreement, first launch, is_play, plane sound, push
        // reg token, server IP, youth mode and its password, the review flag, the first-charge day
        // and the animation switch.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static String getToken() {
        return getString(TOKEN);
    }

    public static void setToken(String token) {
        putString(TOKEN, token);
    }

    public static String getUserId() {
        return getString(USER_ID);
    }

    public static void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getMobile() {
        return getString(MOBILE);
    }

    public static void setMobile(String mobile) {
        putString(MOBILE, mobile);
    }

    public static String getNickName() {
        return getString(NICK_NAME);
    }

    public static void setNickName(String nickName) {
        putString(NICK_NAME, nickName);
    }

    public static String getAvatar() {
        return getString(AVATAR);
    }

    public static void setAvatar(String avatar) {
        putString(AVATAR, avatar);
    }

    public static void setGender(int gender) {
        putInt(GENDER, gender);
    }

    /** 性别，0 与 1 区分男女，未存为 0 */
    public static int getGender() {
        return getInt(GENDER);
    }

    /** 财富等级，未存为 "" */
    public static String getLevelWealth() {
        return getString(LEVEL_WEALTH);
    }

    /** 魅力等级，未存为 "" */
    public static String getLevelCharm() {
        return getString(LEVEL_CHARM);
    }

    /** 当前使用的聊天气泡编号，"0" 为默认气泡 */
    public static String getBubble() {
        // Written by setBubble from an int, so this is its decimal text; setBubble(0) reads back
        // "0", and a bubble never saved reads "".
        return getString(BUBBLE);
    }

    /** 是否会员（1 是） */
    public static int getIsVIP() {
        return getInt(IS_VIP);
    }

    /** 所属公会 id，不是主播为 0 */
    public static int getGuildId() {
        return getInt(GUILD_ID);
    }

    /** 腾讯云 SDKAppID（IM / TRTC） */
    public static int getTPRCAppId() {
        return getInt(TPRC_APP_ID);
    }

    public static void setTPRCAppId(int appId) {
        putInt(TPRC_APP_ID, appId);
    }

    public static String getUserSig() {
        return getString(USER_SIG);
    }

    public static void setUserSig(String userSig) {
        putString(USER_SIG, userSig);
    }

    public static String getSocketUrl() {
        return getString(SOCKET_URL);
    }

    public static void setSocketUrl(String socketUrl) {
        putString(SOCKET_URL, socketUrl);
    }

    public static String getSocketPort() {
        // The port is kept as text, so a caller that needs a number has to parse it; a port never
        // saved reads "".
        return getString(SOCKET_PORT);
    }

    public static void setSocketPort(String socketPort) {
        putString(SOCKET_PORT, socketPort);
    }

    /** 实名认证状态，1 为已认证 */
    public static int getIsrealname() {
        return getInt(IS_REAL_NAME);
    }

    public static void setIsrealname(int isRealName) {
        putInt(IS_REAL_NAME, isRealName);
    }

    /** 钻石余额 */
    public static String getUserDiamond() {
        return getString(USER_DIAMOND);
    }

    public static void setUserDiamond(String diamond) {
        putString(USER_DIAMOND, diamond);
    }

    /** 积分 */
    public static void setUserInte(String score) {
        putString(USER_INTE, score);
    }

    /** 用户协议同意状态，同意后为 "YES" */
    public static String getUserAgreement() {
        return getString(USER_AGREEMENT);
    }

    public static void setUserAgreement(String agreement) {
        putString(USER_AGREEMENT, agreement);
    }

    /** 首次启动的欢迎弹窗是否已同意，同意后为 "YES" */
    public static String getIsFirst() {
        return getString(IS_FIRST);
    }

    public static void setIsFirst(String isFirst) {
        putString(IS_FIRST, isFirst);
    }

    public static void setIsPlay(boolean isPlay) {
        putBoolean(IS_PLAY, isPlay);
    }

    /** 速配星球的背景音乐是否打开 */
    public static boolean getPlaneSound() {
        return getBoolean(PLANE_SOUND);
    }

    public static void setPlaneSound(boolean planeSound) {
        putBoolean(PLANE_SOUND, planeSound);
    }

    /** 当前佩戴的头饰（SVGA 地址），没有为 "" */
    public static String getHeadwear() {
        return getString(HEADWEAR);
    }

    /** 我的声音卡片（语音地址），没有为 "" */
    public static String getMyVoice() {
        return getString(MY_VOICE);
    }

    /** 应用市场审核期间为 true，隐藏技能、陪玩等入口；应用里没有地方写它 */
    public static boolean isReview() {
        return getBoolean(IS_REVIEW);
    }

    /** 厂商推送的注册 ID */
    public static void setRegToken(String regToken) {
        putString(REG_TOKEN, regToken);
    }

    /** 设置页选中的服务器地址，没有选过时为空 */
    public static String getIP() {
        return getString(IP);
    }

    public static void setIP(String ip) {
        putString(IP, ip);
    }

    /** 青少年模式是否开启 */
    public static boolean getYouthModel() {
        return getBoolean(YOUTH_MODEL);
    }

    public static void setYouthModel(boolean youthModel) {
        putBoolean(YOUTH_MODEL, youthModel);
    }

    public static String getYouthPwd() {
        return getString(YOUTH_PWD);
    }

    public static void setYouthPwd(String youthPwd) {
        putString(YOUTH_PWD, youthPwd);
    }

    /** 自己房间的 ID */
    public static String getRoomId() {
        return getString(ROOM_ID);
    }

    public static void setRoomId(String roomId) {
        putString(ROOM_ID, roomId);
    }

    // ---- wallet: balances, first-recharge offer, profile values refreshed after a prop is bought or used ----

    /** 积分（可提现、可兑换钻石），未存为 "" */
    public static String getUserInte() {
        return getString(USER_INTE);
    }

    /** 首充弹窗最后一次弹出的日期（yyyy-MM-dd 一类），没有弹过为 "" */
    public static String getChargeTime() {
        // CHARGE_TIME is declared further down; a static field may be named inside a method body
        // before its declaration, so the order has no effect.
        return getString(CHARGE_TIME);
    }

    public static void setChargeTime(String day) {
        // Saved exactly as given, and getChargeTime returns this same string for comparison with
        // the current day.
        putString(CHARGE_TIME, day);
    }

    public static void setHeadwear(String headwear) {
        putString(HEADWEAR, headwear);
    }

    public static void setBubble(int bubbleId) {
        // Stored as String.valueOf(bubbleId), so 12 becomes "12", because BUBBLE is read with
        // getString; putting an int here would make getBubble throw ClassCastException.
        putString(BUBBLE, String.valueOf(bubbleId));
    }

    public static void setLevelWealth(int level) {
        // Same int-to-text storage as setBubble: level 5 is saved as "5" and read back as "5".
        putString(LEVEL_WEALTH, String.valueOf(level));
    }

    public static void setLevelCharm(int level) {
        putString(LEVEL_CHARM, String.valueOf(level));
    }

    public static void setIsVIP(int vipLevel) {
        putInt(IS_VIP, vipLevel);
    }

    public static void setGuildId(int guildId) {
        putInt(GUILD_ID, guildId);
    }

    public static void setMyVoice(String myVoice) {
        putString(MY_VOICE, myVoice);
    }

    /** 不随退出登录清除：每天最多弹一次首充 */
    private static final String CHARGE_TIME = "charge_time";

    // ---- voice room

    /** 房间特效（进场、礼物动画）开关，默认开 */
    public static boolean getAnimation() {
        // Reads the raw "animation" key with its own default of true, since the shared getBoolean
        // helper would report a never-set switch as off; the key is not in LOGIN_KEYS, so logout
        // keeps it.
        return sp().getBoolean("animation", true);
    }
}
