// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): a user's IM profile. The
// stand-in server fills it from its user store (GET /im/profile).
package com.tencent.imsdk;

public class TIMUserProfile {
    private String identifier = "";
    private String nickName = "";
    private String faceUrl = "";
    private int gender;

    TIMUserProfile(String identifier, String nickName, String faceUrl, int gender) {
        this.identifier = identifier == null ? "" : identifier;
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        this.gender = gender;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGender() {
        return gender;
    }
}
