/*
 * One payment option read from the response: display name, icon address and the code to send back.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 支付方式（payment/paytype_list）
 */
public class VipPayTypeInfoBean {

    /** 支付方式名称 */
    private String name;
    /** 图标地址 */
    private String img;
    /** 支付方式代码，下单时传回，例如 "alipay_app" */
    private String type;
    /** 界面上是否选中 */
    private boolean select;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }
}
