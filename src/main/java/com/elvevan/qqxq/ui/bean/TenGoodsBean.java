/*
 * Lists the running period of each prize; each entry inherits the WishPeriodBean fields and adds
 * its own id and price per code.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 钻石许愿的商品（diamondwish/index），type 为 normal / super 的一页
 */
public class TenGoodsBean extends ListBean<TenGoodsBean.DataBean> {

    /** 一件商品当前进行中的期 */
    public static class DataBean extends WishPeriodBean {

        /** 当前期的 id，作为 goodsId 打开详情 */
        private String id;
        /** 每个号码的价格（钻石） */
        private String gift_price;

        public String getId() {
            return id;
        }

        public String getGift_price() {
            return gift_price;
        }
    }
}
