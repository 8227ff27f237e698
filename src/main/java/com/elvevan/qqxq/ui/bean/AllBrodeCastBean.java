package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 全站广播列表（message/all_station_broadcasting）：房间里送出的大礼物、抽中的奖品
 */
public class AllBrodeCastBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String avatar;
        private String room_id;
        private String room_name;
        private String gift_name;
        private String gift_num;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_num() {
            return gift_num;
        }
    }
}
