/*
 * Holds one record's two image fields, name, period, three counts and two code strings, with plain
 * accessors and no logic. Several field names match those WinningRecordAdapter reads from
 * WinningRecordBean.DataBean, but the two classes are separate types.
 */
package com.elvevan.qqxq.ui.bean;

public class UserCodeBean {

    private String show_img;
    /**
     * The counts are ints that read 0 until set. Nothing here checks that surplus_people stays
     * within total_need_people.
     */
    private int buy_number;
    private int total_need_people;
    private int surplus_people;
    private int current_period;
    /**
     * user_code and buy_code are strings, so codes with leading zeros or separators keep their
     * exact form.
     */
    private String user_code;
    private String name;
    private String thumbimage;
    private String buy_code;

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public int getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(int buy_number) {
        this.buy_number = buy_number;
    }

    public int getTotal_need_people() {
        return total_need_people;
    }

    public void setTotal_need_people(int total_need_people) {
        this.total_need_people = total_need_people;
    }

    public int getSurplus_people() {
        return surplus_people;
    }

    public void setSurplus_people(int surplus_people) {
        this.surplus_people = surplus_people;
    }

    public int getCurrent_period() {
        return current_period;
    }

    public void setCurrent_period(int current_period) {
        this.current_period = current_period;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns thumbimage as stored, null until set.
     */
    public String getThumbimage() {
        return thumbimage;
    }

    public void setThumbimage(String thumbimage) {
        this.thumbimage = thumbimage;
    }

    public String getBuy_code() {
        return buy_code;
    }

    public void setBuy_code(String buy_code) {
        this.buy_code = buy_code;
    }
}
