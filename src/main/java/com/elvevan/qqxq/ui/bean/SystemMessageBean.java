/*
 * One page of system messages; here createtime is a String, unlike the long seconds used in other
 * beans, so it is shown or parsed as text.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 系统消息的一页（message/system_message）
 */
public class SystemMessageBean extends PageBean<SystemMessageBean.DataBean> {

    public static class DataBean {

        private String title;
        private String content;
        private String createtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
