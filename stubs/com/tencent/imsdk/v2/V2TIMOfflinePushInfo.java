// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMOfflinePushInfo): the notification shown to a
// receiver who is offline. Kept with the message; there is no push service to show it.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {

    private byte[] ext;

    private String title;
    private String desc;
    private String androidOPPOChannelID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAndroidOPPOChannelID() {
        return androidOPPOChannelID;
    }

    public void setAndroidOPPOChannelID(String androidOPPOChannelID) {
        this.androidOPPOChannelID = androidOPPOChannelID;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
