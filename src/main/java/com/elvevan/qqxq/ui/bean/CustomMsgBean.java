/*
 * Carries the payload of one custom IM message as a single flat set of fields for every kind of
 * message: the sound, order, gift, emoji, point, red and room groups all live side by side. Every
 * field has a plain getter and setter, so the same object can be filled from received JSON or
 * built up by a sender before being turned into JSON. Nothing in the class ties a group of fields
 * to msgType; fields a message leaves out read as null for Strings and 0 for ints.
 */
package com.elvevan.qqxq.ui.bean;

import java.util.List;

/**
 * IM 自定义消息的内容，以 JSON 放在消息里；msgType 说明是哪一种（9 为陪伴卡片）
 */
public class CustomMsgBean {

    /**
     * An unset msgType reads as 0, so a payload without it cannot be told apart from a real type
     * 0.
     */
    private int msgType;
    private String soundPath;
    private String soundContent;
    private String soundName;
    private String soundUser;
    private String soundBackground;
    /**
     * The duration is kept as text, so timing math needs parsing first, e.g. "15" parses to 15.
     */
    private String voice_second;
    private String orderId;
    private String orderName;
    private String orderNo;
    private String orderRemark;
    /**
     * orderType is an int, but placeOrderTime is text and must be parsed before times can be
     * compared.
     */
    private int orderType;
    private String placeOrderTime;
    private String giftName;
    /**
     * The count is text: Integer.parseInt("3") gives 3, and text that is not digits throws
     * NumberFormatException.
     */
    private String giftNumber;
    private String giftUrl;
    private String svgaGiftUrl;
    /**
     * cpGift is an int that reads as 0 when the message does not carry it.
     */
    private int cpGift;
    private String sendUserIcon;
    private String otherUserIcon;
    private String emojiImageUrl;
    private String emojiName;
    /**
     * point, pointResult and lastPoint are three independent ints; nothing here derives one from
     * another.
     */
    private int point;
    private int pointResult;
    private int lastPoint;
    /**
     * Holds DiceRuleBean rows; getmList returns this same list object, so a caller's changes show
     * up here, and it is null when unset.
     */
    private List<DiceRuleBean> mList;
    private String redNumber;
    private String redType;
    /**
     * The room id is a String here, while several list beans hold room_id as an int, so moving
     * between them needs String.valueOf or Integer.parseInt.
     */
    private String roomId;
    private String roomTitle;
    private String roomBackGround;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getSoundContent() {
        return soundContent;
    }

    public void setSoundContent(String soundContent) {
        this.soundContent = soundContent;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundUser() {
        return soundUser;
    }

    public void setSoundUser(String soundUser) {
        this.soundUser = soundUser;
    }

    public String getSoundBackground() {
        return soundBackground;
    }

    public void setSoundBackground(String soundBackground) {
        this.soundBackground = soundBackground;
    }

    public String getVoice_second() {
        return voice_second;
    }

    public void setVoice_second(String voice_second) {
        this.voice_second = voice_second;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPlaceOrderTime() {
        return placeOrderTime;
    }

    public void setPlaceOrderTime(String placeOrderTime) {
        this.placeOrderTime = placeOrderTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getSvgaGiftUrl() {
        return svgaGiftUrl;
    }

    public void setSvgaGiftUrl(String svgaGiftUrl) {
        this.svgaGiftUrl = svgaGiftUrl;
    }

    public int getCpGift() {
        return cpGift;
    }

    public void setCpGift(int cpGift) {
        this.cpGift = cpGift;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public String getOtherUserIcon() {
        return otherUserIcon;
    }

    public void setOtherUserIcon(String otherUserIcon) {
        this.otherUserIcon = otherUserIcon;
    }

    public String getEmojiImageUrl() {
        return emojiImageUrl;
    }

    public void setEmojiImageUrl(String emojiImageUrl) {
        this.emojiImageUrl = emojiImageUrl;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<DiceRuleBean> getmList() {
        return mList;
    }

    public void setmList(List<DiceRuleBean> mList) {
        this.mList = mList;
    }

    public String getRedNumber() {
        return redNumber;
    }

    public void setRedNumber(String redNumber) {
        this.redNumber = redNumber;
    }

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomBackGround() {
        return roomBackGround;
    }

    public void setRoomBackGround(String roomBackGround) {
        this.roomBackGround = roomBackGround;
    }

    public int getPointResult() {
        return pointResult;
    }

    public void setPointResult(int pointResult) {
        this.pointResult = pointResult;
    }

    public int getLastPoint() {
        return lastPoint;
    }

    public void setLastPoint(int lastPoint) {
        this.lastPoint = lastPoint;
    }
}
