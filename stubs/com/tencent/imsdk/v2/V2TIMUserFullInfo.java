// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMUserFullInfo): a user's IM profile, as set
// with V2TIMManager.setSelfInfo.
package com.tencent.imsdk.v2;

/**
 * Lacks the SDK's getUserID, gender, birthday and role, so profiles returned here carry no user
 * id.
 */
public class V2TIMUserFullInfo {

    private int allowType;
    private String nickname;
    private String selfSignature;
    private String faceUrl;

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
