/*
 * Read-only membership state: who the user is, the level and when it ends.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 会员信息（vip/check_vip_info）
 */
public class VipPrivilegeBean {

    private String nickname;
    private String avatar;
    /** 会员等级，0 为未开通 */
    private int vip_level;
    /** 到期时间（秒） */
    private long end_time;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVip_level() {
        return vip_level;
    }

    /**
     * A long count of seconds; compare it with the current time in seconds, or multiply by 1000
     * for millisecond APIs.
     */
    public long getEnd_time() {
        return end_time;
    }
}
