/*
 * Read-only holder for a matched user's id, nickname and avatar; unset fields stay 0 or null.
 */
package com.elvevan.qqxq.feature.home.index.entity;

/**
 * 速配星球匹配到的用户（makefriends/star_match_member）
 */
public class MatchingPersonBean {

    private int id;
    private String nickname;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
