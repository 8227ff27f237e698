package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 公会成员的一页（guild/my_guild_member）
 */
public class TeamInfoBean {

    private int current_page;
    private int last_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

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
