/*
 * One page of the contribution ranking; each entry carries the user, gender, age, total, two badge
 * image addresses and a RoomOnlineStatus object.
 */
package com.elvevan.qqxq.ui.bean;

import com.elvevan.qqxq.feature.home.index.entity.RoomOnlineStatus;

/**
 * 房间内贡献榜的一页（frontindex/popularity_list）
 */
public class TopListBean extends PageBean<TopListBean.DataBean> {

    public static class DataBean {

        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        /**
         * gender and age are ints that read 0 when absent.
         */
        private int gender;
        private int age;
        /**
         * total is an int, so very large contributions past Integer.MAX_VALUE cannot be held.
         */
        private int total;
        private String wealth_image;
        private String charm_image;
        /**
         * An object nested in the response; it is null when the field is absent.
         */
        private RoomOnlineStatus room_online_status;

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

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public int getTotal() {
            return total;
        }

        public String getWealth_image() {
            return wealth_image;
        }

        public String getCharm_image() {
            return charm_image;
        }

        public RoomOnlineStatus getRoom_online_status() {
            return room_online_status;
        }
    }
}
