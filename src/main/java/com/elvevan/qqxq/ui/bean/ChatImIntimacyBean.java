/*
 * Holds company_value and user_energy as strings with plain accessors, both null until set.
 * CheckChatImMsgBean keeps user_energy as an int instead.
 */
package com.elvevan.qqxq.ui.bean;

public class ChatImIntimacyBean {

    private String company_value;
    private String user_energy;

    public String getCompany_value() {
        return company_value;
    }

    public void setCompany_value(String company_value) {
        this.company_value = company_value;
    }

    public String getUser_energy() {
        return user_energy;
    }

    public void setUser_energy(String user_energy) {
        this.user_energy = user_energy;
    }
}
