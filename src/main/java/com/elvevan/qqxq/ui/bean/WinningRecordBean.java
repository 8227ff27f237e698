/*
 * A page of periods for the winning record; each entry inherits all of AllWinningBean.DataBean and
 * adds only the price per code.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 中奖记录（diamondwish/full_wishlist），一页的期
 */
public class WinningRecordBean extends ListBean<WinningRecordBean.DataBean> {

    /** 一期（含开奖结果） */
    public static class DataBean extends AllWinningBean.DataBean {

        /** 每个号码的价格（钻石） */
        private String gift_price;

        public String getGift_price() {
            return gift_price;
        }
    }
}
