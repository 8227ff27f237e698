package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 中奖记录（diamondwish/full_wishlist），一页的期
 */
public class WinningRecordBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** 一期（含开奖结果） */
    public static class DataBean {

        /** 期的 id */
        private int id;
        /** 奖品名称 */
        private String name;
        /** 奖品图片地址 */
        private String show_img;
        /** 奖品价值（钻石） */
        private String price;
        /** 第几期 */
        private int current_period;
        /** 本期总人次 */
        private int total_need_people;
        /** 已参与的人次 */
        private int surplus_people;
        /** 1 为本期人次已满（等待开奖或已开奖） */
        private int is_end;
        /** 开奖时间（秒） */
        private long end_time;
        /** 服务器当前时间（秒） */
        private int nowtime;
        /** 中奖者昵称，未开奖为 "" */
        private String nickname;
        /** 中奖号码，未开奖为 "" */
        private String user_code;
        /** 中奖者本期买的号码个数 */
        private int buy_number;
        /** 每个号码的价格（钻石） */
        private String gift_price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShow_img() {
            return show_img;
        }

        public String getPrice() {
            return price;
        }

        public int getCurrent_period() {
            return current_period;
        }

        public int getTotal_need_people() {
            return total_need_people;
        }

        public int getSurplus_people() {
            return surplus_people;
        }

        public int getIs_end() {
            return is_end;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getNowtime() {
            return nowtime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_code() {
            return user_code;
        }

        public int getBuy_number() {
            return buy_number;
        }

        public String getGift_price() {
            return gift_price;
        }
    }
}
