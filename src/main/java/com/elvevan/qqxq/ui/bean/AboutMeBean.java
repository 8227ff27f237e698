/*
 * A page of interaction entries whose fields hold the data as received. There are no setters, and
 * fields absent from the data stay 0 or null.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 与我相关：别人对我的动态的点赞 / 评论；data 为当前页
 */
public class AboutMeBean extends ListBean<AboutMeBean.DataBean> {

    /**
     * 一条互动：type 1 为点赞，其他为评论（content）；image_one 为动态的第一张图
     */
    public static class DataBean {

        private int bbs_id;
        private int type;
        private String nickname;
        private String avatar;
        private String content;
        private String image_one;
        private String time_str;

        public int getBbs_id() {
            return bbs_id;
        }

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getImage_one() {
            return image_one;
        }

        /**
         * time_str is a ready-made string and is not parsed here.
         */
        public String getTime_str() {
            return time_str;
        }
    }
}
