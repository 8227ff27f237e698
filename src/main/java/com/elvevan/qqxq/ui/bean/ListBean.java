/*
 * Base for list responses; getData returns the stored list itself, possibly null.
 */
package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 列表接口的 data：本次返回的条目
 */
public class ListBean<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
