/*
 * Builds a map of 21 string parameters with the same keys and values that HttpCommonInterceptor
 * writes on each request, and hands it out through one lazily created shared instance. Each call
 * returns a new map, so callers may change it freely.
 */
package com.obsato.tonight.http.interceptor;

import com.obsato.tonight.http.XBHttpConfig;
import com.obsato.tonight.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class AtomManager {
    /**
     * The user id and login token are read from UserManager on every call and never cached. Only
     * lc, cv, devi, uid, login_token and wx_id get values here; every other key is an empty
     * string.
     */
    public Map<String,String> getAtomParamsMap() {
        Map<String,String> headerParamsMap = new HashMap<>();
        headerParamsMap.put("lc","0000000000000001");
        headerParamsMap.put("cc","");
        headerParamsMap.put("cv","CA1.1.00_Android");
        headerParamsMap.put("proto","");
        headerParamsMap.put("idfa","");
        headerParamsMap.put("idfv","");
        headerParamsMap.put("devi", XBHttpConfig.devi);
        headerParamsMap.put("osversion","");
        headerParamsMap.put("ua","");
        headerParamsMap.put("imei","");
        headerParamsMap.put("imsi","");
        headerParamsMap.put("uid", UserManager.ins().getStringUid());
        headerParamsMap.put("login_token",UserManager.ins().getLoginToken());
        headerParamsMap.put("conn","");
        headerParamsMap.put("mtid","");
        headerParamsMap.put("mtxid","");
        headerParamsMap.put("logid","");
        headerParamsMap.put("s_sg","");
        headerParamsMap.put("s_sc","");
        headerParamsMap.put("s_st","");
        headerParamsMap.put("wx_id","WECHAT_APP_ID_PLACEHOLDER");

        return headerParamsMap;
    }

    private AtomManager(){}

    public static AtomManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call, so
     * class initialization makes creation thread-safe without locking.
     */
    private static class SingletonHolder{
        private static final AtomManager instance = new AtomManager();
    }
}
