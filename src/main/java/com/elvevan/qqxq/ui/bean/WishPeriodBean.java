/*
 * Base period fields shared by the prize list, period details and records; subclasses add ids,
 * prices and draw results.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 钻石许愿的一期：奖品和人次（商品列表、期的详情、许愿与中奖记录共用）
 */
public class WishPeriodBean {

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

    /**
     * Codes left in a period are total_need_people minus surplus_people, e.g. 100 − 37 = 63; a
     * progress ratio must guard against a total of 0.
     */
    public int getSurplus_people() {
        return surplus_people;
    }
}
