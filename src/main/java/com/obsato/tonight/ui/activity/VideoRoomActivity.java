/*
 * Runs one paid one-to-one voice or video call, from the ringing screen through the live TRTC
 * session to hang-up, and adds an in-call recharge flow. onCreate reads the room, both parties and
 * the source from the Intent, builds the TRTC entry params and asks the server for the room status
 * and the remaining paid seconds. setListener fills the ringing screen; updateUI attaches the SDK
 * listener, makes the room owner's side enter the room at once and starts a 30-second auto-cancel
 * timer on both sides. The other side enters only through anchorAccept, and once the SDK reports
 * entry a heartbeat polls the server while onMessage, fed by both pushes and heartbeats, closes
 * the call on statuses 2 to 6 through afterCloseRoom and exitRoom. The onExitRoom callback then
 * tears down the static TRTCCloud shared by the activity, its static helpers and the nested
 * listener, and finishes the activity.
 */
package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.utils.CameraUtils;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.RechargeItem;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.WxPayOrderInfo;
import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.AlipayData;
import com.obsato.entity.response.FollowData;
import com.obsato.entity.response.RechargeItemData;
import com.obsato.entity.response.RoomData;
import com.obsato.entity.response.UserInfoData;
import com.obsato.entity.response.WxPayData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.liveroom.view.TRTCVideoViewLayout;
import com.obsato.tonight.liveroom.view.VideoLiveView;
import com.obsato.tonight.manager.CMDGenerator;
import com.obsato.tonight.manager.Command;
import com.obsato.tonight.manager.FURenderManager;
import com.obsato.tonight.manager.MessageParser;
import com.obsato.tonight.manager.PermissionManager;
import com.obsato.tonight.manager.RingManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.ui.adapter.RechargeAdapter;
import com.obsato.tonight.ui.view.SimpleVideoView;
import com.obsato.tonight.ui.view.VideoChatController;
import com.obsato.tonight.ui.view.VideoChatViewPager;
import com.obsato.tonight.ui.view.WaveView;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.obsato.tonight.view.dialog.BeautyDialog;
import com.obsato.tonight.view.dialog.GiftDialog;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.obsato.tonight.view.dialog.XBDialogOneButton;
import com.obsato.umeng.UmengExt;
import com.obsato.umeng.UmengManager;
import com.lzy.widget.CircleImageView;
import com.lzy.widget.ExpandGridView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;
import com.xgr.utils.DateUtils;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ToastUtils;
import com.xgr.video.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Acts as the video layout's listener for per-user video, audio and fill-mode toggles, and as a
 * MessageParser handler that receives room-status pushes while registered between onCreate and
 * onDestroy.
 */
public class VideoRoomActivity extends BaseActivity implements TRTCVideoViewLayout.ITRTCVideoViewLayoutListener, MessageParser.IVideoMessageHandler {
    /**
     * Heartbeat period in seconds after a successful heartbeat; the failure value below shortens
     * it to 2 after an error.
     */
    private static final long HEART_BEAT_TIME_NORMAL = 10;
    private static final long HEART_BEAT_TIME_FAILED = 2;
    /**
     * Ring-timer limit in one-second ticks; beginInterval takes 31 ticks, 0 through 30, and
     * cancels the call when the tick value reaches this number, about 30 s after updateUI.
     */
    private static final int TIME_AUTO_HANGUP = 30;
    /**
     * The caller's cancel button is refused while the ring timer's tick is below this value, so a
     * cancel tap in the first 10 seconds only shows an alert.
     */
    private static final int TIME_CANCEL_DELAY = 10;
    private static final int SDK_APP_ID = 0;
    private static final int CDN_BIZ_ID = 0;
    /**
     * Used both to obtain the WXPay instance and as the appid written into every WeChat pay
     * request.
     */
    private static final String WX_APP_ID = "your_wx_app_id";

    /**
     * Intent extra keys written by startActivity and read back in onCreate; room info and both
     * parties travel as Serializable extras, the source as a String.
     */
    public static final String KEY_ROOM_INFO = "room_info";
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_SOURCE = "source";
    /**
     * Rebuilt each time getRechargeItems receives a non-empty item list, and attached to the grid
     * of the most recently opened recharge dialog.
     */
    RechargeAdapter rechargeAdapter = null;
    private int selectedPayType = 0;//0微信／1支付宝
    /**
     * Null until getRechargeItems succeeds; onClickPay refuses to create an order while it is null
     * and fetches the list again instead.
     */
    private RechargeItem rechargeItem;
    /**
     * Call source from the Intent; when it equals "coupon", a successful userCancel logs the
     * CancelFreeChat analytics event.
     */
    private String mSource = "";
    public static final String TAG = "VideoRoomActivity";
    /**
     * Static so the static helpers stopView and stopViews and the static nested listener can reach
     * it; set in updateUI, set back to null in onExitRoom, and exitRoom checks for null before
     * using it.
     */
    private static TRTCCloud trtcCloud;
    /**
     * Holds the local and remote TXCloudVideoView tiles; local tiles are keyed by the plain uid,
     * remote main-stream tiles by uid plus "0" and sub-stream tiles by uid plus "2".
     */
    @BindView(R.id.ll_mainview)
    TRTCVideoViewLayout mVideoViewLayout;
    /**
     * Built once in onCreate; its userId also labels the local video view in updateUI and
     * enterRoom.
     */
    private TRTCCloudDef.TRTCParams trtcParams;
    private TRTCCloudListenerImpl trtcListener;
    /**
     * Latest tick from beginInterval, from 0 to 30; onClick compares it with TIME_CANCEL_DELAY
     * before letting the caller cancel.
     */
    private int now = 0;
    private AnchorEntity anchorEntity;
    private AnchorEntity sender;
    /**
     * Subscription of the ring timer, kept so cancelTimer can stop it when the call is answered or
     * cancelled.
     */
    private Subscription timeSubscription = null;
    /**
     * Read only when beginHeartBeat builds its interval, so a change made by a heartbeat result
     * applies to the next beginHeartBeat call, not to an interval already running.
     */
    private long heartbeatTime = HEART_BEAT_TIME_NORMAL;
    /**
     * True while a heartbeat request is in flight; heartbeat ticks arriving meanwhile are skipped
     * so requests never overlap.
     */
    private boolean isOnHeartBeatLoading = false;
    /**
     * Server start time of the chat, copied from the first heartbeat that reports a value above
     * zero and read by beginChatTimer as the base of the elapsed-time display.
     */
    private long startTime = 0;
    /**
     * Set to true when this side starts closeRoom and back to false if the close request fails;
     * afterCloseRoom passes it to CommentActivity so the comment screen knows who hung up.
     */
    private boolean isMeHangup = false;
    @BindView(R.id.ivCallAvatar)
    CircleImageView ivCallAvatar;
    @BindView(R.id.tvCallNick)
    TextView tvCallNick;
    @BindView(R.id.tvCallPriceTip)
    TextView tvCallPriceTip;
    @BindView(R.id.ivCallAnchorAccept)
    ImageView ivCallAnchorAccept;
    @BindView(R.id.llCallAnchorAccept)
    LinearLayout llCallAnchorAccept;
    @BindView(R.id.tvCallAnchorAccept)
    TextView tvCallAnchorAccept;
    @BindView(R.id.ivCallAnchorRefuse)
    ImageView ivCallAnchorRefuse;
    @BindView(R.id.llCallAnchorRefuse)
    LinearLayout llCallAnchorRefuse;
    @BindView(R.id.tvCallAnchorCancel)
    TextView tvCallAnchorCancel;
    /**
     * Not reassigned anywhere in this class, so the beauty-filter texture path and the SDK's own
     * camera preview are the branches that run in enterRoom, handleEnableVideo and switchCamera.
     */
    private boolean enableCustomCapture = false;
    @BindView(R.id.rlVoiceChat)
    RelativeLayout rlVoiceChat;
    @BindView(R.id.wvSelf)
    WaveView wvSelf;
    @BindView(R.id.wvOpposite)
    WaveView wvOpposite;
    @BindView(R.id.ivCallUserCancel)
    ImageView ivCallUserCancel;
    @BindView(R.id.llCallUser)
    LinearLayout llCallUser;
    @BindView(R.id.tvCallUserCancel)
    TextView tvCallUserCancel;
    @BindView(R.id.rlVoiceCall)
    RelativeLayout rlVoiceCall;
    @BindView(R.id.ivVoiceMyAvatar)
    CircleImageView ivVoiceMyAvatar;
    @BindView(R.id.ivVoiceOppositeAvatar)
    CircleImageView ivVoiceOppositeAvatar;
    @BindView(R.id.ivVideoCall)
    ImageView ivVideoCall;
    @BindView(R.id.rlVideoCall)
    RelativeLayout rlVideoCall;
    @BindView(R.id.ivVideoCallAvatar)
    CircleImageView ivVideoCallAvatar;
    @BindView(R.id.tvVideoUserNick)
    TextView tvVideoUserNick;
    @BindView(R.id.tvVideoPrice)
    TextView tvVideoPrice;
    @BindView(R.id.llOperationBar)
    LinearLayout llOperationBar;
    @BindView(R.id.vpVideoChatController)
    VideoChatViewPager vpVideoChatController;
    @BindView(R.id.videoInfo)
    SimpleVideoView videoInfo;
    /**
     * User ids of remote members whose video is currently available; cleared before each enterRoom
     * and maintained by the listener's video callbacks.
     */
    private HashSet<String> mRoomMembers = new HashSet<>();
    /**
     * Turned off when this side disables the opposite user's video from the controller; while
     * false, onUserVideoAvailable does not restart that user's remote view.
     */
    private boolean oppositeVideoEnable = true;
    /**
     * fuRenderer is created in enterRoom for video calls only; the beauty dialog and switchCamera
     * both use it afterwards.
     */
    private FURenderManager fuRenderManager = FURenderManager.getInstance();
    FURenderer fuRenderer;
    private boolean isUserFrontCamera = true;
    /**
     * Room id copied from VideoRoomManager in onCreate and refreshed in closeRoom and
     * anchorRefuse; the per-minute calc_price poll also sends it.
     */
    long roomId;
    VideoLiveView videoLiveView;
    /**
     * Launch entry for the call screen; room info and both parties are read back with
     * getSerializableExtra, so they must be Serializable, and roomSource drives the coupon
     * analytics event.
     */
    public static void startActivity(Activity activity, RoomInfo roomInfo, AnchorEntity sender, AnchorEntity anchor, String roomSource) {
        Intent intent = new Intent(activity, VideoRoomActivity.class);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.putExtra(KEY_ANCHOR, anchor);
        intent.putExtra(KEY_SENDER, sender);
        intent.putExtra(KEY_SOURCE, roomSource);
        activity.startActivity(intent);
    }

    private RoomInfo roomInfo;
    /**
     * Remaining paid seconds: seeded by calc_price in onCreate, decremented once a second by
     * mHandler and overwritten by the per-minute poll.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read first, because roomInfo is needed at once for the call type and
        // stream group id of the entry params.
        roomInfo = (RoomInfo) getIntent().getSerializableExtra(KEY_ROOM_INFO);
        anchorEntity = (AnchorEntity) getIntent().getSerializableExtra(KEY_ANCHOR);
        sender = (AnchorEntity) getIntent().getSerializableExtra(KEY_SENDER);
        mSource = getIntent().getStringExtra(KEY_SOURCE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // STEP 1: 准备进房参数
        String businessInfo = roomInfo.isVideoCall() ? "" : "{\"Str_uc_params\":{\"pure_audio_push_mod\":1}}";
        // Entry params: SDK app id, own uid as a string, the user signature stored on the
        // logged-in user, the stream group id as the room, an empty private key and the business
        // info; for a voice call that info carries a JSON field setting pure_audio_push_mod to 1,
        // for a video call it is empty.
        trtcParams = new TRTCCloudDef.TRTCParams(SDK_APP_ID, UserManager.ins().getStringUid(),
                UserManager.ins().getUserEntity().getTls_usersig(), roomInfo.getStream_group_id(), "", businessInfo);

        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pushes the controller pager below the status bar by its height, since the status bar was
        // made translucent just before.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpVideoChatController.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        vpVideoChatController.setLayoutParams(layoutParams);
        // Registers for pushed room-status messages, which arrive in onMessage; onDestroy removes
        // the registration.
        MessageParser.addMessageHandler(this);
        // Taken from VideoRoomManager's current room rather than from the Intent's room info.
        roomId = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        // star_uid becomes the other party's uid here: the room owner's uid when this user is the
        // anchor, otherwise the anchor's uid.
        if (UserManager.ins().getUid() == anchorEntity.getUid()) {
            star_uid = roomInfo.getUid();
        } else {
            star_uid = anchorEntity.getUid();
        }
        // Asks the server for the room status once on open; status 3 closes locally and finishes,
        // while an empty body or a network failure changes nothing.
        RetrofitApi.getInstance().getService().check_status(roomId, UserManager.ins().getUid(), UserManager.ins().getLoginToken()).enqueue(new retrofit2.Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 0) {
                    if (response.body().getData().getStatus() == 3) {
                        // afterCloseRoom returns without effect when VideoRoomManager no longer
                        // holds a room, so a second close path reaching it does nothing.
                        afterCloseRoom(roomInfo, false);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {

            }
        });

        // Asks how many paid seconds remain; code 300 opens the recharge dialog, but only on the
        // side whose uid matches the payer uid in the response.
        RetrofitApi.getInstance().getService().calc_price(UserManager.ins().getUid(),
                UserManager.ins().getLoginToken(),
                roomId).enqueue(new retrofit2.Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 300) {
                    if (UserManager.ins().getUid() == response.body().getData().getUid()) {
                        DialogUtil.showRechargesDialog(getActivity(), 1,star_uid);
                    }
                }
                // Seeds the countdown and starts the one-second tick chain with a what 0 message;
                // this is the only place that starts the chain on open.
                time = response.body().getData().getSurplusSeconds();
                mHandler.sendEmptyMessage(0);
                // The new-user and matching flags stay 1 once set and are read later by enterRoom
                // to choose the dialog and toast it shows.
                if (response.body().getData().getIs_new() == 1) {
                    Is_new = 1;
                }
                if (response.body().getData().getIs_matching() == 1) {
                    Is_matching = 1;
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {

            }
        });

    }

    /**
     * Formats seconds as hh:mm:ss with zero padding below 10; 3725 gives hour 1, remainder 125,
     * minute 2, second 5, so "01:02:05".
     */
    public static String transfom(long time) {
        long hour = time / 3600;
        long channel = time % 3600;
        long minute = channel / 60;
        long second = channel % 60;
        String hours = hour < 10 ? "0" + hour : hour + "", minutes = minute < 10 ? "0" + minute : minute + "", seconds = second < 10 ? "0" + second : second + "";
        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * Runs the per-minute calc_price poll; onResume posts it and onStop removes it, which leaves
     * mHandler's countdown untouched.
     */
    private Handler mHandlers = new Handler();

    // what 0：剩余时长每秒递减；what 1：重新开始倒计时
    private Handler mHandler = new Handler() {
        // Built with the no-argument Handler constructor on the thread creating the activity, so
        // ticks run on the UI thread and may update the controller view directly.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Decrements before checking: with time 3 the ticks show 00:00:02 and 00:00:01,
                // and the tick that reaches 0 schedules nothing more, so zero itself is not
                // displayed.
                time--;
                if (time > 0) {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    vpVideoChatController.getVideoChatController().setVideoChatDuration("剩余时长：" + transfom(time));
                } else {
                    // Clamps a zero or negative start; a server value of 0 becomes -1 here and is
                    // reset to 0. Once the chain stops, a new value written by the poll is not
                    // counted down until another what 0 or what 1 message arrives.
                    time = 0;
                }
            } else if (msg.what == 1) {
                // Removes the pending tick before starting a new one so only one chain runs; two
                // chains would count down twice per second.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns and starts the calc_price poll 10 ms
        // later; the runnable then reposts itself every minute.
        getAccountInfo();
        mHandlers.postDelayed(getScrollRunnable, 10);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops only the per-minute poll; the one-second countdown in mHandler keeps running until
        // onDestroy clears it.
        mHandlers.removeCallbacks(getScrollRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        // Drops every pending countdown tick so the handler no longer touches the destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        MessageParser.removeMessageHandler(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_room);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onViewClick(View view) {
    }

    /**
     * Chooses the ringing layout by call type and whose details to show: the room owner sees the
     * anchor's portrait, cover and price, the invited side sees the sender's, with an "invites
     * you" label.
     */
    @Override
    protected void setListener() {

        if (roomInfo.isVideoCall()) {
            rlVideoCall.setVisibility(View.VISIBLE);
            rlVoiceCall.setVisibility(View.GONE);
            rlVoiceChat.setVisibility(View.GONE);
            if (roomInfo.getUid() == UserManager.ins().getUid()) {
                // Only the room owner of a video call gets this price warning, and only when the
                // per-minute price is above 100.
                if (roomInfo.getPrice() > 100) {
                    ToastUtil.showToast(getActivity(), "该用户视频聊天" + roomInfo.getPrice() + "钻/分钟，请悉知！");
                }
                GlideImageLoader.loadImage(anchorEntity.getVideo_cover(), R.drawable.video_call_bg_voice, ivVideoCall);
                // Plays the anchor's intro video muted behind the ringing screen when the anchor
                // has one; an empty URL leaves the player hidden.
                if (!TextUtils.isEmpty(anchorEntity.getVideo())) {
                    videoInfo.setVisibility(View.VISIBLE);
                    videoInfo.playWithUrl(anchorEntity.getVideo());
                    videoInfo.setMute(true);
                }
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivVideoCallAvatar);
                tvVideoUserNick.setText(anchorEntity.getNick());
                tvVideoPrice.setText("视频聊天(" + roomInfo.getPrice() + "钻/分钟)");
            } else {
                GlideImageLoader.loadImage(sender.getPortrait(), R.drawable.default_head, ivVideoCallAvatar);
                GlideImageLoader.loadImage(sender.getCover_img(), R.drawable.video_call_bg_voice, ivVideoCall);
                tvVideoUserNick.setText(sender.getNick());
                tvVideoPrice.setText("邀请你视频聊天(" + roomInfo.getPrice() + "钻/分钟)");
            }
        } else {
            rlVideoCall.setVisibility(View.GONE);
            rlVoiceCall.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(UserManager.ins().getUserEntity().getPortrait(), R.drawable.default_head, ivVoiceMyAvatar);
            if (roomInfo.getUid() == UserManager.ins().getUid()) {
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivVoiceOppositeAvatar);
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivCallAvatar);
                tvCallNick.setText(anchorEntity.getNick());
                tvCallPriceTip.setText("语音聊天(" + roomInfo.getPrice() + "钻/分钟)");
            } else {
                GlideImageLoader.loadImage(sender.getPortrait(), R.drawable.default_head, ivVoiceOppositeAvatar);
                GlideImageLoader.loadImage(sender.getPortrait(), R.drawable.default_head, ivCallAvatar);
                tvCallNick.setText(sender.getNick());
                tvCallPriceTip.setText("邀请你语音聊天(" + roomInfo.getPrice() + "钻/分钟)");
            }
        }
        // Sets star_uid to the anchor's uid on both sides, replacing the value chosen in onCreate;
        // it is the target passed to the recharge dialog and to both order requests.
        star_uid = anchorEntity.getUid();

        setWechat();


        initWaveView();

        // 视频通话Tab初始显示及点击
        if (roomInfo.getUid() == UserManager.ins().getUid()) {
            // The room owner gets only the cancel button; the invited side gets accept and refuse.
            llCallUser.setVisibility(View.VISIBLE);
            llCallAnchorRefuse.setVisibility(View.GONE);
            llCallAnchorAccept.setVisibility(View.GONE);
        } else {
            llCallUser.setVisibility(View.GONE);
            llCallAnchorRefuse.setVisibility(View.VISIBLE);
            llCallAnchorAccept.setVisibility(View.VISIBLE);
        }

        // Loops the ring tone until anchorAccept or the caller-side onUserEnter stops it; every
        // hang-up path plays the separate hang-up sound instead.
        RingManager.getInstance().startPlay(getApplicationContext(), R.raw.ring, true);
        vpVideoChatController.getVideoChatController().setRoomInfo(roomInfo);
        // The controller shows the party that is not the local user: the anchor for the room
        // owner, the sender for the invited side.
        if (isSender()) {
            vpVideoChatController.getVideoChatController().setOppoSiteUserInfo(anchorEntity);
        } else {
            vpVideoChatController.getVideoChatController().setOppoSiteUserInfo(sender);
        }

        vpVideoChatController.getVideoChatController().setVideoChatControllerListener(new VideoChatController.IVideoChatControllerListener() {

            @Override
            public void enableVideo(boolean enable) {
                // The two sides toggle different views: the room owner starts or stops its own
                // local preview, the invited side starts or stops the opposite user's remote view.
                if (isSender()) {
                    handleEnableVideo(true, String.valueOf(getMySelfUid()), enable);
                } else {
                    handleEnableVideo(false, String.valueOf(getOppositeUid()), enable);
                }
            }

            @Override
            public void onClickBeauty(VideoChatController videoChatController) {
                // Created once and kept; it is bound to fuRenderer, which enterRoom creates only
                // for video calls. While shown it hides the controller content, and on dismiss it
                // restores the content and saves the beauty settings through FURenderManager.
                if (beautyDialog == null) {
                    beautyDialog = new BeautyDialog(getActivity(), fuRenderer);
                    beautyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            videoChatController.showContent(false);
                        }
                    });
                    beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            videoChatController.showContent(true);
                            FURenderManager.getInstance().saveBeauty(fuRenderer.getFaceBeautyModule());
                        }
                    });
                }
                // Shows the dialog only while the activity is alive and the dialog is not already
                // up, so repeated taps do not stack it.
                if (getActivity() != null && !getActivity().isFinishing() && !beautyDialog.isShowing()) {
                    beautyDialog.show();
                }

            }

            @Override
            public void onSwitchCamera() {
                switchCamera();
            }

            @Override
            public void onClickFollow(boolean isFollow) {
                // Follow sends true and unfollow sends false; each method writes that flag onto
                // the opposite party's entity and the controller on success.
                if (isFollow) {
                    followUser(true);
                } else {
                    unFollowUser(false);
                }
            }

            @Override
            public void onClickHangup() {
                // Hang-up always goes through the confirmation dialog instead of closing
                // immediately.
                onClickCloseRoom();
            }

            @Override
            public void onSendGift(int type, long uid) {
                DialogUtil.showGiftDialog(getActivity(), type, uid, 0, 2, null);
            }

            @Override
            public void onWeChatGift(int type, long uid) {
                // Picks the other party's WeChat id: the sender's when this user is the anchor,
                // otherwise the anchor's; only null counts as unset, so an empty string still
                // opens the gift dialog.
                String wechat1=null;
                if (UserManager.ins().getUid() == anchorEntity.getUid())
                {
                    wechat1=sender.getWechat();
                }else {
                    wechat1=anchorEntity.getWechat();
                }
                if (wechat1 != null) {
                    Log.i("VideoRoomActivity", "onWeChatGift: ");
                    // Copied to a local so the anonymous gift listener can capture it; after the
                    // gift is sent the controller shows this id.
                    String mWechat=wechat1;
                    DialogUtil.showGiftDialog(getActivity(), type, uid, 1, 2, new GiftDialog.IAfterSendGiftListener() {
                        @Override
                        public void afterSendGift() {
                            vpVideoChatController.getVideoChatController().setWeChatDuration(mWechat);
                        }
                    });
                } else {
                    ToastUtil.showToast(mContext, "对方未设置微信");
                }
            }

            @Override
            public void onPay() {
                // Opens the in-call recharge dialog built by mDialog.
                mDialog();
            }
        });
    }

    /**
     * Enables the WeChat unlock only when the other party has user_type 1: as anchor the sender is
     * checked, as sender the anchor is checked. Otherwise the controller type is set to 0 and no
     * server request is made.
     */
    private void setWechat() {
        // 配置微信解锁相关设置
        if (anchorEntity.getUid() == UserManager.ins().getUid() && sender.getUser_type() == 1) {
            int uid = sender.getUid();
            String wechat = sender.getWechat();
            Log.i("whz", "sender:" + sender.getWechat());
            vpVideoChatController.getVideoChatController().setType(1);
            getWeChatUrl(uid, wechat);

        } else if (UserManager.ins().getUid() == sender.getUid() && anchorEntity.getUser_type() == 1) {
            int uid = anchorEntity.getUid();
            String wechat = anchorEntity.getWechat();
            Log.i("whz", "setWechat:" + anchorEntity.getWechat());
            vpVideoChatController.getVideoChatController().setType(1);
            getWeChatUrl(uid, wechat);

        } else {
            vpVideoChatController.getVideoChatController().setType(0);

        }

    }

    /**
     * Asks whether this user has already given to the target uid; isgive 0 shows the unlock label.
     * Otherwise the id is shown, taken from the server response when this user is the anchor
     * facing a type-1 sender and from the value passed in for every other case. An empty body,
     * missing data or a network failure leaves the controller as it is.
     */
    private void getWeChatUrl(int uid, String wechat) {
        RetrofitApi.getInstance().getService().isGive(UserManager.ins().getUid(), uid, UserManager.ins().getLoginToken()).enqueue(new retrofit2.Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                if (response.body().getData().getIsgive() == 0) {
                    vpVideoChatController.getVideoChatController().setWeChatDuration("解锁微信");
                } else {
                    if (anchorEntity.getUid() == UserManager.ins().getUid()&& sender.getUser_type() == 1) {
                        Log.i("whz", "onResponse: "+response.body().getData().getWechat());
                        vpVideoChatController.getVideoChatController().setWeChatDuration(response.body().getData().getWechat());
                    } else {
                        vpVideoChatController.getVideoChatController().setWeChatDuration(wechat);
                    }
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {

            }
        });
    }

    /**
     * Creates the listener and the shared SDK instance, then prepares the local view for the room
     * owner, who enters at once, or for the invited side, who waits for anchorAccept. The ring
     * timer starts on both sides, and the opposite user's profile is fetched.
     */
    @Override
    protected void updateUI() {
        trtcListener = new TRTCCloudListenerImpl(this);
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(trtcListener);
        if (roomInfo.getUid() == UserManager.ins().getUid()) {
            roomInfo.getUser_stream_push_url();
        } else {
            roomInfo.getStar_stream_push_url();
        }
        mVideoViewLayout.setUserId(trtcParams.userId);
        mVideoViewLayout.setListener(this);

        // Index 1 for the room owner and 0 for the invited side, the same slot enterRoom uses
        // later.
        TXCloudVideoView txCloudVideoView = mVideoViewLayout.getCloudVideoViewByIndex(getVideoIndex());
        txCloudVideoView.setUserId(trtcParams.userId);

        if (isSender()) {
            enterRoom();
        }
        beginInterval();//倒计时
        getOtherUserInfo();
    }

    public TRTCCloud getTrtcCloud() {
        return trtcCloud;
    }

    /**
     * Local video slot in the layout: 1 when this user is the room owner, 0 otherwise.
     */
    private int getVideoIndex() {
        return isSender() ? 1 : 0;
    }

    /**
     * Returns 0 when either party is missing; otherwise the sender's uid when this user owns the
     * room and the anchor's uid when not. Follow requests, enableVideo and volume matching all use
     * it.
     */
    private int getMySelfUid() {
        if (sender == null || anchorEntity == null) {
            return 0 ;
        }
        AnchorEntity entity = UserManager.ins().isMySelf(roomInfo.getUid()) ? sender : anchorEntity;
        return entity.getUid();
    }

    /**
     * Mirror of getMySelfUid with the two parties swapped; it has no null check, so both entities
     * must be present.
     */
    private int getOppositeUid() {
        AnchorEntity entity = UserManager.ins().isMySelf(roomInfo.getUid()) ? anchorEntity : sender;
        return entity.getUid();
    }

    /**
     * Shows a loading dialog for the follow request; on success it stores the flag on the opposite
     * party, the anchor for the room owner and the sender otherwise, and updates the controller.
     */
    private void followUser(final boolean isFollow) {
        Api.sDefaultService.follow(HttpParams.getFollowParams(getMySelfUid(), getOppositeUid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<FollowData>switchSchedulers())
                .compose(this.<FollowData>bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(FollowData FollowData) {
                        super.onNext(FollowData);
                        ToastUtils.showLongToast(getActivity(), "关注成功");
                        if (isSender()) {
                            anchorEntity.setIs_followed(isFollow);
                        } else {
                            sender.setIs_followed(isFollow);
                        }
                        updateAnchorUI(isFollow);
                    }
                });
    }

    /**
     * Same flow as followUser against the unfollow endpoint, called with false.
     */
    private void unFollowUser(final boolean isFollow) {
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(getMySelfUid(), getOppositeUid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<FollowData>switchSchedulers())
                .compose(this.<FollowData>bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(FollowData FollowData) {
                        super.onNext(FollowData);
                        ToastUtils.showLongToast(getActivity(), "取消关注成功");
                        if (isSender()) {
                            anchorEntity.setIs_followed(isFollow);
                        } else {
                            sender.setIs_followed(isFollow);
                        }
                        updateAnchorUI(isFollow);
                    }
                });
    }

    /**
     * Replaces the local copy of the opposite party with the server's profile, so later uid
     * lookups and WeChat reads use the fresh object, then syncs the controller and the follow
     * state.
     */
    private void getOtherUserInfo() {
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(getMySelfUid(), getOppositeUid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);

                        if (userInfoData != null) {
                            if (isSender()) {
                                anchorEntity = userInfoData;
                            } else {
                                sender = userInfoData;
                            }
                            vpVideoChatController.getVideoChatController().setOppoSiteUserInfo(userInfoData);
                            updateAnchorUI(userInfoData.is_followed());
                        }
                    }
                });
    }


    /**
     * Pushes the follow flag into the controller's follow button.
     */
    private void updateAnchorUI(boolean isFollow) {
        vpVideoChatController.getVideoChatController().setFollowStatus(isFollow);
    }

    /**
     * Emits 0, 1, 2, ... once a second starting at once; take(31) ends the stream after the value
     * 30, the tick that cancels the call. anchorAccept or the caller-side onUserEnter stop it
     * sooner, and it is unsubscribed on destroy.
     */
    private void beginInterval() {
        timeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(TIME_AUTO_HANGUP + 1)
                .compose(Transformer.<Long>switchSchedulers())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long num) {
                        now = num.intValue();
                        // Ticks 0 to 29 only record the count; tick 30 stops the timer and cancels
                        // the call on either side.
                        if (now >= TIME_AUTO_HANGUP) {
                            cancelTimer();
                            userCancel();
                        }
                    }
                });
    }

    /**
     * Can be called repeatedly; an already unsubscribed or never started timer is skipped.
     */
    private void cancelTimer() {
        if (timeSubscription != null && !timeSubscription.isUnsubscribed()) {
            timeSubscription.unsubscribe();
        }
    }

    /**
     * True on the room owner's side, the one that started the call; most layout and party choices
     * in this class branch on it.
     */
    private boolean isSender() {
        return roomInfo.getUid() == UserManager.ins().getUid();
    }

    /**
     * Fills a CDN publish parameter with the SDK app id, the CDN business id and the given stream
     * URL.
     */
    private TRTCCloudDef.TRTCPublishCDNParam genCdnParams(String url) {
        TRTCCloudDef.TRTCPublishCDNParam param = new TRTCCloudDef.TRTCPublishCDNParam();
        param.appId = SDK_APP_ID;
        param.bizId = CDN_BIZ_ID;
        param.url = url;
        return param;
    }

    /**
     * Mix-stream layout: 360x640 at 15 fps and 550 kbps, 48 kHz stereo audio at 64 kbps, with this
     * user alone in the mix at full size.
     */
    private TRTCCloudDef.TRTCTranscodingConfig genTranscodingConfig() {

        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        // transcode parameters
        config.videoWidth = 360;
        config.videoHeight = 640;
        config.videoBitrate = 550;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 2;

        TRTCCloudDef.TRTCMixUser user = new TRTCCloudDef.TRTCMixUser();
        user.userId = UserManager.ins().getStringUid();
        user.width = 360;
        user.height = 640;

        ArrayList<TRTCCloudDef.TRTCMixUser> list = new ArrayList<>();
        list.add(user);

        config.mixUsers = list;
        return config;
    }

    /**
     * Encoder setup applied at the start of enterRoom: main stream at 15 fps and 850 kbps. The
     * small stream is described at 100 kbps but switched off by the false flag, and stream type 0
     * is preferred for remote video.
     */
    private void setTRTCCloudParam() {
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = 110;
        param.videoFps = 15;
        param.videoBitrate = 850;
        param.videoResolutionMode = 1;

        trtcCloud.setVideoEncoderParam(param);

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();

        qosParam.controlMode = 1;
        qosParam.preference = 1;
        trtcCloud.setNetworkQosParam(qosParam);


        TRTCCloudDef.TRTCVideoEncParam small = new TRTCCloudDef.TRTCVideoEncParam();
        small.videoResolution = 100;
        small.videoFps = 15;
        small.videoBitrate = 100;
        small.videoResolutionMode = 1;

        trtcCloud.enableEncSmallVideoStream(false, small);
        trtcCloud.setPriorRemoteVideoStreamType(0);
    }

    /**
     * Uid sent to the recharge dialog and with order requests; onCreate and setListener each
     * assign it.
     */
    private int star_uid;
    /**
     * Set to 1 only by the calc_price reply in onCreate and read by enterRoom to pick the call
     * dialog and the new-user toast.
     */
    int Is_matching, Is_new;

    /**
     * Accepting first asks for camera and audio permissions and enters only if they are granted;
     * refusing needs none. The room owner's cancel is held back for the first 10 ticks: a tap at
     * tick 4 shows the wait alert, a tap at tick 10 or later cancels.
     */
    @OnClick({R.id.llCallAnchorAccept, R.id.llCallAnchorRefuse, R.id.llCallUser})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llCallAnchorAccept:
                requestPermissions(this, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        anchorAccept();
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(VideoRoomActivity.this,
                                "拒绝授权将无法正常使用小火苗功能。",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.llCallAnchorRefuse:
                anchorRefuse();
                break;
            case R.id.llCallUser:
                if (now < TIME_CANCEL_DELAY) {
                    DialogUtil.showAlertWithOneButton(getActivity(), "主播正在来的路上，\n请稍等" + TIME_CANCEL_DELAY + "秒后挂断", "知道了", null, true);
                    return;
                }
                userCancel();
                break;
        }
    }

    /**
     * Static wrapper that asks PermissionManager for camera and audio permissions together.
     */
    private static void requestPermissions(Activity activity, PermissionListener listener) {
        PermissionManager.requestCameraAndAudioPermissions(activity, listener);
    }

    /**
     * Back goes through the same close confirmation as the hang-up button instead of finishing at
     * once.
     */
    @Override
    public void onBackPressed() {
        onClickCloseRoom();
    }

    /**
     * Receives room info both from MessageParser pushes and from each heartbeat. Statuses 2
     * through 6 close locally without calling the close endpoint; any other status, or null, is
     * ignored.
     */
    @Override
    public void onMessage(RoomInfo roomInfo) {

        if (roomInfo == null) {
            return;
        }
        int status = roomInfo.getStatus();
        if (status == 2
                || status == 3
                || status == 4
                || status == 5
                || status == 6) {
            // The parameter shadows the roomInfo field, so afterCloseRoom checks the pushed
            // status, above 3, when deciding on the comment screen.
            afterCloseRoom(roomInfo, false);
            finish();
        }
    }


    /**
     * Started from onEnterRoom, so only a side that has entered the room sends heartbeats; the
     * first one fires at once, later ones every heartbeatTime seconds until destroy.
     */
    private void beginHeartBeat() {
        Observable.interval(0, heartbeatTime, TimeUnit.SECONDS)
                .compose(Transformer.<Long>switchSchedulers())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isOnHeartBeatLoading) {
                            return;
                        }
                        handleHeartbeatRequest();
                    }
                });
    }

    /**
     * Each heartbeat sends the user and room ids; a failure switches to the 2-second value, a
     * success back to 10, and every reply is passed on to onMessage so a closing status ends the
     * call.
     */
    private void handleHeartbeatRequest() {
        Api.sDefaultService
                .heartbeatVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), roomInfo.getRoom_id()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isOnHeartBeatLoading = true;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isOnHeartBeatLoading = false;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isOnHeartBeatLoading = false;
                        if (heartbeatTime != HEART_BEAT_TIME_FAILED) {
                            heartbeatTime = HEART_BEAT_TIME_FAILED;
                        }
                    }

                    @Override
                    public void onNext(RoomData roomData) {
                        super.onNext(roomData);
                        if (heartbeatTime != HEART_BEAT_TIME_NORMAL) {
                            heartbeatTime = HEART_BEAT_TIME_NORMAL;
                        }
                        // Keeps the first non-zero server start time; later heartbeats do not move
                        // it.
                        if (startTime == 0 && roomData.getRoom_info().getStart_time() > 0) {
                            startTime = roomData.getRoom_info().getStart_time();
                        }
                        VideoRoomActivity.this.onMessage(roomData.getRoom_info());
                    }
                });
    }

    /**
     * Once a second, formats the time between now and startTime in seconds and shows it as the
     * chat duration.
     */
    private void beginChatTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(Transformer.<Long>switchSchedulers())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        String time = DateUtils.getTimeofChat(System.currentTimeMillis() / 1000, startTime, TimeUnit.SECONDS);
                        vpVideoChatController.getVideoChatController().setVideoChatDuration(time);
                    }
                });
    }

    /**
     * isKilled true comes from the moderation command and suppresses the loading dialog and the
     * error toast. Without a current room it returns before setting isMeHangup or sending
     * anything.
     */
    private void closeRoom(final boolean isKilled) {

        if (VideoRoomManager.ins().getRoomInfo() == null) {
            return;
        }
        // Marked before the request so afterCloseRoom sees this side as the one hanging up;
        // onError clears it again.
        isMeHangup = true;
        roomId = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        Api.sDefaultService.closeVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), roomId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindToLifecycle())
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!isKilled) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        if (!isKilled) {
                            dismissLoadingDialog();
                        }
                        if (!isKilled) {
                            ToastUtils.showLongToast(VideoRoomActivity.this, e.message);
                        }
                        isMeHangup = false;
                    }

                    @Override
                    public void onNext(RoomData RoomData) {
                        super.onNext(RoomData);
                        if (!isKilled) {
                            dismissLoadingDialog();
                        }
                        // Uses the server's room info from the close reply, so the comment-screen
                        // check reads the final status.
                        afterCloseRoom(RoomData.getRoom_info(), isKilled);
                    }
                });
    }


    /**
     * The null check lets only the first close path through: it clears the room in
     * VideoRoomManager, so later pushes, heartbeats or check_status replies reach nothing.
     * exitRoom then leads to onExitRoom, which finishes the activity.
     */
    private void afterCloseRoom(RoomInfo roomInfo, boolean isKilled) {
        if (VideoRoomManager.ins().getRoomInfo() == null) {
            return;
        }
        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
        VideoRoomManager.ins().setRoomInfo(null);
        exitRoom();
        if (!isKilled) {
            // Only the room owner, and only when the final status is above 3 and the close was not
            // forced, is sent to CommentActivity with the anchor and who hung up.
            if (isSender()) {
                if (roomInfo.getStatus() > 3) {
                    CommentActivity.start(getActivity(), roomInfo, anchorEntity, isMeHangup);
                }
            }
        }
    }

    /**
     * The timer is stopped first so its 30th tick cannot cancel a call that has just been
     * accepted; the ring stops, the room is entered and all ringing panels are hidden.
     */
    private void anchorAccept() {
        cancelTimer();
        RingManager.getInstance().stopPlay();
        enterRoom();
        rlVideoCall.setVisibility(View.GONE);
        rlVoiceCall.setVisibility(View.GONE);
        llCallAnchorAccept.setVisibility(View.GONE);
        llCallAnchorRefuse.setVisibility(View.GONE);
        llCallUser.setVisibility(View.GONE);
    }

    /**
     * Refreshes roomId from the current room. Without one it plays the hang-up sound and requests
     * finish, and the refuse request below still goes out with the roomId already held in the
     * field.
     */
    private void anchorRefuse() {
        if (VideoRoomManager.ins().getRoomInfo() != null) {
            roomId = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        } else {

            RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
            finish();
        }
        // Both completion and error play the hang-up sound and finish; a successful reply also
        // clears the current room first.
        Api.sDefaultService.refuseVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), roomId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindToLifecycle())
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
                        finish();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);

                        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
                        finish();
                    }

                    @Override
                    public void onNext(RoomData RoomData) {
                        super.onNext(RoomData);
                        VideoRoomManager.ins().setRoomInfo(null);
                        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
                    }
                });
    }

    /**
     * Cancel used by the room owner's button and by the ring timer on either side. Without a
     * current room only the hang-up sound plays and the activity stays open.
     */
    private void userCancel() {
        if (VideoRoomManager.ins().getRoomInfo() == null) {
            RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
            return;
        }
        long roomId = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        Api.sDefaultService.cancelVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), roomId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindToLifecycle())
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
                        finish();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();

                        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
                        finish();
                    }

                    @Override
                    public void onNext(RoomData RoomData) {
                        super.onNext(RoomData);
                        // Logs the free-chat cancel event only for calls opened with source
                        // "coupon".
                        if (!TextUtils.isEmpty(mSource) && "coupon".equals(mSource)) {
                            UmengManager.onEvent(getActivity(), "CancelFreeChat");
                        }
                        VideoRoomManager.ins().setRoomInfo(null);
                        // The room owner entered the SDK room in updateUI, so a successful cancel
                        // exits it as well; onCompleted then plays the sound again and finishes.
                        exitRoom();
                        RingManager.getInstance().startPlay(getActivity(), R.raw.hangup_call, false);
                    }
                });
    }

    /**
     * Called by the room owner from updateUI and by the invited side from anchorAccept; encoder
     * and view settings are applied before entering so the first frames already use them.
     */
    private void enterRoom() {
        // STEP 4: enable video capture, open camera and start playing
        setTRTCCloudParam();
        TXCloudVideoView txCloudVideoView = mVideoViewLayout.getCloudVideoViewByIndex(getVideoIndex());
        txCloudVideoView.setUserId(trtcParams.userId);
        txCloudVideoView.setVisibility(View.VISIBLE);
        // For video calls, fuRenderer is created before the frame listener is registered, because
        // the GL callbacks use it from the first frame on.
        if (roomInfo.isVideoCall()) {
            if (!enableCustomCapture) {
                fuRenderer = fuRenderManager.initFURenderer(this, isUserFrontCamera);
                trtcCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {
                    @Override
                    public void onGLContextCreated() {
                        fuRenderer.onSurfaceCreated();
                        fuRenderer.setUseTexAsync(true);
                    }

                    @Override
                    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
                        // Swaps the camera texture for the beauty-filtered texture at the same
                        // size; returning 0 lets the SDK send dstFrame.
                        dstFrame.texture.textureId = fuRenderer.onDrawFrameSingleInput(srcFrame.texture.textureId, srcFrame.width, srcFrame.height);
                        return 0;
                    }

                    @Override
                    public void onGLContextDestory() {
                        fuRenderer.onSurfaceDestroyed();
                    }
                });
                trtcCloud.startLocalPreview(true, txCloudVideoView);
            }
        }

        // The matching notice goes only to the anchor side, when the call was flagged as matched
        // and the anchor's gender value is 2; every other case gets the platform rules notice.
        if (Is_matching == 1 && anchorEntity.getUid() == UserManager.ins().getUid() && anchorEntity.getGender() == 2) {

            final XBDialogOneButton dialog = DialogUtil.showAlertWithoutButton(AppManager.getInstance().currentActivity(), "速配来电",
                    "该视频为随机匹配，视频价格" + "30" + "钻/分钟", null, new XBDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {

                        }
                    }, false);
            dialog.show();
            // Waits 3 seconds on a separate thread so the UI thread is not blocked, then dismisses
            // the notice and, for a new user's first call to that anchor, shows the reminder
            // toast.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.currentThread();
                        Thread.sleep(3000);//阻断3秒
                        dialog.dismiss();

                        if (anchorEntity.getUid() == UserManager.ins().getUid()
                                && anchorEntity.getGender() == 2
                                && Is_new == 1) {
                            ToastUtil.showToast(mContext, "该用户为新用户首次拨打，请用心沟通~");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {

            final XBDialogOneButton dialog = DialogUtil.showAlertWithoutButton(AppManager.getInstance().currentActivity(), "绿色交友",
                    "本平台绿色交友，严禁散布传播色情、性暗示、暴力、不文明等违法内容，文明聊天，从我做起。", null, new XBDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {

                        }
                    }, false);
            dialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.currentThread();
                        Thread.sleep(3000);//阻断3秒
                        dialog.dismiss();

                        if (anchorEntity.getUid() == UserManager.ins().getUid()
                                && anchorEntity.getGender() == 2
                                && Is_new == 1) {

                            ToastUtil.showToast(mContext, "该用户为新用户首次拨打，请用心沟通~");


                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }


        // start audio record
        trtcCloud.startLocalAudio();
        // Audio starts before entry; the view fills its tile, the encoder mirrors only for the
        // front camera, and sound goes to the speaker.
        trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        trtcCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        trtcCloud.setVideoEncoderMirror(isUserFrontCamera);
        trtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        trtcCloud.setGSensorMode(2);
        // Reports speaking volumes every 200 ms; onUserVoiceVolume uses them to drive the two wave
        // views in voice rooms.
        trtcCloud.enableAudioVolumeEvaluation(200);

        // Members are cleared before entry so onUserVideoAvailable rebuilds the set from the new
        // session; the room is then entered with the video-call scene, and success arrives in
        // onEnterRoom.
        mRoomMembers.clear();
        trtcCloud.enableCustomVideoCapture(enableCustomCapture);

        // STEP 5: 进房
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * Layout callback for turning a remote user's video on or off. On, it starts that user's
     * stream in the tile keyed uid plus "0", when the tile exists, and relabels the tile on the UI
     * thread; off, it stops the remote view.
     */
    @Override
    public void onEnableRemoteVideo(final String userId, boolean reason) {
        if (reason) {
            TXCloudVideoView txCloudVideoView = mVideoViewLayout.getCloudVideoViewByUseId(userId + "0");
            if (txCloudVideoView != null) {

                trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                trtcCloud.startRemoteView(userId, txCloudVideoView);

                TXCloudVideoView finalTxCloudVideoView = txCloudVideoView;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finalTxCloudVideoView.setUserId(userId + "0");
                        mVideoViewLayout.freshToolbarLayoutOnMemberEnter(userId);
                    }
                });


            }
        } else {
            stopView(userId);
        }
    }

    @Override
    public void onEnableRemoteAudio(String userId, boolean enable) {
        // The layout reports enable, the SDK takes mute, so the flag is inverted.
        trtcCloud.muteRemoteAudio(userId, !enable);
    }

    @Override
    public void onChangeVideoFillMode(String userId, boolean isFill) {
        // Maps the layout's fill flag to SDK fill mode 1 and any other value to 0.
        trtcCloud.setRemoteViewFillMode(userId, isFill ? 1 : 0);
    }

    /**
     * Local tiles are keyed by the plain uid and remote tiles by uid plus "0": uid 1234 gives
     * "1234" locally and "12340" remotely. The remote branch also records the choice in
     * oppositeVideoEnable so the SDK's availability callback does not override it.
     */
    private void handleEnableVideo(boolean isLocal, String userId, boolean enable) {
        TXCloudVideoView txCloudVideoView = mVideoViewLayout.getCloudVideoViewByUseId(isLocal ? userId : userId + "0");
        if (isLocal) {
            if (enable) {
                if (!enableCustomCapture) {
                    trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startLocalPreview(true, txCloudVideoView);
                }
            } else {
                if (!enableCustomCapture) {
                    trtcCloud.stopLocalPreview();
                }
            }
        } else {

            if (enable) {
                trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                trtcCloud.startRemoteView(userId, txCloudVideoView);
                oppositeVideoEnable = true;
            } else {
                stopView(userId);
                oppositeVideoEnable = false;
            }
        }

        updateCloudMixtureParams();
        // Runs after either branch so the tile shows the new on or off state.
        mVideoViewLayout.updateVideoStatus(userId, enable);
    }


    /**
     * Static so the nested listener can call it; it goes through the shared static SDK instance.
     */
    private static void stopView(String userId) {
        trtcCloud.stopRemoteView(userId);
    }

    /**
     * Ignores the user id and stops this device's local preview.
     */
    private static void stopViews(String userId) {
        trtcCloud.stopLocalPreview();
    }

    private void updateCloudMixtureParams() {
    }

    /**
     * Static and holding the activity only weakly, so the static shared SDK instance that keeps
     * this listener does not keep a finished activity reachable; every callback fetches the
     * activity and does nothing if it is gone.
     */
    static class TRTCCloudListenerImpl extends TRTCCloudListener implements TRTCCloudListener.TRTCVideoRenderListener {
        private WeakReference<VideoRoomActivity> mContext;
        /**
         * Turns the raw bytes of custom command messages into Command objects in
         * onRecvCustomCmdMsg.
         */
        CMDGenerator cmdGenerator;

        public TRTCCloudListenerImpl(VideoRoomActivity voiceRoomActivity) {
            super();
            mContext = new WeakReference<>(voiceRoomActivity);
            cmdGenerator = new CMDGenerator();
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                // Shows every SDK error as a toast; only code -3301 also exits the room.
                if (errCode == -3301) {
                    activity.exitRoom();
                }
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onWarning");
        }

        @Override
        public void onEnterRoom(long elapsed) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                activity.mVideoViewLayout.onRoomEnter();
                activity.updateCloudMixtureParams();
                // Heartbeats start only once the SDK confirms entry.
                activity.beginHeartBeat();
            }
        }

        @Override
        public void onExitRoom(int reason) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                // The listener is detached and the shared instance destroyed before finish, so a
                // new updateUI must create a fresh instance; exitRoom checks the nulled field.
                trtcCloud.setListener(null);
                trtcCloud = null;
                TRTCCloud.destroySharedInstance();
                activity.finish();
            }
        }

        @Override
        public void onUserEnter(String userId) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                // Only the room owner reacts, and only when the joining user is the invited
                // target: the ring and the auto-cancel timer stop, the ringing panels hide, and a
                // voice call shows its voice-chat panel.
                if (activity.isSender()) {
                    if (userId.equals(String.valueOf(activity.roomInfo.getTarget_uid()))) {
                        RingManager.getInstance().stopPlay();
                        activity.cancelTimer();
                        activity.rlVideoCall.setVisibility(View.GONE);
                        activity.rlVoiceCall.setVisibility(View.GONE);
                        activity.rlVoiceChat.setVisibility(activity.roomInfo.isVideoCall() ? View.GONE : View.VISIBLE);
                        activity.llCallAnchorAccept.setVisibility(View.GONE);
                        activity.llCallAnchorRefuse.setVisibility(View.GONE);
                        activity.llCallUser.setVisibility(View.GONE);
                    }
                }
            }

        }

        @Override
        public void onUserExit(String userId, int reason) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                stopView(userId);
                // Stops both the main and the sub-stream view of the leaving user; the call itself
                // is closed only by server status or by a hang-up.
                trtcCloud.stopRemoteSubStreamView(userId);
                activity.mRoomMembers.remove(userId);
                activity.updateCloudMixtureParams();
                mContext.get().mVideoViewLayout.updateVideoStatus(userId, false);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                if (available) {
                    // When this side has switched the opposite user's video off, a new
                    // availability report is ignored and the member set is left unchanged.
                    if (!activity.oppositeVideoEnable) {
                        return;
                    }
                    // onMemberEnter returns the tile for uid plus "0"; when none is available the
                    // stream is not started, but the user is still recorded as a member.
                    TXCloudVideoView txCloudVideoView = activity.mVideoViewLayout.onMemberEnter(userId + "0");
                    if (txCloudVideoView != null) {
                        trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        trtcCloud.startRemoteView(userId, txCloudVideoView);
                        TXCloudVideoView finalTxCloudVideoView = txCloudVideoView;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finalTxCloudVideoView.setUserId(userId + "0");
                            }
                        });
                    }
                    activity.mRoomMembers.add(userId);
                    activity.updateCloudMixtureParams();
                } else {
                    stopView(userId);
                    activity.mRoomMembers.remove(userId);
                    activity.updateCloudMixtureParams();
                    mContext.get().mVideoViewLayout.updateVideoStatus(userId, available);
                }
            }
        }

        /**
         * Screen or sub-stream video uses its own tile, keyed uid plus "2", and is removed from
         * the layout when it stops.
         */
        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                if (available) {
                    TXCloudVideoView txCloudVideoView = activity.mVideoViewLayout.onMemberEnter(userId + "2");
                    if (txCloudVideoView != null) {
                        trtcCloud.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        trtcCloud.startRemoteSubStreamView(userId, txCloudVideoView);
                        TXCloudVideoView finalTxCloudVideoView = txCloudVideoView;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finalTxCloudVideoView.setUserId(userId + "2");
                            }
                        });
                    }
                } else {
                    trtcCloud.stopRemoteSubStreamView(userId);
                    activity.mVideoViewLayout.onMemberLeave(userId + "2");
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (mContext.get() != null) {
                if (available) {
                    // Makes the user's main tile visible as soon as audio arrives, so a voice-only
                    // participant still gets a tile.
                    TXCloudVideoView txCloudVideoView = mContext.get().mVideoViewLayout.onMemberEnter(userId + "0");
                    if (txCloudVideoView != null) {
                        txCloudVideoView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Marks the user's video as on and refreshes the toolbar of its "0" tile once the first
         * frame renders.
         */
        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            VideoRoomActivity activity = mContext.get();
            if (activity != null && userId != null) {
                activity.mVideoViewLayout.updateVideoStatus(userId, true);
                activity.mVideoViewLayout.freshToolbarLayoutOnMemberEnter(userId + "0");
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
        }

        /**
         * Runs only for voice rooms; each entry above 15 starts the matching wave and 15 or below
         * stops it, so volume 20 animates and volume 15 stops the circle.
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            for (int i = 0; i < userVolumes.size(); i++) {
                VideoRoomActivity activity = mContext.get();
                if (activity != null && activity.roomInfo.getRoom_type() == RoomInfo.ROOM_TYPE_VOICE) {
                    if (String.valueOf(activity.getMySelfUid()).equals(userVolumes.get(i).userId)) {
                        if (userVolumes.get(i).volume > 15) {
                            activity.wvSelf.start();
                        } else {
                            activity.wvSelf.stop();
                        }
                    }
                    if (String.valueOf(activity.getOppositeUid()).equals(userVolumes.get(i).userId)) {
                        if (userVolumes.get(i).volume > 15) {
                            activity.wvOpposite.start();
                        } else {
                            activity.wvOpposite.stop();
                        }
                    }
                }
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        }

        @Override
        public void onStatistics(TRTCStatistics data) {

        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            VideoRoomActivity activity = mContext.get();

        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            VideoRoomActivity activity = mContext.get();

        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {

        }

        @Override
        public void onStopPublishCDNStream(int err, String errMsg) {

        }

        @Override
        public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {

        }


        /**
         * Acts only on commands whose receiver r or sender s is this user.
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            VideoRoomActivity activity = mContext.get();
            if (activity != null) {
                //收到我的命令
                Command command = cmdGenerator.parseCmd(message);
                if (command != null && command.r == UserManager.ins().getUid() ||
                        command != null && command.s == UserManager.ins().getUid()) {
                    // Type 3 stops the local preview when this user is the receiver, type 2 when
                    // this user is the sender; type 1 shows the violation toast and force-closes
                    // the room with no loading dialog or error toast.
                    switch (command.t) {
                        case 3:
                            if (command.r == UserManager.ins().getUid()) {
                                stopViews(String.valueOf(UserManager.ins().getUid()));
                            }
                            break;
                        case 2:
                            if (command.s == UserManager.ins().getUid()) {
                                stopViews(String.valueOf(UserManager.ins().getUid()));
                            }
                            break;
                        case 1:
                            ToastUtils.showLongToast(activity, "系统检测本直播间涉嫌违规,已自动中断直播");
                            activity.closeRoom(true);
                            break;
                    }
                }
            }
        }


    }

    /**
     * Picks the confirmation text by room type; confirming closes through closeRoom(false), and
     * cancelling only dismisses the dialog.
     */
    private void onClickCloseRoom() {
        String content = roomInfo.getRoom_type() == RoomInfo.ROOM_TYPE_VIDEO ? "确定关闭视频聊天" : "确定关闭语音聊天";
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "聊天提醒", content, true, "取消", "确定", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                closeRoom(false);
            }
        });
    }

    /**
     * Does nothing under custom capture. Otherwise it flips the facing flag, updates encoder
     * mirroring, gives the renderer the new facing and its sensor orientation, flips makeup points
     * for the back camera and then switches the SDK camera; it needs fuRenderer, which exists only
     * after a video call has entered.
     */
    private void switchCamera() {
        if (enableCustomCapture) {
            //如果自定义视频采集则无效
        } else {
            isUserFrontCamera = !isUserFrontCamera;
            trtcCloud.setVideoEncoderMirror(isUserFrontCamera);
            fuRenderer.onCameraChanged(isUserFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK,
                    CameraUtils.getCameraOrientation(isUserFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK));
            if (fuRenderer.getMakeupModule() != null) {
                fuRenderer.getMakeupModule().setIsMakeupFlipPoints(isUserFrontCamera ? 0 : 1);
            }
            trtcCloud.switchCamera();
        }
    }


    /**
     * Rotates an NV21 frame, a Y plane of width times height followed by interleaved chroma pairs
     * half its size, so width and height must be even.
     */
    private byte[] rotateYUVDegree270(byte[] data, int imageWidth, int imageHeight) {
        int y_size = imageWidth * imageHeight;
        int buffserSize = y_size * 3 / 2;
        byte[] nv21_rotated = new byte[buffserSize];
        int k = 0;
        // Reads Y columns from right to left, each top to bottom; for a 4x2 frame the Y order is
        // 3, 7, 2, 6, 1, 5, 0, 4.
        for (int i = imageWidth - 1; i >= 0; i--) {
            for (int j = 0; j < imageHeight; j++) {
                nv21_rotated[k++] = data[j * imageWidth + i];
            }
        }
        // Copies chroma pairs, columns i-1 and i, from the rightmost pair leftwards down each
        // chroma row; for 4x2 that is bytes 10, 11, then 8, 9, ending k at 12, the buffer size.
        int i = imageWidth - 1;
        for (; i > 0; i -= 2) {
            for (int j = 0; j < imageHeight / 2; j++) {
                nv21_rotated[k++] = data[y_size + j * imageWidth + i - 1];
                nv21_rotated[k++] = data[y_size + j * imageWidth + i];
            }
        }
        return nv21_rotated;
    }

    /**
     * Output has the same size as the input, width times height times 3/2; the Y plane is read
     * column by column from bottom to top.
     */
    private byte[] rotateYUVDegree90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Offset of the last Y row; for a 4x2 frame it is 4, so column 0 yields data[4] then
        // data[0].
        int startPos = (imageHeight - 1) * imageWidth;
        for (int x = 0; x < imageWidth; x++) {
            int offset = startPos;
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[i] = data[offset + x];
                i++;
                offset -= imageWidth;
            }
        }
        // Rotate the U and V color components
        i = imageWidth * imageHeight * 3 / 2 - 1;
        // Fills chroma from the end of the buffer backwards, pair by pair from the right; for 4x2,
        // yuv[11]=data[11], yuv[10]=data[10], then yuv[9]=data[9], yuv[8]=data[8].
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            int offset = imageWidth * imageHeight;
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i] = data[offset + (y * imageWidth) + x];
                i--;
                yuv[i] = data[offset + (y * imageWidth) + (x - 1)];
                i--;
            }
        }
        return yuv;
    }

    /**
     * Stops audio and preview and leaves the SDK room; the SDK then calls onExitRoom, which
     * finishes the activity. After that callback the null check makes this a no-op.
     */
    private void exitRoom() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
        }
    }

    private BeautyDialog beautyDialog;

    /**
     * Views of the recharge dialog, rebound by each mDialog call; setSelectedView and the item
     * loader use them, so these must run only after mDialog has inflated the layout.
     */
    ExpandGridView gvRechargeItems;
    LinearLayout llWxPay, llAliPay;
    Button btnRecharge;
    ImageView ivSelectWechat;
    ImageView ivSelectAliPay;

    /**
     * Builds a new recharge dialog on each call: binds its views into fields, loads items and
     * balance, wires the pay-type choice and the recharge button, then shows it centred on a
     * transparent background at 0.8 dim.
     */
    private void mDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_recharges, null);
        tvCoin = view.findViewById(R.id.tvCoin);
        gvRechargeItems = view.findViewById(R.id.gvRechargeItems);
        llWxPay = view.findViewById(R.id.llWxPay);
        llAliPay = view.findViewById(R.id.llAliPay);
        btnRecharge = view.findViewById(R.id.btnRecharge);
        ivSelectWechat = view.findViewById(R.id.ivSelectWechat);
        ivSelectAliPay = view.findViewById(R.id.ivSelectAliPay);
        getRechargeItems();
        setSelectedView();
        getAccountInfo();
        llWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPayType = 0;
                setSelectedView();
            }
        });
        llAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPayType = 1;
                setSelectedView();
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManager.onEvent(getActivity(), "PressRecharge");
                onClickPay();
            }
        });
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 1.0);// 定义宽度
        lp.width = (int) (d.getHeight() * 1.0);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f); // 0.0-1.0
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Null until the first recharge dialog, so updateCoin skips it and the balance refresh from
     * onResume changes no label before then.
     */
    private TextView tvCoin;
    /**
     * Item coins times 100 on selection, truncated, and 1800 after a successful payment if still
     * 0.
     */
    private int moneys;

    /**
     * Marks the WeChat option for pay type 0 and the Alipay option for any other value.
     */
    private void setSelectedView() {
        if (selectedPayType == 0) {
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_selected);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_normal);
        } else {
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_normal);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_selected);
        }
    }

    /**
     * With no item yet it tells the user and fetches the list again; WeChat needs the client
     * installed before an order is made, Alipay goes straight to its order.
     */
    private void onClickPay() {
        if (rechargeItem == null) {
            ToastUtils.showLongToast(getActivity(), "正在获取充值项目");
            getRechargeItems();
            return;
        }
        if (selectedPayType == 0) {
            if (!UmengExt.isWechatInstall(getActivity())) {
                ToastUtils.showLongToast(getActivity(), "您还没有安装微信，请先安装微信客户端");
                return;
            }
            createOrderInfo();
        } else if (selectedPayType == 1) {
            createAlipayOrderInfo();
        }
    }

    private void createOrderInfo() {
        // Order request carries the chosen item id, the fixed value 2 and star_uid; a server error
        // is shown as a toast and no payment starts.
        Api.sDefaultService.getOrderInfo(HttpParams.getOrderParams(rechargeItem.getId(), 2,star_uid))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<WxPayData>switchSchedulers())
                .compose(this.<WxPayData>bindToLifecycle())
                .subscribe(new RxSubscriber<WxPayData>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(WxPayData wxPayData) {
                        super.onNext(wxPayData);

                        performWxPay(wxPayData);
                    }
                });

    }

    private void createAlipayOrderInfo() {
        // Same order parameters as the WeChat path, sent to the Alipay order endpoint.
        Api.sDefaultService.getAlipayOrderInfo(HttpParams.getOrderParams(rechargeItem.getId(), 2,star_uid))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<AlipayData>switchSchedulers())
                .compose(this.<AlipayData>bindToLifecycle())
                .subscribe(new RxSubscriber<AlipayData>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(AlipayData alipayData) {
                        super.onNext(alipayData);

                        performAlipay(alipayData);
                    }
                });

    }

    private void performAlipay(AlipayData data) {
        // Needs the server's signed order string; the loading dialog stays until the SDK reports
        // success, failure or cancel, and success refreshes the balance.
        if (data != null && data.getRes() != null) {
            AliPay Ali_pay = new AliPay();
            AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();

            alipayInfoImpli.setOrderInfo(data.getRes());
            showLoadingDialog();

            EasyPay.pay(Ali_pay, getActivity(), alipayInfoImpli, new IPayCallback() {
                @Override
                public void success() {
                    ToastUtils.showLongToast(getActivity(), "充值成功");
                    dismissLoadingDialog();

                    getAccountInfo();
                    if (moneys == 0) {
                        moneys = 1800;
                    }

                }

                @Override
                public void failed() {
                    ToastUtils.showLongToast(getActivity(), "充值失败");
                    dismissLoadingDialog();

                }

                @Override
                public void cancel() {
                    ToastUtils.showLongToast(getActivity(), "充值取消");
                    dismissLoadingDialog();

                }
            });
        } else {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
        }
    }

    private void performWxPay(WxPayData data) {
        // Builds the pay request from the server's nonce, partner id, prepay id, signature and
        // timestamp, plus the app id and the fixed package value; a missing pay_info only shows a
        // toast.
        if (data != null && data.getPay_info() != null) {
            WxPayOrderInfo payInfo = data.getPay_info();

            WXPay wxPay = WXPay.getInstance(getActivity(), WX_APP_ID);
            WXPayInfoImpli wxPayInfoImpli = new WXPayInfoImpli();
            wxPayInfoImpli.setAppid(WX_APP_ID);
            wxPayInfoImpli.setPackageValue(WxPayOrderInfo.PACKAGE_VALUE);
            wxPayInfoImpli.setNonceStr(payInfo.getNoncestr());
            wxPayInfoImpli.setPartnerid(payInfo.getPartnerid());
            wxPayInfoImpli.setPrepayId(payInfo.getPrepayid());

            wxPayInfoImpli.setSign(payInfo.getSign());
            wxPayInfoImpli.setTimestamp(payInfo.getTimestamp());
            showLoadingDialog();
            EasyPay.pay(wxPay, getActivity(), wxPayInfoImpli, new IPayCallback() {
                @Override
                public void success() {
                    ToastUtils.showLongToast(getActivity(), "充值成功");
                    dismissLoadingDialog();

                    getAccountInfo();
                    if (moneys == 0) {
                        moneys = 1800;
                    }

                }

                @Override
                public void failed() {
                    ToastUtils.showLongToast(getActivity(), "充值失败");
                    dismissLoadingDialog();

                }

                @Override
                public void cancel() {
                    ToastUtils.showLongToast(getActivity(), "充值取消");
                    dismissLoadingDialog();

                }
            });
        } else {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
        }
    }

    /**
     * Fetches the account and stores it on UserManager, then refreshes the coin label when the
     * dialog exists.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount().compose(Transformer.serverTransformer())
                .compose(Transformer.<AccountData>switchSchedulers())
                .compose(this.<AccountData>bindToLifecycle())
                .subscribe(new RxSubscriber<AccountData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);
                        if (accountData != null && accountData.getAccount_info() != null) {
                            // Detects the first recharge: the stored account had order_money 0 and
                            // the new one is above 0, which logs FinishFirstRecharge once before
                            // the new account replaces the old.
                            if (UserManager.ins().getAccountInfo() != null && UserManager.ins().getAccountInfo().getOrder_money() == 0 && accountData.getAccount_info().getOrder_money() > 0) {
                                UmengManager.onEvent(getActivity(), "FinishFirstRecharge");
                            }

                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                            updateCoin();
                        }
                    }
                });

    }

    private void updateCoin() {
        if (tvCoin != null && UserManager.ins().getAccountInfo() != null) {
            tvCoin.setText(String.valueOf(UserManager.ins().getAccountInfo().getCoin()));
        }
    }

    /**
     * Only a non-empty list replaces the adapter; the first item becomes the default choice, so a
     * payment can start without a tap.
     */
    private void getRechargeItems() {
        Api.sDefaultService.getRechargeItems()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.<RechargeItemData>switchSchedulers())
                .compose(this.<RechargeItemData>bindToLifecycle())
                .subscribe(new RxSubscriber<RechargeItemData>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RechargeItemData data) {
                        super.onNext(data);
                        if (data != null && data.getItem_list() != null && !data.getItem_list().isEmpty()) {
                            rechargeAdapter = new RechargeAdapter(getActivity(), data.getItem_list());
                            rechargeItem = data.getItem_list().get(0);


                            gvRechargeItems.setAdapter(rechargeAdapter);
                            rechargeAdapter.setListener(new RechargeAdapter.IOnSelectRechargeItemListener() {
                                @Override
                                public void onSelected(RechargeItem rechargeItem, int position, double coins) {
                                    VideoRoomActivity.this.rechargeItem = rechargeItem;
                                    VideoRoomActivity.this.rechargeItem = rechargeItem;
                                    // Truncates the coins before scaling: 6.0 and 6.9 both give
                                    // 600.
                                    moneys = (new Double(coins).intValue()) * 100;
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Both waves get the same look: a 2000 ms pulse growing from 30 dp to 64 dp with a 4 dp
     * stroke.
     */
    private void initWaveView() {
        wvSelf.setDuration(2000);
        wvSelf.setInitialRadius(DensityUtils.dip2px(getActivity(), 30));
        wvSelf.setMaxRadius(DensityUtils.dip2px(getActivity(), 64));
        wvSelf.setCircleWidth(DensityUtil.dp2px(getActivity(), 4));
        wvSelf.setStyle(Paint.Style.STROKE);
        wvSelf.setColor(Color.parseColor("#FFA167FC"));
        wvSelf.setInterpolator(new LinearOutSlowInInterpolator());

        wvOpposite.setDuration(2000);
        wvOpposite.setInitialRadius(DensityUtils.dip2px(getActivity(), 30));
        wvOpposite.setMaxRadius(DensityUtils.dip2px(getActivity(), 64));
        wvOpposite.setCircleWidth(DensityUtil.dp2px(getActivity(), 4));
        wvOpposite.setStyle(Paint.Style.STROKE);
        wvOpposite.setColor(Color.parseColor("#FFA167FC"));
        wvOpposite.setInterpolator(new LinearOutSlowInInterpolator());
    }

    // 每分钟刷新一次剩余时长，余额不足时提示充值
    Runnable getScrollRunnable = new Runnable() {
        // Reschedules itself 60 seconds after each run whatever the reply, until onStop removes
        // it; the recharge prompt for code 300 can therefore reappear each minute.
        @Override
        public void run() {
            RetrofitApi.getInstance().getService().calc_price(UserManager.ins().getUid(),
                    UserManager.ins().getLoginToken(),
                    roomId).enqueue(new retrofit2.Callback<CanelData>() {
                @Override
                public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().getCode() == 300) {
                        if (UserManager.ins().getUid() == response.body().getData().getUid()) {
                            DialogUtil.showRechargesDialog(getActivity(), 1,star_uid);
                        }
                    }
                    // Overwrites the remaining seconds without restarting the tick chain, so the
                    // running countdown continues from the server's value.
                    time = response.body().getData().getSurplusSeconds();
                }

                @Override
                public void onFailure(Call<CanelData> call, Throwable t) {

                }
            });
            mHandlers.postDelayed(getScrollRunnable, 60 * 1000);
        }
    };
}
