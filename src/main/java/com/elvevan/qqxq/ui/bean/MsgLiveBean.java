/*
 * Read-only page of users now in a room, reached through the inherited data list; each entry gives
 * nickname, avatar and an int room_id that reads 0 when absent.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 我关注的人中正在房间里的（user/follow_list_inroom）；data 为这些用户
 */
public class MsgLiveBean extends ListBean<MsgLiveBean.DataBean> {

    /**
     * 一个在房间里的用户：昵称、头像与所在房间
     */
    public static class DataBean {

        private String nickname;
        private String avatar;
        private int room_id;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRoom_id() {
            return room_id;
        }
    }
}
