/*
 * Adds the draw outcome to WishPeriodBean; ShopDrawInfoBean builds on it.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 钻石许愿的一期及其开奖结果（期的详情、许愿与中奖记录共用）
 */
public class WishResultBean extends WishPeriodBean {

    /** 1 为本期人次已满（等待开奖或已开奖） */
    private int is_end;
    /** 开奖时间（秒） */
    private long end_time;
    /** 服务器当前时间（秒） */
    private int nowtime;
    /** 中奖者昵称，未开奖为 "" */
    private String nickname;
    /** 中奖号码，未开奖为 "" */
    private String user_code;
    /** 中奖者本期买的号码个数 */
    private int buy_number;

    public int getIs_end() {
        return is_end;
    }

    /**
     * Both times are server seconds, so end_time minus nowtime is the wait before the draw, e.g.
     * 500 − 450 = 50; the int is widened to long.
     */
    public long getEnd_time() {
        return end_time;
    }

    public int getNowtime() {
        return nowtime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_code() {
        return user_code;
    }

    public int getBuy_number() {
        return buy_number;
    }
}
