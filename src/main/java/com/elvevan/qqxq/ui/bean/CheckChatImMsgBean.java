/*
 * Pairs an int user_energy, 0 until set, with a content string, null until set. No method checks
 * or changes either value.
 */
package com.elvevan.qqxq.ui.bean;

public class CheckChatImMsgBean {

    private int user_energy;
    private String content;

    public int getUser_energy() {
        return user_energy;
    }

    public void setUser_energy(int user_energy) {
        this.user_energy = user_energy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
