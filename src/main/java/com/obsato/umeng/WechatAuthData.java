package com.obsato.umeng;

/**
 * A WeChat sign-in result, as UmengExt.SimpleUMAuthListener builds it from the Umeng answer. uid is
 * the WeChat union id.
 */
public class WechatAuthData {
    private final String openid;
    private final String uid;
    private final String accessToken;
    private final String refreshToken;
    private final String nickname;

    public WechatAuthData(String openid, String uid, String accessToken, String refreshToken, String nickname) {
        this.openid = openid;
        this.uid = uid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
