/*
 * Carries a count time, two integer codes, a total of needed people and a list of buyer entries,
 * with plain getters and setters and no logic. Numeric fields read 0 and the list reads null until
 * set.
 */
package com.elvevan.qqxq.ui.bean;

import java.util.List;

public class CalculaDetailsBean {

    /**
     * Kept as a long, unlike the int fields beside it.
     */
    private long count_time;
    private int go_code;
    private int total_need_people;
    private int start_code;
    /**
     * The getter returns this same list, so changes made through it show up here.
     */
    private List<BuyListBean> buy_list;

    public long getCount_time() {
        return count_time;
    }

    public void setCount_time(long count_time) {
        this.count_time = count_time;
    }

    public int getGo_code() {
        return go_code;
    }

    public void setGo_code(int go_code) {
        this.go_code = go_code;
    }

    public int getTotal_need_people() {
        return total_need_people;
    }

    public void setTotal_need_people(int total_need_people) {
        this.total_need_people = total_need_people;
    }

    public int getStart_code() {
        return start_code;
    }

    public void setStart_code(int start_code) {
        this.start_code = start_code;
    }

    public List<BuyListBean> getBuy_list() {
        return buy_list;
    }

    public void setBuy_list(List<BuyListBean> buy_list) {
        this.buy_list = buy_list;
    }

    /**
     * One buyer entry. All three values stay strings, so any parsing of the times is left to the
     * caller.
     */
    public static class BuyListBean {

        private String buytime;
        private String nickname;
        private String numtime;

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNumtime() {
            return numtime;
        }

        public void setNumtime(String numtime) {
            this.numtime = numtime;
        }
    }
}
