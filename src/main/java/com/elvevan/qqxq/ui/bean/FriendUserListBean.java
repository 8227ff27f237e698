/*
 * Page of friends read from a response, reached through the inherited data list; each entry
 * exposes only getters.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 好友列表；data 为当前页的好友
 */
public class FriendUserListBean extends ListBean<FriendUserListBean.DataBean> {

    /**
     * 一个好友：is_onroom 为 1 时 room_id 是他所在的房间；share 为本地的选中状态
     */
    public static class DataBean {

        private int friend_id;
        private String nickname;
        private String avatar;
        /**
         * is_onroom is an int flag; when the field is absent it reads as 0.
         */
        private int is_onroom;
        private int room_id;
        /**
         * share has no setter in this class, so it only holds what the parsed data put there and
         * is false when absent.
         */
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

        public int getRoom_id() {
            return room_id;
        }

        public boolean isShare() {
            return share;
        }
    }
}
