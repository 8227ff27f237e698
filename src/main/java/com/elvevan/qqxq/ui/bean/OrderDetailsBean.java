/*
 * Read-only details of one skill order as parsed from a response: the two user ids, the other
 * party's nickname and avatar, the skill and service mode, quantity and price unit, total,
 * remarks, reason, status and review flag.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 技能订单详情；status 1 待付款 … 7 退款被拒，createtime 为秒
 */
public class OrderDetailsBean {

    private int id;
    private String order_num;
    private int user_id;
    private int receive_userid;
    private String nickname;
    private String avatar;
    private String skill_name;
    private String service_mode;
    private String price_unit;
    /**
     * num is a plain count shown next to the price_unit text; nothing here multiplies them.
     */
    private int num;
    /**
     * The total is text, so any arithmetic needs a decimal parse first.
     */
    private String total_price;
    private String remarks;
    private String reason;
    /**
     * status reads 0 when the field is absent, which lies outside the 1–7 range the class comment
     * gives.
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

    public int getUser_id() {
        return user_id;
    }

    public int getReceive_userid() {
        return receive_userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getService_mode() {
        return service_mode;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public int getNum() {
        return num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReason() {
        return reason;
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
