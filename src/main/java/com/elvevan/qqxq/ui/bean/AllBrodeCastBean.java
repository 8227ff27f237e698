/*
 * One page of broadcast entries, each a read-only record of who sent which gift, how many, and in
 * which room.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 全站广播的一页（message/all_station_broadcasting）
 */
public class AllBrodeCastBean extends PageBean<AllBrodeCastBean.DataBean> {

    public static class DataBean {

        /**
         * type is an int whose values are not interpreted in this class.
         */
        private int type;
        private String nickname;
        private String avatar;
        private String gift_name;
        private String gift_img;
        /**
         * gift_num and room_id are strings, not numbers, so callers must compare or convert them
         * themselves.
         */
        private String gift_num;
        private String room_name;
        private String room_id;

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_img() {
            return gift_img;
        }

        public String getGift_num() {
            return gift_num;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_id() {
            return room_id;
        }
    }
}
