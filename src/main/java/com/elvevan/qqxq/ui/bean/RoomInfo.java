/*
 * Immutable value built once through the constructor; it is Serializable and all four fields are
 * Strings, so the whole object can travel as one Intent extra.
 */
package com.elvevan.qqxq.ui.bean;

import java.io.Serializable;

/**
 * 分享出去的房间：编号、名称、公告、封面（随 Intent 传给分享房间页）
 */
public class RoomInfo implements Serializable {

    private final String roomId;
    private final String roomName;
    private final String roomNotice;
    private final String roomImage;

    /**
     * Arguments are stored as given; null is accepted and later returned by the getter.
     */
    public RoomInfo(String roomId, String roomName, String roomNotice, String roomImage) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomNotice = roomNotice;
        this.roomImage = roomImage;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public String getRoomImage() {
        return roomImage;
    }
}
