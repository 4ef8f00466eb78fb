/*
 * Hosts one chat screen, choosing a group or one-to-one chat fragment from the launch intent and
 * passing the intent's whole extras bundle to it as arguments. For one-to-one chats it fetches the
 * peer's profile, and its own IOnLoadListener callback caches the result in mAnchorEntity. It also
 * registers a chat-event listener with XBExtManager, so taps inside the chat open the profile,
 * recharge, gift, report and date screens. Choosing a date first asks the server whether the
 * balance is enough: if it is, a video call starts; if not, a dialog offers to recharge or to
 * watch a rewarded video ad while the server's ad count is below 3. The activity is also the ad's
 * listener: it shows a loaded ad that is still valid, and it asks the server to grant the reward
 * when the video completes.
 */
package com.obsato.tonight.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.response.UserInfoData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.manager.PermissionManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.activity.ReportActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.advertising.DownloadConfirmHelper;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.obsato.tonight.view.dialog.AdvertisingDialog;
import com.obsato.tonight.view.dialog.MessageDateDialog;
import com.obsato.umeng.UmengManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.xgr.utils.ToastUtils;

import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements IOnLoadListener, RewardVideoADListener, AdapterView.OnItemSelectedListener{

    /**
     * The fragment placed in R.id.empty_view; finish checks its concrete type to decide which chat
     * manager to tear down.
     */
    BaseFragment mCurrentFragment = null;
    /**
     * Peer account id for one-to-one chats, read from the INTENT_DATA extra; it stays null for
     * group chats unless setPeerId is called.
     */
    private String peerId = null;

    //当前激励视频所用的广告位 id
    private String currentPosId;
    /**
     * The rewarded ad currently loading or shown. The balance dialog's ad path assigns it, and
     * every ad callback reads it, so those callbacks rely on it being set first.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Cleared before each load and set true in onADLoad just before the validity check.
     */
    private boolean isLoadSuccess;


    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 聊天界面沉浸状态
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        //增加界面内容往下移
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Every launcher below sets IS_GROUP and INTENT_DATA, the only two keys this activity
        // reads itself.
        final Bundle bundle = getIntent().getExtras();
        boolean isGroup = bundle.getBoolean("IS_GROUP");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isGroup) {
            mCurrentFragment = new com.obsato.tonight.ui.chat.GroupChatFragment();
        } else {
            mCurrentFragment = new com.obsato.tonight.ui.chat.PersonalChatFragment();
            // The peer id is shared with XBExtManager, and the profile is fetched silently with
            // this activity as the listener, so onSuccess caches it in mAnchorEntity.
            peerId =  bundle.getString("INTENT_DATA");
            XBExtManager.getInstance().setPeerId(peerId);
            getOtherUserInfo(peerId,false,this);
        }

        if (mCurrentFragment != null){
            // All extras become the fragment's arguments, including the optional INTENT_ANCHOR,
            // INTENT_NICK_NAME and INTENT_PORTRAIT values set by some launchers.
            mCurrentFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // has been saved; the cost is that the change can be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mCurrentFragment).commitAllowingStateLoss();
        }


        // The listener is also kept in mOnChatEvent so that onDestroy can tell, by identity,
        // whether it is still the registered one.
        XBExtManager.getInstance().setOnChatEvent(mOnChatEvent = new XBExtManager.IOnChatEvent() {
            @Override
            public void onClickDate(String UIDStr) {
                // With a cached profile the dialog opens at once. Otherwise the profile is fetched
                // with a loading dialog, and getOtherUserInfo opens the date dialog after
                // onSuccess fills mAnchorEntity.
                if (mAnchorEntity != null){
                    showDateDialog(mAnchorEntity);
                }else {
                    getOtherUserInfo(UIDStr,true, ChatActivity.this);
                }
            }

            @Override
            public void onClickUserAvatar(String UIDStr) {
                AnchorEntity entity = mAnchorEntity;
                // The cached profile is reused only when its uid equals the tapped id, e.g. cached
                // uid 1001 and tap "1001". Any other id gets a fresh entity carrying only that
                // uid, so UIDStr must parse as an int.
                if (entity == null || !String.valueOf(entity.getUid()).equals(UIDStr)){
                    entity = new AnchorEntity();
                    entity.setUid(Integer.parseInt(UIDStr));
                }
                UserDetailActivity.start(getActivity(), entity);
            }

            @Override
            public void onClickRecharge() {
                RechargeActivity.start(getActivity());
            }

            @Override
            public void onClickGift(String UIDStr, int giftId) {
                // The gift dialog receives the parsed peer uid and the tapped gift id; the
                // remaining arguments are passed as 0, 0 and null.
                DialogUtil.showGiftDialog(getActivity(), Integer.parseInt(UIDStr), giftId,0,0,null);
            }

            @Override
            public void onClickReport() {
                Intent intent = new Intent(ChatActivity.this, ReportActivity.class);
                startActivity(intent);
            }

            @Override
            public void onJurisdiction() {
                // Only denial is acted on, with a toast; a grant needs nothing further here.
                requestCameraAndAudioPermissions(ChatActivity.this,new PermissionListener() {
                    @Override
                    public void permissionGranted() { }
                    @Override
                    public void permissionDenied() {
                        Toast.makeText(ChatActivity.this, "拒绝授权将无法正常使用小火苗功能。", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });


    }


    private static void requestCameraAndAudioPermissions(Activity activity, PermissionListener listener){
        PermissionManager.requestCameraAndAudioPermissions(activity,listener);
    }

    /**
     * On choosing a date type, asks the server whether the balance is enough. Enough balance
     * starts a video call of that type; too little offers recharge or a rewarded video.
     */
    private void showDateDialog(AnchorEntity anchor){
        DialogUtil.showDateDialog(ChatActivity.this, anchor, new MessageDateDialog.IOnClickDateListener() {
            @Override
            public void onClickDate(int type, AnchorEntity entity) {
                // The balance check sends the caller's uid and token, the anchor's uid and a fixed
                // 2. Only the captured anchor is used, not the entity passed to the callback.
                RetrofitApi.getInstance().getService().isEnough(UserManager.ins().getUid(), anchor.getUid(), UserManager.ins().getLoginToken(), 2).enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        // A missing body or data ends the flow without any toast.
                        if (response.body() == null || response.body().getData() == null) return;
                        // A getIsEnough value of 0 means the balance is too low; any other value,
                        // e.g. 1, goes straight to the video call.
                        if (response.body().getData().getIsEnough() == 0){
                            DialogUtil.showDialogWithAdvertising(mContext, "", R.drawable.recharge_ic_dimaond, "余额不足，观看完视频即可获得8钻。", "节省时间立即充值", new AdvertisingDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    // The recharge button logs the event before opening the
                                    // recharge screen.
                                    UmengManager.onEvent(mContext,"PressMediaChatRecharge");
                                    RechargeActivity.start(mContext);
                                }

                                @Override
                                public void onConfirms(Dialog dialog) {
                                    // Asks the server how many reward ads have been watched. With
                                    // a count of 2 a new ad loads; with 3 or more the limit toast
                                    // appears instead.
                                    int uid = UserManager.ins().getUid();
                                    String loginToken = UserManager.ins().getLoginToken();
                                    RetrofitApi.getInstance().getService().advertNum(uid, loginToken).enqueue(new Callback<CanelData>() {
                                        @Override
                                        public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                                            if (response.body() == null || response.body().getData() == null) return;
                                            if (response.body().getData().getCount() < 3) {
                                                //加载激励视频
                                                rewardVideoAD = getRewardVideoAD();
                                                isLoadSuccess = false;
                                                rewardVideoAD.loadAD();
                                                // The dialog closes only once a load has started; if
                                                // advertNum fails, nothing happens and the dialog
                                                // stays open.
                                                dialog.dismiss();
                                            } else {
                                                ToastUtil.showToast(mContext, "已超过当日免费获取最大次数");
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<CanelData> call, Throwable t) {

                                        }
                                    });
                                }
                            });
                        }else{
                            // Starts the call with the anchor captured by showDateDialog and the
                            // type chosen in the dialog.
                            CallManager.beginVideoCall((BaseActivity) getActivity(), null, anchor, type, "", 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {
                        ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                    }
                });
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_chat);
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    /**
     * Fetches a profile by numeric id and returns without a request when the id is empty.
     * showDialog picks between a silent load and a visible one that shows a loading dialog, toasts
     * errors and opens the date dialog after success.
     */
    private void getOtherUserInfo(String UIDStr, boolean showDialog,IOnLoadListener iOnLoadListener) {
        if (TextUtils.isEmpty(UIDStr)){
            return;
        }
        // The request passes through the server transformer and the scheduler switch, and
        // bindToLifecycle ties it to this activity's lifecycle.
        Api.sDefaultService
                .getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer.parseInt(UIDStr)))
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (showDialog){
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (showDialog){
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Only visible loads report errors to the user; silent loads leave
                        // failures to the base subscriber.
                        if (showDialog){
                            ToastUtils.showLongToast(getActivity(),e.message);
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(UserInfoData data) {
                        super.onNext(data);
                        // The listener receives the data as an AnchorEntity. Both callers pass
                        // this activity, whose onSuccess fills mAnchorEntity, so the check right
                        // after sees the new value.
                        if (data != null && iOnLoadListener != null){
                            iOnLoadListener.onSuccess(data);
                            if (showDialog && mAnchorEntity != null){
                                showDateDialog(mAnchorEntity);
                            }
                        }
                    }
                });
    }

    /**
     * C2C 聊天页面启动入口
     * @param context 启动的上下文
     * @param peer 对方的账号
     */
    public static void startC2CChat(Context context, String peer){
        // The plain one-to-one launcher sets only the two keys onCreate reads.
        Intent intent = new Intent(context, com.obsato.tonight.ui.chat.ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", peer);
        context.startActivity(intent);
    }

    public static void startC2CChatWithAnchor(Context context, String peer, AnchorEntity anchor) {
        Intent intent = new Intent(context, com.obsato.tonight.ui.chat.ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", peer);
        // This activity never reads the anchor extra; it reaches the chat fragment only through
        // its arguments.
        intent.putExtra("INTENT_ANCHOR", anchor);
        context.startActivity(intent);
    }

    public static void startC2CChatWithCustomerService(Context context){
        Intent intent = new Intent(context, com.obsato.tonight.ui.chat.ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        // The customer-service chat uses the fixed id from XBExtIntercepter as its peer, so
        // onCreate fetches that id's profile like any peer.
        intent.putExtra("INTENT_DATA", String.valueOf(XBExtIntercepter.ID_CUSTOMER_SERVICE));
        context.startActivity(intent);
    }

    public static void startC2CChatWithSystemMessage(Context context){
        Intent intent = new Intent(context, com.obsato.tonight.ui.chat.ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", String.valueOf(XBExtIntercepter.ID_SYSTEM_MESSAGE));
        context.startActivity(intent);
    }

    /**
     * C2C 聊天页面启动入口
     * @param context 启动的上下文
     * @param peer 对方的账号
     */
    public static void startC2CChatWithInfo(Context context, String peer, String nickname, String iconUrl){
        Intent intent = new Intent(context, com.obsato.tonight.ui.chat.ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", peer);
        // The nickname and portrait also travel only as fragment arguments.
        intent.putExtra("INTENT_NICK_NAME", nickname);
        intent.putExtra("INTENT_PORTRAIT", iconUrl);
        context.startActivity(intent);
    }

    /**
     * 群聊 聊天页面启动入口
     * @param context 启动的上下文
     * @param id 群组的 id
     */
    public static void startGroupChat(Context context, String id){
        Intent intent = new Intent(context, com.obsato.tonight.ui.chat.ChatActivity.class);
        // With IS_GROUP true, onCreate creates the group fragment and fetches no peer profile.
        intent.putExtra("IS_GROUP", true);
        intent.putExtra("INTENT_DATA", id);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Teardown runs before super.finish and matches the fragment type chosen in onCreate.
        if (mCurrentFragment instanceof GroupChatFragment){
            GroupChatManager.getInstance().destroyGroupChat();
        }else if (mCurrentFragment instanceof PersonalChatFragment){
            C2CChatManager.getInstance().destroyC2CChat();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A chat reopened at once is created before this one is destroyed: clear only our own listener.
        if (XBExtManager.getInstance().getOnChatEvent() == mOnChatEvent) {
            XBExtManager.getInstance().setOnChatEvent(null);
        }
        super.onDestroy();
    }

    /**
     * Peer profile cached by onSuccess; it is null until the first fetch succeeds and is read by
     * the date and avatar handlers.
     */
    private AnchorEntity mAnchorEntity;
    private XBExtManager.IOnChatEvent mOnChatEvent;

    @Override
    public void onSuccess(AnchorEntity data) {
        mAnchorEntity = data;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 创建激励视频对象
     */
    protected RewardVideoAD getRewardVideoAD() {
        // Creates a new ad when the field is null or the position id differs. After the first
        // creation currentPosId already matches, so the existing object is returned while the
        // field is set. A new ad is not stored here; the caller assigns it.
        if (rewardVideoAD==null || !"YOUR_REWARD_VIDEO_POS_ID".equals(currentPosId)) {
            RewardVideoAD rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this, true);
            // The ad reports to this activity as its listener, and server-side verification
            // carries the current uid as the user id.
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("" + UserManager.ins().getUid())
                    .build());
            currentPosId = "YOUR_REWARD_VIDEO_POS_ID";
            return rewardVideoAD;
        } else {
            return rewardVideoAD;
        }

    }

    @Override
    public void onADLoad() {
        // 0：视频类激励广告，1：页面类激励广告
        if (rewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel() + ", ECPM: " + rewardVideoAD.getECPM() + " ,video duration = " + rewardVideoAD.getVideoDuration());
        } else if (rewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel() + ", ECPM: " + rewardVideoAD.getECPM());
        }
        // The custom download confirmation is attached only when DownloadConfirmHelper enables it.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            rewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        isLoadSuccess = true;
        // isLoadSuccess was set just above, so this branch is skipped only when rewardVideoAD is
        // null.
        if (rewardVideoAD != null && isLoadSuccess) {
            VideoAdValidity videoAdValidity = rewardVideoAD.checkValidity();
            // OVERDUE and SHOWED show a toast and return without showing the ad; NONE_CACHE and
            // VALID fall through to showAD.
            switch (videoAdValidity) {
                case OVERDUE:
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick: " + videoAdValidity.getMessage());
                    return;
                case SHOWED:
                    Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick: " + videoAdValidity.getMessage());
                    return;
                case NONE_CACHE:
                case VALID:
                    Log.i(TAG, "onClick: " + videoAdValidity.getMessage());
                    break;
            }
            rewardVideoAD.showAD(ChatActivity.this);
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The transId is only logged here; onVideoComplete is what claims the reward.
        Log.i(TAG, "onReward " + map.get("transId"));
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        // Video completion triggers the server grant. A null body or a nonzero code shows the
        // server's message or a fallback toast; success is silent.
        RetrofitApi.getInstance().getService().advertGift(UserManager.ins().getUid(), UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() == null || response.body().getCode() != 0) {
                    ToastUtil.showToast(mContext, response.body() != null ? response.body().getMsg() : "领取奖励失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {
                ToastUtil.showToast(mContext, "领取奖励失败，请重试");
            }
        });
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }


    @Override
    public void onError(AdError adError) {
        // The error code and message are formatted in the device locale, then shown as a toast and
        // logged.
        String str = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg());
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        Log.i(TAG, "onError, adError=" + str);
    }

}
