/*
 * Read-only row; the ban time stays text while unique_id is an int.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 平台黑名单的一行：被封禁的账号与封禁时间
 */
public class PlatformBlackBean {

    private String nickname;
    private int unique_id;
    private String forbidtime;

    public String getNickname() {
        return nickname;
    }

    public int getUnique_id() {
        return unique_id;
    }

    public String getForbidtime() {
        return forbidtime;
    }
}
