// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): a vendor push token with the
// certificate id it was registered under.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long businessId;
    private final String token;

    public TIMOfflinePushToken(long businessId, String token) {
        this.businessId = businessId;
        this.token = token;
    }

    public long getBussid() {
        return businessId;
    }

    public String getToken() {
        return token;
    }
}
