/*
 * Read-only review holder; level stays text, so callers parse it, e.g. "4.5" to 4.5f.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 一个订单的评价（playwith/myorder_comment）：内容与星级（文本，按小数解析）
 */
public class LookEvaluateBean {

    private String content;
    private String level;

    public String getContent() {
        return content;
    }

    public String getLevel() {
        return level;
    }

}
