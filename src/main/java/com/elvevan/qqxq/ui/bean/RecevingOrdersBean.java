/*
 * Unlike the other list beans, this one declares its own data list instead of extending ListBean,
 * so it holds the orders and the three monthly totals in one object.
 */
package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 我的订单（playwith/my_order）的一页；data 为订单列表，now_month_* 为本月接单收入、单数、评价数
 */
public class RecevingOrdersBean {

    /**
     * Because this list is declared here rather than inherited, code typed against ListBean cannot
     * take this bean; the getter returns the same list, possibly null.
     */
    private List<DataBean> data;
    private int now_month_numbers;
    /**
     * Monthly income is an int here, while per-order prices elsewhere are text.
     */
    private int now_month_income;
    private int now_month_comment;

    public List<DataBean> getData() {
        return data;
    }

    public int getNow_month_numbers() {
        return now_month_numbers;
    }

    public int getNow_month_income() {
        return now_month_income;
    }

    public int getNow_month_comment() {
        return now_month_comment;
    }

    /**
     * 一个订单：对方头像昵称、技能、数量与单位、状态 1–7、是否已评价、下单时间（秒）
     */
    public static class DataBean {

        private int id;
        private String order_num;
        private String avatar;
        private String nickname;
        private String skill_name;
        private String service_mode;
        private int num;
        private String price_unit;
        /**
         * status reads 0 when absent, outside the 1–7 range noted above.
         */
        private int status;
        /**
         * is_comment is an int flag that reads 0 when absent.
         */
        private int is_comment;
        private long createtime;

        public int getId() {
            return id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public String getService_mode() {
            return service_mode;
        }

        public int getNum() {
            return num;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public long getCreatetime() {
            return createtime;
        }

    }
}
