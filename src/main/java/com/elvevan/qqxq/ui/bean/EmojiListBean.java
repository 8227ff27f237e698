/*
 * Read-only page of emoji entries, each a name plus an image address, reached through the
 * inherited data list.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * IM 表情列表；data 为表情
 */
public class EmojiListBean extends ListBean<EmojiListBean.DataBean> {

    /**
     * 一个表情：名称与动图地址
     */
    public static class DataBean {

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

    }
}
