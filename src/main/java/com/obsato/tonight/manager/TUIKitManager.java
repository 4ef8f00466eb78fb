/*
 * Wraps the chat UI kit and IM SDK behind one process-wide instance. init starts the kit with
 * default configs, and setIMEventListener then attaches an event listener and two custom sticker
 * groups to those configs. Login, logout, group join and quit, and a test message pass straight to
 * the SDK. The profile upload reads nickname, gender and portrait from UserManager's stored user
 * entity. Results come back through SDK callbacks: either the caller's own, or local ones that
 * only log or show a toast.
 */
package com.obsato.tonight.manager;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.view.widget.CustomFaceGroupConfigs;
import com.tencent.qcloud.uikit.business.chat.view.widget.FaceConfig;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 腾讯IMSDK管理器
 *
 */
public class TUIKitManager {

    public static final String TAG = "TUIKitManager";

    private TUIKitManager() {
        // ignore
    }

    /**
     * Holder idiom: INSTANCE is created once, when ins() first touches this class, through the
     * JVM's class initialization.
     */
    private static class TUIKitManagerHolder {
        private static final TUIKitManager INSTANCE = new TUIKitManager();
    }

    public static TUIKitManager ins() {
        return TUIKitManagerHolder.INSTANCE;
    }

    /**
     * Must run before setIMEventListener, which does nothing while the kit's base configs are
     * still null.
     */
    public void init(Context context,int sdkAppId) {
        TUIKit.init(context, sdkAppId, BaseUIKitConfigs.getDefaultConfigs());
    }

    /**
     * 设置消息监听器
     * @param eventListener
     */
    public void setIMEventListener(IMEventListener eventListener) {
        // Guards against being called before init; in that case neither the listener nor the
        // sticker groups are installed.
        if (TUIKit.getBaseConfigs() != null) {
            TUIKit.getBaseConfigs().setIMEventListener(eventListener);
            // The sticker groups are rebuilt and replaced on every call, not only the first.
            TUIKit.getBaseConfigs().setFaceConfigs(initCustomConfig());
        }
    }

    /**
     * Builds two sticker groups whose image paths point into the app's assets, one asset folder
     * per group.
     */
    private ArrayList<CustomFaceGroupConfigs> initCustomConfig() {
        ArrayList<CustomFaceGroupConfigs> configsArrayList = new ArrayList<>();
        CustomFaceGroupConfigs customFaceGroupConfigs = new CustomFaceGroupConfigs();
        // 5 columns by 2 rows gives 10 faces per page, so the 15 faces below fill one page and 5
        // of a second.
        customFaceGroupConfigs.setPageColumnCount(5);
        customFaceGroupConfigs.setPageRowCount(2);
        customFaceGroupConfigs.setFaceGroupId(1);
        customFaceGroupConfigs.setFaceIconPath("4349/xx07@2x.png");
        customFaceGroupConfigs.setFaceIconName("4350");
        for (int i = 1; i <= 15; i++) {
            FaceConfig faceConfig = new FaceConfig();
            String path = i + "";
            if (i < 10) {
                path = "0" + i;
            }
            faceConfig.setAssetPath("4349/xx" + path + "@2x.png");
            faceConfig.setFaceName("xx" + path + "@2x");
            // Every face in both groups is declared 240 by 240.
            faceConfig.setFaceWidth(240);
            faceConfig.setFaceHeight(240);
            customFaceGroupConfigs.addFaceConfig(faceConfig);
        }
        configsArrayList.add(customFaceGroupConfigs);

        CustomFaceGroupConfigs customFaceGroupConfigs2 = new CustomFaceGroupConfigs();
        customFaceGroupConfigs2.setPageColumnCount(5);
        customFaceGroupConfigs2.setPageRowCount(2);
        customFaceGroupConfigs2.setFaceGroupId(1);
        customFaceGroupConfigs2.setFaceIconPath("4350/tt01@2x.png");
        customFaceGroupConfigs2.setFaceIconName("4350");

        // 16 faces here, so with 10 per page the second page holds 6.
        for (int i = 1; i <= 16; i++) {
            FaceConfig faceConfig = new FaceConfig();
            String path = i + "";
            if (i < 10) {
                path = "0" + i;
            }
            faceConfig.setAssetPath("4350/tt" + path + "@2x.png");
            faceConfig.setFaceName("tt" + path + "@2x");
            faceConfig.setFaceWidth(240);
            faceConfig.setFaceHeight(240);
            customFaceGroupConfigs2.addFaceConfig(faceConfig);
        }
        configsArrayList.add(customFaceGroupConfigs2);
        return configsArrayList;
    }

    /**
     * 登录腾讯通信
     * @param timUser
     * @param userSig
     * @param callBack
     */
    public void login(String timUser, String userSig, IUIKitCallBack callBack) {
        TUIKit.login(timUser, userSig, callBack);
    }

    /**
     * Logs out of the SDK directly rather than through TUIKit.login's counterpart; the kit is torn
     * down only in the success callback.
     */
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // 登出失败
                UIUtils.toastLongMessage("logout fail: " + code + "=" + desc);
            }

            @Override
            public void onSuccess() {
                // 登出成功
                TUIKit.unInit();
            }
        });
    }

    /**
     * 上传用户信息到腾讯云服务器
     */
    public void uploadUserInfoToTCloud() {
        //昵称
        String nickName = UserManager.ins().getUserEntity().getNick();
        //性别
        int gender = UserManager.ins().getUserEntity().getGender();
        //头像url
        String faceUrl = UserManager.ins().getUserEntity().getPortrait();
        // The three values above need UserManager.ins().getUserEntity() to be non-null, so this
        // may only be called once a user entity is stored.
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Nick", nickName);//设置昵称
        profileMap.put("Tag_Profile_IM_Gender",gender);//设置性别
        profileMap.put("Tag_Profile_IM_Image", faceUrl);//设置头像URL
        // The outcome is only logged, on both paths, so callers get no signal of success or
        // failure.
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.e("modifySelfProfile failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess() {
                Logger.e("modifySelfProfile success");
            }
        });
    }

    /**
     * 加入群聊
     * @param roomId    群聊id
     * @param reason    加群原因
     * @param timCallBack
     */
    public void joinGroup(String roomId, String reason, TIMCallBack timCallBack) {
        // Whether the join request succeeds is reported only through the caller's callback.
        TIMGroupManager.getInstance().applyJoinGroup(roomId, reason, timCallBack);
    }

    /**
     * 退出群聊
     * @param roomId
     * @param timCallBack
     */
    public void quitGroup(String roomId, TIMCallBack timCallBack) {
        TIMGroupManager.getInstance().quitGroup(roomId,timCallBack);
    }

    /**
     * Sends one custom element to the one-to-one conversation whose peer is id.
     */
    public void testSendMessage(String id) {
        TIMMessage msg = new TIMMessage();
        //添加自定义消息
        TIMCustomElem elem = new TIMCustomElem();
        // The payload is "hello" encoded with the platform's default charset.
        elem.setData("hello".getBytes());
        elem.setDesc("this is one custom message");

        // A non-zero result means the element was not added; the method then returns without
        // sending and without any callback.
        if (msg.addElement(elem) != 0) {
            return;
        }
        //发送消息
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, id).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            // Both outcomes are only written to the Android log under the tag "TIM".
            @Override
            public void onError(int code, String desc) {
                Log.d("TIM", "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e("TIM", "SendMsg ok");
            }
        });
    }

}
