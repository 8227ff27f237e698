/*
 * One membership package; the level is kept as the text sent back when ordering, and price is text
 * too.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 可购买的会员套餐（vip/get_viplist）
 */
public class VipTypePayBean {

    /** 会员等级，下单时传回 */
    private String level;
    /** 套餐名称 */
    private String name;
    /** 价格（元） */
    private String price;
    /** 界面上是否选中，不来自服务器 */
    private boolean select;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this object; keeping a single choice across the list is up to the caller.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
