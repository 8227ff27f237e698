/*
 * Holds one page of coupons parsed from a response: the inherited data list carries DataBean
 * entries, and each entry exposes only getters, so its values come solely from the parsed data.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 优惠券列表（user/coupon_list）的一页；data 为券列表
 */
public class CouponInfoBean extends ListBean<CouponInfoBean.DataBean> {

    /**
     * 一张优惠券：面额、名称、数量、领取时间（秒）
     */
    public static class DataBean {

        private int id;
        private String coupon_name;
        private int coupon_money;
        private int coupon_num;
        /**
         * The time is a long count of seconds, so multiply by 1000 before handing it to
         * millisecond APIs such as java.util.Date, e.g. 1 s becomes 1000 ms.
         */
        private long createtime;

        public int getId() {
            return id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public int getCoupon_money() {
            return coupon_money;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public long getCreatetime() {
            return createtime;
        }

    }
}
