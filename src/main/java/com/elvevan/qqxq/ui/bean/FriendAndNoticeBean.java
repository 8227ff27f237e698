/*
 * Page of friend-request notices read from a response; each entry carries the notice id separately
 * from the applicant's user_id, so handling a notice and opening a profile use different ids.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 好友申请通知列表；data 为申请
 */
public class FriendAndNoticeBean extends ListBean<FriendAndNoticeBean.DataBean> {

    /**
     * 一条好友申请：通知 id 与申请人
     */
    public static class DataBean {

        private int id;
        private int user_id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

    }
}
