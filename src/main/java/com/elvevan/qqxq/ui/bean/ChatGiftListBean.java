/*
 * A list of gifts in which every field is read-only except the select flag.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 私聊礼物列表（礼物或背包）；data 为礼物
 */
public class ChatGiftListBean extends ListBean<ChatGiftListBean.DataBean> {

    /**
     * 一个礼物；select 为本地选中标记（1 选中）
     */
    public static class DataBean {

        private int id;
        private int gift_id;
        private String name;
        /**
         * price is a string, so any arithmetic needs a parse first.
         */
        private String price;
        private String image;
        private String thumbimage;
        private int gift_num;
        /**
         * hotswitch, specialswitch and vip_only are ints whose values are not interpreted in this
         * class.
         */
        private int hotswitch;
        private int specialswitch;
        private int vip_only;
        /**
         * select is the only field with a setter. The rest keep whatever was parsed, or 0 and null
         * when absent.
         */
        private int select;

        public int getId() {
            return id;
        }

        public int getGift_id() {
            return gift_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getThumbimage() {
            return thumbimage;
        }

        public int getGift_num() {
            return gift_num;
        }

        public int getHotswitch() {
            return hotswitch;
        }

        public int getSpecialswitch() {
            return specialswitch;
        }

        public int getVip_only() {
            return vip_only;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }

    }
}
