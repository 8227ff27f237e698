/*
 * Mutable holder with plain getters and setters. It does no validation or path building, so each
 * field stays exactly as set and is null until assigned.
 */
package com.elvevan.qqxq.helper;

/**
 * 头像框表中的一行：线上 SVGA 地址、下载到本地的路径和文件名
 */
public class HeadInfoBean {

    private String onlineUrl;
    private String localUrl;
    private String localName;

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
