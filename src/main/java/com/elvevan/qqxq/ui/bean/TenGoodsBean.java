package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 钻石许愿的商品（diamondwish/index），type 为 normal / super 的一页
 */
public class TenGoodsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** 一件商品当前进行中的期 */
    public static class DataBean {

        /** 当前期的 id，作为 goodsId 打开详情 */
        private String id;
        /** 奖品名称 */
        private String name;
        /** 奖品图片地址 */
        private String show_img;
        /** 奖品价值（钻石） */
        private String price;
        /** 每个号码的价格（钻石） */
        private String gift_price;
        /** 第几期 */
        private int current_period;
        /** 本期总人次 */
        private int total_need_people;
        /** 已参与的人次 */
        private int surplus_people;

        public String getId() {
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

        public String getGift_price() {
            return gift_price;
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
    }
}
