/*
 * Mutable option built up through setters, unlike the read-only response beans; the ages are kept
 * as text, so callers parse them before comparing.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 筛选弹窗中的一项：显示的文字，以及它代表的年龄范围（空为不限）
 */
public class ScreenValueBean {

    private String value;
    /**
     * A null minAge or maxAge reads as no bound on that side.
     */
    private String minAge;
    private String maxAge;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }
}
