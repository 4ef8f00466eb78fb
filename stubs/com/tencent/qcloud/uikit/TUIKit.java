// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): set-up and login on top of the
// IM stand-in (com.tencent.imsdk, which talks to the stand-in server). init hooks the IM message,
// conversation and forced-offline events to the configured IMEventListener.
package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

public class TUIKit {
    private static Context appContext;
    private static BaseUIKitConfigs baseConfigs;
    private static int sdkAppId;

    private static final TIMMessageListener MESSAGE_LISTENER = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            IMEventListener l = baseConfigs == null ? null : baseConfigs.getIMEventListener();
            if (l != null) {
                l.onNewMessages(msgs);
            }
            return false;
        }
    };

    private static final TIMRefreshListener REFRESH_LISTENER = new TIMRefreshListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            IMEventListener l = baseConfigs == null ? null : baseConfigs.getIMEventListener();
            if (l != null) {
                l.onRefreshConversation(conversations);
            }
        }
    };

    private static final TIMUserStatusListener USER_STATUS_LISTENER = () -> {
        IMEventListener l = baseConfigs == null ? null : baseConfigs.getIMEventListener();
        if (l != null) {
            l.onForceOffline();
        }
    };

    /**
     * Only stores the context, app id and settings and hooks the three listeners onto TIMManager;
     * TUIKit's own init also initializes the IM SDK with the app id, while here appId is only kept
     * for getSdkAppId.
     */
    public static void init(Context context, int appId, BaseUIKitConfigs configs) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sdkAppId = appId;
        baseConfigs = configs;
        TIMManager.getInstance().addMessageListener(MESSAGE_LISTENER);
        TIMManager.getInstance().addRefreshListener(REFRESH_LISTENER);
        TIMManager.getInstance().setUserStatusListener(USER_STATUS_LISTENER);
    }

    /** IM login; callBack gets onSuccess(null) or onError("TUIKit", code, desc) on the main thread. */
    public static void login(String userid, String usersig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("TUIKit", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                IMEventListener l = baseConfigs == null ? null : baseConfigs.getIMEventListener();
                if (l != null) {
                    l.onConnected();
                }
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /** Closes any open chat; the configs and event hooks stay for the next login. */
    public static void unInit() {
        C2CChatManager.getInstance().destroyC2CChat();
        GroupChatManager.getInstance().destroyGroupChat();
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }
}
