/*
 * Holds one is_cp value as a string, null until set.
 */
package com.elvevan.qqxq.ui.bean;

public class SendGiftBean {

    private String is_cp;

    public String getIs_cp() {
        return is_cp;
    }

    public void setIs_cp(String is_cp) {
        this.is_cp = is_cp;
    }
}
