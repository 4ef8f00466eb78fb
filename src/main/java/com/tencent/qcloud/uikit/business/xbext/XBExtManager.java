/*
 * Singleton holding the state of the open chat: peer and own ids, title bar, input group, an event
 * callback for chat actions, and both users' profiles. setPeerId stores the id and starts two
 * asynchronous profile requests whose callbacks later fill peerUserProfile and mySelfProfile; the
 * peer reply also writes the nickname into the title bar. A title bar set only after that reply
 * arrives never receives the name. Failures of both requests are ignored, leaving earlier profiles
 * in place.
 */
package com.tencent.qcloud.uikit.business.xbext;

import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.view.ChatBottomInputGroup;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

public class XBExtManager {
    /**
     * The manager only stores an implementation; callers obtain it through getOnChatEvent to fire
     * these actions.
     */
    public interface IOnChatEvent {
        public void onJurisdiction(); //检测权限
        public void onClickRecharge(); //点击充值
        public void onClickReport(); //点击举报
        public void onClickUserAvatar(String id);// 点击用户头像
        public void onClickGift(String userId, int position);// 点击发送礼物
        public void onClickDate(String userId);//点击赴约
    }

    private XBExtManager(){

    }

    private String peerId;
    private String mySelf;
    private PageTitleBar titleBar;
    private IOnChatEvent onChatEvent;
    public ChatBottomInputGroup mInputGroup;

    private TIMUserProfile peerUserProfile;
    private TIMUserProfile mySelfProfile;

    public static XBExtManager getInstance(){
        return XBExtManagerHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when the holder is first touched, on the first getInstance call.
     */
    public static class XBExtManagerHolder {
        private static final XBExtManager INSTANCE = new XBExtManager();
    }

    public static void setChatBackIcon(ImageView imageView){
        imageView.setImageResource(R.drawable.xb_message_title_ic_back);
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
        // Both requests run asynchronously, so their replies may arrive in either order and after
        // this method returns.
        getPeerInfo(peerId);
        getMySelfInfo();
    }

    private void getPeerInfo(final String id) {
        List<String> users = new ArrayList<>();
        users.add(id);
        TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The reply is used only if id still equals peerId; after setPeerId("a") then
                // setPeerId("b"), a late reply for "a" leaves the profile and title alone.
                if(TextUtils.equals(id, peerId) && timUserProfiles != null && !timUserProfiles.isEmpty()){
                    peerUserProfile = timUserProfiles.get(0);
                    // The title changes only for a non-empty nickname and when a title bar is set.
                    if(!TextUtils.isEmpty(peerUserProfile.getNickName()) && getTitleBar() != null){
                       getTitleBar().getCenterTitle().setText(peerUserProfile.getNickName());
                    }
                }
            }
        });
    }

    private void getMySelfInfo() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // A null reply keeps whatever profile was stored before.
                if (timUserProfile != null) {
                    mySelfProfile = timUserProfile;
                }
            }
        });
    }

    public String getMySelf() {
        return mySelf;
    }

    /**
     * Sets only the id; unlike setPeerId it triggers no profile request, and mySelfProfile is
     * fetched independently.
     */
    public void setMySelf(String m) {
        mySelf = m;
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(PageTitleBar bar) {
        titleBar = bar;
    }

    public ChatBottomInputGroup getmInputGroup() {
        return mInputGroup;
    }

    public void setmInputGroup(ChatBottomInputGroup inputGroup) {
        this.mInputGroup = inputGroup;
    }

    public TIMUserProfile getPeerUserProfile() {
        return peerUserProfile;
    }

    /**
     * A value set here can be overwritten later by a pending reply from getPeerInfo.
     */
    public void setPeerUserProfile(TIMUserProfile peerUserProfile) {
        this.peerUserProfile = peerUserProfile;
    }

    public TIMUserProfile getMySelfProfile() {
        return mySelfProfile;
    }

    public void setMySelfProfile(TIMUserProfile mySelfProfile) {
        this.mySelfProfile = mySelfProfile;
    }

    public IOnChatEvent getOnChatEvent() {
        return onChatEvent;
    }

    public void setOnChatEvent(IOnChatEvent onChatEvent) {
        this.onChatEvent = onChatEvent;
    }
}
