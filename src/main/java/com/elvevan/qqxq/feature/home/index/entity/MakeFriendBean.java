/*
 * One page of the make-friends list as parsed data. PageBean supplies the paging with DataBean
 * rows, and total adds a count. Each row holds one user's profile values, a list of photos and a
 * room online status. Every field is private with a getter and no setter or constructor, so values
 * are only filled from outside by field access. Fields that are never filled keep Java defaults: 0
 * for numbers, null for strings, lists and the status.
 */
package com.elvevan.qqxq.feature.home.index.entity;

import com.elvevan.qqxq.ui.bean.PageBean;

import java.util.List;

/**
 * 交友列表的一页（frontindex/member_list）
 */
public class MakeFriendBean extends PageBean<MakeFriendBean.DataBean> {

    private int total;

    public int getTotal() {
        return total;
    }

    public static class DataBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        private int age;
        private String bio;
        private String wealth_image;
        private String charm_image;
        private int vip_level;
        private int verifystatus;
        private String video_price;
        /**
         * Stays null when not filled; nothing here substitutes an empty list.
         */
        private List<FilePathImageBean> file_path_image;
        private RoomOnlineStatus room_online_status;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getBio() {
            return bio;
        }

        public String getWealth_image() {
            return wealth_image;
        }

        public String getCharm_image() {
            return charm_image;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getVerifystatus() {
            return verifystatus;
        }

        public String getVideo_price() {
            return video_price;
        }

        public List<FilePathImageBean> getFile_path_image() {
            return file_path_image;
        }

        public RoomOnlineStatus getRoom_online_status() {
            return room_online_status;
        }
    }

    /**
     * 用户相册中的一张照片
     */
    public static class FilePathImageBean {

        /**
         * Same name as the list field in DataBean, but here it holds a single photo path.
         */
        private String file_path_image;

        public String getFile_path_image() {
            return file_path_image;
        }
    }
}
