/*
 * Both the order id and the order number are kept as Strings.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 下单结果：订单 id 与订单号
 */
public class PlaceOrderResultBean {

    private String order_id;
    private String order_num;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_num() {
        return order_num;
    }

}
