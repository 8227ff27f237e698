/*
 * One page of official notices; extending PageBean means the page numbers arrive with the entries
 * in the same object.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 官方公告的一页（message/official_notice）
 */
public class OfficialNoticeBean extends PageBean<OfficialNoticeBean.DataBean> {

    public static class DataBean {

        private String title;
        private String content;
        private String image;
        private String url;
        /**
         * 1 纯文字，其它带图片和查看链接
         */
        private int type;
        /**
         * 秒
         */
        private long createtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        /**
         * A long count of seconds; multiply by 1000 for millisecond APIs, e.g. 60 s becomes 60000
         * ms.
         */
        public long getCreatetime() {
            return createtime;
        }
    }
}
