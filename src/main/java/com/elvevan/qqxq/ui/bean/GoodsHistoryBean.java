/*
 * Lists past periods of one prize, one DataBean per period, through the inherited data list; each
 * entry carries the period number, the winner's details once drawn, and both the draw time and the
 * server's current time so a countdown can be worked out.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 同一商品的往期（diamondwish/pastlist）
 */
public class GoodsHistoryBean extends ListBean<GoodsHistoryBean.DataBean> {

    /** 往期的一期，已开奖或等待开奖 */
    public static class DataBean {

        /** 期的 id */
        private int id;
        /** 中奖者 id，未开奖为 0 */
        private int user_id;
        /** 第几期 */
        private int current_period;
        /** 中奖者昵称 */
        private String nickname;
        /** 中奖者头像 */
        private String avatar;
        /** 中奖号码 */
        private String user_code;
        /** 中奖者买的号码个数 */
        private int buy_number;
        /** 开奖时间（秒） */
        private long end_time;
        /** 服务器当前时间（秒） */
        private int nowtime;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getCurrent_period() {
            return current_period;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_code() {
            return user_code;
        }

        /**
         * buy_number is 0 when the field is absent, as for a period not yet drawn.
         */
        public int getBuy_number() {
            return buy_number;
        }

        /**
         * Both times are seconds on the server clock, so end_time minus nowtime gives the seconds
         * left without relying on the device clock, e.g. 1000 − 940 = 60; the int nowtime is
         * widened to long in that subtraction.
         */
        public long getEnd_time() {
            return end_time;
        }

        public int getNowtime() {
            return nowtime;
        }
    }
}
