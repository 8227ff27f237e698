/*
 * Groups five nested records: three user records, one couple record and one holder for a single
 * company value. The three user records share the fields id, nickname, avatar, gender and a room
 * status. Each of them still declares its own status type, so a status from one cannot be assigned
 * to another without copying its four ints. Getters return the stored objects themselves. Nested
 * objects stay null until set, so chained calls such as getNow_user_info().getRoom_online_status()
 * need a null check at each step.
 */
package com.elvevan.qqxq.ui.bean;

public class CpInfoBean {

    /**
     * Null until set, like the other four references below.
     */
    private NowUserInfoBean now_user_info;
    private BeUserInfoBean be_user_info;
    private BecpUserInfoBean becp_user_info;
    private CoupleInfoBean couple_info;
    /**
     * The field name has a double underscore, and its getter and setter keep it.
     */
    private NowBeUserBean now__be_user;

    /**
     * Returns the stored object, not a copy, so changes made to it alter this CpInfoBean.
     */
    public NowUserInfoBean getNow_user_info() {
        return now_user_info;
    }

    public void setNow_user_info(NowUserInfoBean now_user_info) {
        this.now_user_info = now_user_info;
    }

    public BeUserInfoBean getBe_user_info() {
        return be_user_info;
    }

    public void setBe_user_info(BeUserInfoBean be_user_info) {
        this.be_user_info = be_user_info;
    }

    public BecpUserInfoBean getBecp_user_info() {
        return becp_user_info;
    }

    public void setBecp_user_info(BecpUserInfoBean becp_user_info) {
        this.becp_user_info = becp_user_info;
    }

    public CoupleInfoBean getCouple_info() {
        return couple_info;
    }

    public void setCouple_info(CoupleInfoBean couple_info) {
        this.couple_info = couple_info;
    }

    /**
     * Returns null when now__be_user was never set.
     */
    public NowBeUserBean getNow__be_user() {
        return now__be_user;
    }

    public void setNow__be_user(NowBeUserBean now__be_user) {
        this.now__be_user = now__be_user;
    }

    /**
     * User record held in now_user_info. id and gender are ints that read 0 until set; nickname
     * and avatar are strings that read null.
     */
    public static class NowUserInfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        /**
         * Its own status type, distinct from the ones in BeUserInfoBean and BecpUserInfoBean.
         */
        private RoomOnlineStatusBean room_online_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            // Stores the id as given, with no range or duplicate check.
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * Returns null when the status was never set, so check it before reading its fields.
         */
        public RoomOnlineStatusBean getRoom_online_status() {
            return room_online_status;
        }

        public void setRoom_online_status(RoomOnlineStatusBean room_online_status) {
            this.room_online_status = room_online_status;
        }

        /**
         * Four int fields, all 0 until set. They are ints, not booleans, so callers compare them
         * against numbers.
         */
        public static class RoomOnlineStatusBean {

            private int is_online;
            private int is_onroom;
            private int room_id;
            private int is_onphone;

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public void setIs_onroom(int is_onroom) {
                this.is_onroom = is_onroom;
            }

            /**
             * room_id reads 0 until set. The class has no separate marker for an absent room.
             */
            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getIs_onphone() {
                return is_onphone;
            }

            public void setIs_onphone(int is_onphone) {
                this.is_onphone = is_onphone;
            }
        }
    }

    /**
     * Same fields as NowUserInfoBean, held in be_user_info.
     */
    public static class BeUserInfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        private RoomOnlineStatusBeanX room_online_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * Like its twin in NowUserInfoBean, returns the status object itself, or null.
         */
        public RoomOnlineStatusBeanX getRoom_online_status() {
            return room_online_status;
        }

        public void setRoom_online_status(RoomOnlineStatusBeanX room_online_status) {
            this.room_online_status = room_online_status;
        }

        /**
         * Same four fields as RoomOnlineStatusBean under another name. The two types are
         * unrelated, so code written for one will not accept the other.
         */
        public static class RoomOnlineStatusBeanX {

            private int is_online;
            private int is_onroom;
            private int room_id;
            private int is_onphone;

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public void setIs_onroom(int is_onroom) {
                this.is_onroom = is_onroom;
            }

            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getIs_onphone() {
                return is_onphone;
            }

            public void setIs_onphone(int is_onphone) {
                this.is_onphone = is_onphone;
            }
        }
    }

    /**
     * Same fields again, held in becp_user_info.
     */
    public static class BecpUserInfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        /**
         * Typed as RoomOnlineStatusBeanXX, so it cannot take the status object from either other
         * user record.
         */
        private RoomOnlineStatusBeanXX room_online_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public RoomOnlineStatusBeanXX getRoom_online_status() {
            return room_online_status;
        }

        public void setRoom_online_status(RoomOnlineStatusBeanXX room_online_status) {
            this.room_online_status = room_online_status;
        }

        /**
         * A third copy of the status type, unrelated to the other two.
         */
        public static class RoomOnlineStatusBeanXX {

            private int is_online;
            private int is_onroom;
            private int room_id;
            private int is_onphone;

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public void setIs_onroom(int is_onroom) {
                this.is_onroom = is_onroom;
            }

            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getIs_onphone() {
                return is_onphone;
            }

            public void setIs_onphone(int is_onphone) {
                this.is_onphone = is_onphone;
            }
        }
    }

    /**
     * build_days is an int, while company_value here is a string.
     */
    public static class CoupleInfoBean {

        private int build_days;
        private String company_value;

        public String getCompany_value() {
            return company_value;
        }

        public void setCompany_value(String company_value) {
            this.company_value = company_value;
        }

        /**
         * Returns 0 until set. Nothing in this class computes it.
         */
        public int getBuild_days() {
            return build_days;
        }

        public void setBuild_days(int build_days) {
            this.build_days = build_days;
        }
    }

    /**
     * Holds company_value as an int, whereas CoupleInfoBean holds a field of the same name as a
     * string. Nothing here converts between the two.
     */
    public static class NowBeUserBean {

        private int company_value;

        public int getCompany_value() {
            return company_value;
        }

        /**
         * Stores the value as given. There is no range check, so negative values are kept.
         */
        public void setCompany_value(int company_value) {
            this.company_value = company_value;
        }
    }
}
