package com.elvevan.qqxq.ui.bean;

/**
 * 其他用户的资料（user/get_userinfo）
 */
public class OtherUserInfoBean {

    private int id;
    private String avatar;
    private String nickname;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
