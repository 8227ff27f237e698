package com.elvevan.qqxq.ui.bean;

/**
 * IM 自定义消息的内容，以 JSON 放在消息里；msgType 说明是哪一种（9 为陪伴卡片）
 */
public class CustomMsgBean {

    private int msgType;
    private String soundPath;
    private String soundContent;
    private String soundName;
    private String soundUser;
    private String soundBackground;
    private String voice_second;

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
}
