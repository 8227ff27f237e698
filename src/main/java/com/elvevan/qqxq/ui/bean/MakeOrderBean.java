/*
 * A single list of code strings, filled from the response.
 */
package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * 许愿下单的结果（diamondwish/paywish）：这次分到的号码
 */
public class MakeOrderBean {

    private List<String> codes;
}
