/*
 * Holds unread state as ints: msg_status, num, notice_status, and a status and number pair each
 * for bbs_aboutme and for orders. All read 0 until set. The class never ties a status to a count.
 */
package com.elvevan.qqxq.ui.bean;

public class UnReadBean {

    private int msg_status;
    private int num;
    private int notice_status;
    private int bbs_aboutme_status;
    private int bbs_aboutme_num;
    private int order_status;
    private int order_num;

    /**
     * Accessors are declared in a different order from the fields, which has no effect.
     */
    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getBbs_aboutme_status() {
        return bbs_aboutme_status;
    }

    public void setBbs_aboutme_status(int bbs_aboutme_status) {
        this.bbs_aboutme_status = bbs_aboutme_status;
    }

    public int getBbs_aboutme_num() {
        return bbs_aboutme_num;
    }

    public void setBbs_aboutme_num(int bbs_aboutme_num) {
        this.bbs_aboutme_num = bbs_aboutme_num;
    }

    public int getNotice_status() {
        return notice_status;
    }

    public void setNotice_status(int notice_status) {
        this.notice_status = notice_status;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    /**
     * num carries no prefix naming what it counts.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
