package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 好友列表（user/list_friends）的一页
 */
public class FriendUserListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** 一个好友 */
    public static class DataBean {

        private int friend_id;
        private String nickname;
        private String avatar;
        /** 1 为正在某个房间里 */
        private int is_onroom;
        /** 所在房间 id */
        private String room_id;
        /** 装扮已赠送给他（界面状态，不来自服务器） */
        private boolean share;

        public int getFriend_id() {
            return friend_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_onroom() {
            return is_onroom;
        }

        public String getRoom_id() {
            return room_id;
        }

        public boolean isShare() {
            return share;
        }
    }
}
