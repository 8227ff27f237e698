/*
 * Each listed entry adds only the period id to the fields inherited from WishResultBean.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 我的许愿记录（diamondwish/my_wishrecord），一页的期
 */
public class AllWinningBean extends ListBean<AllWinningBean.DataBean> {

    /** 我参与过的一期 */
    public static class DataBean extends WishResultBean {

        /** 期的 id */
        private int id;

        public int getId() {
            return id;
        }
    }
}
