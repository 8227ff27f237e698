/*
 * Read-only profile of another user as parsed from a response: ids, avatar, nickname, prices,
 * city, constellation, order count and an optional headwear object nested as HeaderPropBean.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 其他用户的资料（user/get_userinfo）
 */
public class OtherUserInfoBean {

    private int id;
    private String avatar;
    private String nickname;
    private int guild_id;
    /**
     * Both prices are kept as text, so numeric comparison or display formatting needs a parse
     * first.
     */
    private String voice_price;
    private String video_price;
    private String city;
    private String constellation;
    /**
     * An int count that reads 0 when the field is absent.
     */
    private int service_order_count;
    /** 佩戴的头饰，没有为 null */
    private HeaderPropBean header_prop;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGuild_id() {
        return guild_id;
    }

    public String getVoice_price() {
        return voice_price;
    }

    public String getVideo_price() {
        return video_price;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getService_order_count() {
        return service_order_count;
    }

    public HeaderPropBean getHeader_prop() {
        return header_prop;
    }

    /**
     * 头饰：SVGA 动画地址
     */
    public static class HeaderPropBean {

        private String prop_image;

        /**
         * prop_image can itself be null even when header_prop is present, so both levels need a
         * null check before loading the animation.
         */
        public String getProp_image() {
            return prop_image;
        }
    }
}
