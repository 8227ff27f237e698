/*
 * One page of guild members; each entry has a row id, a separate unique_id and the member's
 * nickname and avatar, all read-only.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 公会成员的一页（guild/my_guild_member）
 */
public class TeamInfoBean extends PageBean<TeamInfoBean.DataBean> {

    public static class DataBean {

        private int id;
        private int unique_id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public int getUnique_id() {
            return unique_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
