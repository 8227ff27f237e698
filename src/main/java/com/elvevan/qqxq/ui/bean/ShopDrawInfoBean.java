/*
 * Period details: everything in WishResultBean plus the price per code, the next period's id and
 * the winner's avatar.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 钻石许愿一期的详情（diamondwish/details）
 */
public class ShopDrawInfoBean extends WishResultBean {

    /** 每个号码的价格（钻石） */
    private String gift_price;
    /** 同一商品正在进行的下一期 id */
    private int on_id;
    /** 中奖者头像，未开奖为 "" */
    private String avatar;

    public String getGift_price() {
        return gift_price;
    }

    public int getOn_id() {
        return on_id;
    }

    public String getAvatar() {
        return avatar;
    }
}
