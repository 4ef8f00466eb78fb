// Stand-in for RichAuth carrier one-click sign-in (com.rich.oauth.core.RichAuth; not served, needs
// the mobile carriers' gateways): init has nothing to set up here.
package com.rich.oauth.core;

import android.content.Context;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
