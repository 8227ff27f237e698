/*
 * Adds page numbers to ListBean; e.g. current_page 2 and last_page 5 leave three pages, and both
 * read 0 when absent.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 分页列表的一页：当前页、最后一页与本页的条目
 */
public class PageBean<T> extends ListBean<T> {

    private int current_page;
    private int last_page;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
