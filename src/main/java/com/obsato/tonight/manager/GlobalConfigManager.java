/*
 * Holds the server's global configuration in a lazily built singleton and answers questions from
 * it: the system-account ids, the admin list and the invite cash rate. Before any config is set,
 * each getter returns null and each check returns false.
 */
package com.obsato.tonight.manager;

import com.obsato.entity.GlobalConfig;
import com.obsato.entity.InviteBackCashRate;
import com.obsato.entity.SystemUser;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;

public class GlobalConfigManager {
    private GlobalConfig globalConfig;


    private GlobalConfigManager() {
    }

    public static GlobalConfigManager getInstance() {
        return GlobalConfigManagerHolder.INSTANCE;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * A config with a system user also updates the static customer-service and notice ids on
     * XBExtIntercepter. A null config, or one without a system user, leaves the previous ids
     * there.
     */
    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
        if(globalConfig != null && globalConfig.getSystem_user() != null){
            XBExtIntercepter.ID_CUSTOMER_SERVICE = globalConfig.getSystem_user().getCs_uid();
            XBExtIntercepter.ID_SYSTEM_MESSAGE = globalConfig.getSystem_user().getNotice_uid();
        }
    }

    public SystemUser getSystemUser(){
        if(globalConfig == null){
            return null;
        }
        return globalConfig.getSystem_user();
    }

    /**
     * Matches uid against both system ids and returns false while no system user is known.
     */
    public boolean isSystemAccount(int uid){
        return  getSystemUser() != null &&(uid == getSystemUser().getCs_uid() ||
                uid == getSystemUser().getNotice_uid());
    }

    //当前用户是否是管理员
    public boolean isAdmin(){
        // The current user's uid must appear in the operate_user list; a null or empty list means
        // the user is not an admin.
        return globalConfig != null && globalConfig.getOperate_user() != null && !globalConfig.getOperate_user().isEmpty() && globalConfig.getOperate_user().contains(UserManager.ins().getUid());
    }

    public InviteBackCashRate getInviteBackCashRate(){
        if(globalConfig == null){
            return null;
        }
        return globalConfig.getInvite_back_cash_rate();
    }


    private static class GlobalConfigManagerHolder {
        private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    }
}
