/*
 * One page of balance records parsed from a response; each record carries a time, a direction, an
 * amount and a type, read through getters only.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 钻石 / 积分收支明细（分页）
 */
public class DiamondsInfoBean extends ListBean<DiamondsInfoBean.DataBean> {

    public static class DataBean {

        /** 记录时间，秒 */
        private int createtime;
        /** 1 为收入，其他为支出 */
        private int record_mode;
        /** 金额 */
        private String record_price;
        /** 记录类型：1 充值钻石、2 宝石兑换钻石、3 赠送礼物 …… */
        private int record_type;

        /**
         * This time is an int rather than the long used elsewhere; widen it before multiplying by
         * 1000 to avoid int overflow.
         */
        public int getCreatetime() {
            return createtime;
        }

        public int getRecord_mode() {
            return record_mode;
        }

        /**
         * The amount is text, so sums or comparisons need a decimal parse first.
         */
        public String getRecord_price() {
            return record_price;
        }

        public int getRecord_type() {
            return record_type;
        }
    }
}
