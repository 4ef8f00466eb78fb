/*
 * Process-wide cache of AnchorEntity objects keyed by string uid, created lazily through a holder
 * class. loadUserInfos passes the manager, id and result listener to the registered
 * IOnLoadUserInfoListener, which can fill the cache via put or putUserInfos; with none registered
 * the call does nothing and the result listener is never invoked.
 */
package com.tencent.qcloud.uikit.business.session.model;

import com.obsato.entity.AnchorEntity;

import java.util.HashMap;
import java.util.List;

public class UserInfosManager {

    public interface IOnLoadResultListener {
        public void onLoadResult(List<AnchorEntity> anchorEntities);
    }

    public interface IOnLoadUserInfoListener {
        public void onLoadUserInfos(UserInfosManager manager, String userid, IOnLoadResultListener listener);
    }

    private HashMap<String,AnchorEntity> userInfos = new HashMap<>();

    private UserInfosManager(){

    }

    private IOnLoadUserInfoListener mListener;

    public static UserInfosManager getInstnace(){
        return UserInfosManagerHolder.INSTANCE;
    }

    private static class UserInfosManagerHolder {
        public static final UserInfosManager INSTANCE = new UserInfosManager();
    }

    public void put(String key, AnchorEntity user){
        userInfos.put(key, user);
    }

    public AnchorEntity get(String key){
        return userInfos.get(key);
    }

    public void putUserInfos(List<AnchorEntity> list){
        for(int i = 0 ; i < list.size(); i++){
            // Keys are the uid in String.valueOf form, so get must use that text; a later entity
            // with the same uid replaces the earlier one.
            userInfos.put(String.valueOf(list.get(i).getUid()), list.get(i));
        }
    }

    public void loadUserInfos(String userId, IOnLoadResultListener listener){
        if(mListener != null){
            mListener.onLoadUserInfos(this, userId, listener);
        }
    }

    public void setIOnLoadUserListener(IOnLoadUserInfoListener listener){
        mListener = listener;
    }
}
