/*
 * One page of the invite ranking, with the inherited data list holding a DataBean per ranked user:
 * avatar, nickname, invite count and reward.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 邀请排行榜的一页（invite/invite_list）
 */
public class InviteRankBean extends ListBean<InviteRankBean.DataBean> {

    public static class DataBean {

        private String avatar;
        private String nickname;
        private int invite_num;
        /**
         * 奖励钻石，形如 "120.00"
         */
        private String total_price;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getInvite_num() {
            return invite_num;
        }

        /**
         * The reward stays text; parse it for arithmetic, e.g. Double.parseDouble("120.00") gives
         * 120.0.
         */
        public String getTotal_price() {
            return total_price;
        }
    }
}
