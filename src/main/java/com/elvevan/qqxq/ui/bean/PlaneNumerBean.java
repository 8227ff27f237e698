/*
 * num reads 0 when the field is absent, the same as no attempts left.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 今日剩余的速配次数（makefriends/remaining_times）
 */
public class PlaneNumerBean {

    private int num;

    public int getNum() {
        return num;
    }
}
