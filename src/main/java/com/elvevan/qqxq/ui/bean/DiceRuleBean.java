/*
 * One rule row read from a response; both getters return the stored strings unchanged, and there
 * are no setters.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 骰子玩法规则的一行：点数与说明
 */
public class DiceRuleBean {

    private String key;
    private String desciption;

    public String getKey() {
        return key;
    }

    public String getDesciption() {
        return desciption;
    }

}
