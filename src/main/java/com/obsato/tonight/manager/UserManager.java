/*
 * Keeps the signed-in user in memory and in shared preferences as Gson JSON, and answers questions
 * about that user such as uid, token and sign-up state. The user entity is a static field. The
 * private constructor loads it from preferences, and every save writes both the field and the
 * stored JSON, so the two stay in step. The account info and user detail fields live only in
 * memory. logout clears the stored user, leaves the IM service and restarts on the guide screen.
 */
package com.obsato.tonight.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.prinetix.lib.utils.image.AppManager;
import com.faceunity.nama.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.obsato.entity.AccountInfo;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.UserInfoData;
import com.obsato.tonight.XBApplication;
import com.obsato.tonight.ui.activity.GuideActivity;
import com.obsato.umeng.UmengManager;
import com.tencent.imsdk.TIMManager;

/**
 * 用户管理器
 *
 */
public class UserManager {

    private final static String TAG = "UserManager";

    /**
     * Held only in memory; nothing here persists it, so it is lost when the process ends.
     */
    private AccountInfo accountInfo;
    private UserInfoData userInfoDetail;
    /**
     * Static so the static save, select and clear methods can reach it without the singleton.
     */
    private static AnchorEntity anchorEntity;
    private static Gson gson = new Gson();

    private UserManager() {
        anchorEntity = selectUserEntityFromLocal();
    }

    private static class UserManagerHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public final static UserManager ins() {
        return UserManagerHolder.INSTANCE;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserInfoData getUserInfoDetail() {
        return userInfoDetail;
    }

    public void setUserInfoDetail(UserInfoData userInfoDetail) {
        this.userInfoDetail = userInfoDetail;
    }

    /**
     * 检验本地存储的个人信息
     */
    public boolean checkLocalUserInfo() {
        if (anchorEntity == null) {
            return false;
        }
        // Returns true only when an entity exists with a uid above zero. Returns false when
        // none is stored.
        return anchorEntity.getUid() > 0;
    }

    /**
     * 获取本地存储用户信息
     *
     * @return
     */
    public AnchorEntity getUserEntity() {
        return anchorEntity;
    }

    /**
     * 本地存储个人信息到本地
     *
     * @param liveAnchorEntity
     */
    public static void saveUserEntityToLocal(AnchorEntity liveAnchorEntity) {
        // Updates memory first, so later getters see the new entity even if it is null.
        anchorEntity = liveAnchorEntity;
        if (liveAnchorEntity != null) {
            String userInfo = gson.toJson(liveAnchorEntity);
            PreferenceUtil.persistString(XBApplication.getInstance(), PreferenceUtil.KEY_UER_INFO, userInfo);
        } else {
            // Null is stored as an empty string, which selectUserEntityFromLocal reads back as no
            // user.
            PreferenceUtil.persistString(XBApplication.getInstance(), PreferenceUtil.KEY_UER_INFO, "");
        }

    }

    /**
     * 从本地获取个人信息
     *
     * @return
     */
    public static AnchorEntity selectUserEntityFromLocal() {
        // A missing key and a cleared value both give "", and both map to null.
        String userInfo = PreferenceUtil.getString(XBApplication.getInstance(), PreferenceUtil.KEY_UER_INFO, "");
        if (!TextUtils.isEmpty(userInfo)) {
            return gson.fromJson(userInfo, AnchorEntity.class);
        }
        return null;
    }

    /**
     * 清除本地保存的用户信息
     */
    public static void clearUserEntity() {
        saveUserEntityToLocal(null);
    }

    /**
     * 是否已经设置昵称和性别
     *
     * @return
     */
    public boolean hasSignup() {
        // Counts as signed up only with a positive uid, a non-empty nick and a gender above 0.
        if (anchorEntity != null && anchorEntity.getUid() > 0 && !TextUtils.isEmpty(anchorEntity.getNick())
                && anchorEntity.getGender() > 0
        ) {
            return true;
        }
        return false;
    }

    /**
     * 腾讯IMSDK是否登录过
     *
     * @return
     */
    public boolean timHasLogin() {
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    /**
     * True for an account that exists (uid > 0) but has no portrait, no nick and gender 0 or
     * below, meaning no profile details have been entered yet.
     */
    public boolean hasSignupWithoutInputUserInfo() {
        if (anchorEntity != null && anchorEntity.getUid() > 0
                && TextUtils.isEmpty(anchorEntity.getPortrait())
                && TextUtils.isEmpty(anchorEntity.getNick())
                && anchorEntity.getGender() <= 0
        ) {
            return true;
        }
        return false;
    }

    /**
     * 获取本地存储的用户uid
     *
     * @return
     */
    public int getUid() {
        if (anchorEntity == null) {
            return 0;
        }
        return anchorEntity.getUid();
    }

    /**
     * 获取本地存储的用户uid -> string
     *
     * @return
     */
    public String getStringUid() {
        // A missing entity or a uid of 0 or below gives ""; uid 42 gives "42".
        if (getUid() > 0) {
            return String.valueOf(getUid());
        } else {
            return "";
        }
    }

    /**
     * id是否为我自己
     *
     * @param uid
     * @return
     */
    public boolean isMySelf(int uid) {
        // With no stored user getUid() returns 0, so isMySelf(0) is then true.
        return (getUid() == uid);
    }

    /**
     * 获取本地存储的用户的token
     *
     * @return
     */
    public String getLoginToken() {
        if (anchorEntity == null) {
            return "";
        }
        // Returns the entity's own token, which may itself be null; "" is only used when no entity
        // exists.
        return anchorEntity.getLogin_token();
    }

    /**
     * 获取本地存储的用户手机号
     *
     * @return
     */
    public String getPhone() {
        if (anchorEntity == null) {
            return "";
        }
        return anchorEntity.getPhone();
    }

    /**
     * 设置城市，经纬度信息
     */
    public void setLocation(String location, String longitude, String latitude) {
        //VIP用户不更新位置信息
        if (anchorEntity!=null&&anchorEntity.getIs_vip()!=1){
            // Edits the shared entity in place, then saves it so the preferences match; a VIP
            // (is_vip == 1) or a missing entity leaves both unchanged.
            UserManager.ins().getUserEntity().setCity(location);
            UserManager.ins().getUserEntity().setLng(longitude);
            UserManager.ins().getUserEntity().setLat(latitude);
            saveUserEntityToLocal(UserManager.ins().getUserEntity());
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The stored user is cleared before the IM logout and the screen change, so
        // checkLocalUserInfo and getUid report no user from here on.
        UmengManager.onProfileSignOff();
        UserManager.clearUserEntity();
        //退出腾讯云通信系统
        if (UserManager.ins().timHasLogin()) {
            TUIKitManager.ins().logout();
        }
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so the guide screen
        // becomes the only screen and back cannot return to signed-in screens.
        Intent intent = new Intent(AppManager.getInstance().currentActivity(), GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppManager.getInstance().currentActivity().startActivity(intent);
        AppManager.getInstance().currentActivity().finish();
    }
}
