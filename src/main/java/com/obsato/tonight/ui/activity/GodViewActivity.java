/*
 * Runs a call room screen that joins a TRTC room as the local user, shows the other party's video
 * or, in voice rooms, avatar wave rings, and offers controller actions that kick or shield a user
 * and report a cut_off to the server. onCreate reads the room info and builds the TRTC entry
 * params, and updateUI creates the SDK instance, its listener and a GodManager, then enters the
 * room. SDK callbacks arrive in the nested listener, which updates the video layout, the member
 * set and the wave views. Closing goes through afterCloseRoom, which clears VideoRoomManager's
 * room info and calls exitRoom. The activity finishes and destroys the shared SDK instance only
 * when onExitRoom comes back.
 */
package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.response.RoomInfoList;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.liveroom.view.TRTCVideoViewLayout;
import com.obsato.tonight.liveroom.view.VideoLiveView;
import com.obsato.tonight.manager.GodManager;
import com.obsato.tonight.manager.MessageParser;
import com.obsato.tonight.manager.PermissionManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.ui.view.GodVideoChatController;
import com.obsato.tonight.ui.view.WaveView;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.view.dialog.BeautyDialog;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.lzy.widget.CircleImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ToastUtils;
import com.xgr.video.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import rx.Producer;

/**
 * Acts as the video layout's listener for remote video, audio and fill-mode toggles. It is also a
 * room-message handler, registered in onCreate, and its nested TRTC listener writes SDK events
 * back into its fields.
 */
public class GodViewActivity extends BaseActivity implements TRTCVideoViewLayout.ITRTCVideoViewLayoutListener, MessageParser.IVideoMessageHandler {
    @BindView(R.id.ll_mainview)
    TRTCVideoViewLayout mVideoViewLayout;

    @BindView(R.id.rlVoiceChat)
    RelativeLayout rlVoiceChat;
    @BindView(R.id.ivVoiceMyAvatar)
    CircleImageView ivVoiceMyAvatar;
    @BindView(R.id.ivVoiceOppositeAvatar)
    CircleImageView ivVoiceOppositeAvatar;
    @BindView(R.id.wvSelf)
    WaveView wvSelf;
    @BindView(R.id.wvOpposite)
    WaveView wvOpposite;

    @BindView(R.id.godVideoChatController)
    GodVideoChatController godVideoChatController;

    public static final String TAG = "VideoRoomActivity";
    /**
     * Intent extra keys written by startActivity; onCreate reads back KEY_ROOM_INFO, KEY_ROOMID
     * and KEY_SOURCE, and takes both users from the room info itself.
     */
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_SENDER = "sender"; //这是自己的实体
    public static final String KEY_ROOMID = "roomid";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_ROOM_INFO = "room_info";
    private static final int TIME_AUTO_HANGUP = 30;
    private static final int TIME_CANCEL_DELAY = 15;
    // TRTC SDK app id
    private static final int SDK_APP_ID = 0;
    private AnchorEntity anchorEntity;
    private AnchorEntity sender;
    private long room_id;
    private String mSource = "";
    private int now = 0;
    private static final long HEART_BEAT_TIME_NORMAL = 10;
    private static final long HEART_BEAT_TIME_FAILED = 2;
    private long heartbeatTime = HEART_BEAT_TIME_NORMAL;//重发心跳包的时间
    private boolean isOnHeartBeatLoading = false;// 是否在加载心跳
    private long startTime = 0;

    private TRTCCloudListenerImpl trtcListener;
    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams trtcParams;
    private boolean enableCustomCapture = false;
    /**
     * User ids whose main video is currently bound. Filled in onUserVideoAvailable, trimmed on
     * video loss or user exit, and emptied before each enterRoom.
     */
    private HashSet<String> mRoomMembers = new HashSet<>();
    /**
     * When false, onUserVideoAvailable returns at once for newly available remote video, so no
     * view is bound and the layout status is not updated.
     */
    private boolean oppositeVideoEnable = true;
    private boolean isUserFrontCamera = true;
    private BeautyDialog beautyDialog;
    VideoLiveView videoLiveView;
    /**
     * Built in updateUI around the same TRTCCloud instance, so the controller actions that use it
     * depend on updateUI having run first.
     */
    private GodManager godManager;
    /**
     * Supplies the call's two users, room type and stream group id; every later step reads it
     * without a null check.
     */
    private RoomInfoList roomInfo;

    /**
     * Packs the room data into intent extras; the room id is stored as a boxed Long so onCreate
     * can cast it back from the serializable extra.
     */
    public static void startActivity(Activity activity, RoomInfoList roomInfo, AnchorEntity sender, AnchorEntity anchorEntity, long roomid,  String source) {
        Intent intent = new Intent(activity, GodViewActivity.class);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.putExtra(KEY_ANCHOR, anchorEntity);
        intent.putExtra(KEY_ROOMID, roomid);
        intent.putExtra(KEY_SENDER, sender);
        intent.putExtra(KEY_SOURCE, source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data and the TRTC params are prepared before super.onCreate, so they are already
        // set if the base class runs its view hooks from there. The TRTC room id is the stream
        // group id, and the last param is empty for video calls.
        roomInfo = (RoomInfoList) getIntent().getSerializableExtra(KEY_ROOM_INFO);
        // The roomid extra must be present, because the cast unboxes it and a missing value would
        // throw.
        room_id = (long) getIntent().getSerializableExtra(KEY_ROOMID);
        // The target user is the other party, whose uid keys the video layout, and the sender is
        // the local user; both come from the room info, not from separate extras.
        anchorEntity = roomInfo.getTarget_user_info();
        sender = roomInfo.getUser_info();//这个是自己
        mSource = getIntent().getStringExtra(KEY_SOURCE);
        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //pure_audio_push_mod 纯语音混流
        String roomParam = roomInfo.isVideoCall() ? "" : "{\"Str_uc_params\":{\"pure_audio_push_mod\":1}}";
        // 进入房间的参数
        trtcParams = new TRTCCloudDef.TRTCParams(SDK_APP_ID, UserManager.ins().getStringUid(), UserManager.ins().getUserEntity().getTls_usersig(), roomInfo.getStream_group_id(), "", roomParam);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so onMessage only reaches an activity that is
        // still alive.
        MessageParser.addMessageHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading and beauty dialogs are closed so that no dialog window outlives the
        // activity. Removing the handler stops later room messages from arriving here.
        dismissLoadingDialog();
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        MessageParser.removeMessageHandler(this);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_god_view);
    }


    @Override
    protected void setListener() {
        // The controller gets the room info first. Then it gets three actions, and each one acts
        // on the same pair of users, the anchor uid and the sender uid.
        godVideoChatController.setRoomInfo(roomInfo);
        godVideoChatController.setVideoChatControllerListener(new GodVideoChatController.IGodVideoChatControllerListener() {
            @Override
            public void onClickKickout() {
                // The kick is applied through GodManager on the SDK side first, and then the same
                // pair is reported to the server through cut_off.
                godManager.kickOff(anchorEntity.getUid(), sender.getUid());
                // The request goes through the server transformer, the scheduler switch and the
                // lifecycle binding, so its callbacks stop if the activity goes away.
                Api.sDefaultService.cut_off(HttpParams.getCutoff(anchorEntity.getUid(), sender.getUid()))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(GodViewActivity.this.bindToLifecycle())
                        .subscribe(new RxSubscriber<CanelData>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                // A loading dialog covers the request until onError or onNext
                                // dismisses it.
                                showLoadingDialog();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                                ToastUtils.showLongToast(getActivity(), e.message);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void setProducer(Producer p) {
                                super.setProducer(p);
                            }

                            @Override
                            public void onNext(CanelData cancelData) {
                                super.onNext(cancelData);
                                dismissLoadingDialog();
                                // Both branches toast the server's message, so a non-zero code
                                // still reaches the user as text and nothing else changes.
                                if (cancelData.getCode() == 0) {
                                    ToastUtils.showLongToast(GodViewActivity.this, cancelData.getMsg());
                                } else {
                                    ToastUtils.showLongToast(GodViewActivity.this, cancelData.getMsg());
                                }
                            }
                        });
            }

            // Exit goes straight to afterCloseRoom, so it has no effect when VideoRoomManager
            // holds no room info.
            @Override
            public void onClickExitGodView() {
                //这里就直接退出就行
                afterCloseRoom();
            }

            // Shields the receiver through GodManager, then sends the same cut_off request with
            // the same loading and toast handling as the kick.
            @Override
            public void onClickReceiverIdGodView() {
                //屏蔽对面的id
                godManager.shieldReceiverId(anchorEntity.getUid(), sender.getUid());
                // Same cut_off parameters as the kick action; only the GodManager call before it
                // differs.
                Api.sDefaultService.cut_off(HttpParams.getCutoff(anchorEntity.getUid(), sender.getUid()))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(GodViewActivity.this.bindToLifecycle())
                        .subscribe(new RxSubscriber<CanelData>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                                ToastUtils.showLongToast(getActivity(), e.message);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void setProducer(Producer p) {
                                super.setProducer(p);
                            }

                            @Override
                            public void onNext(CanelData cancelData) {
                                super.onNext(cancelData);
                                dismissLoadingDialog();
                                if (cancelData.getCode() == 0) {
                                    ToastUtils.showLongToast(GodViewActivity.this, cancelData.getMsg());
                                } else {
                                    ToastUtils.showLongToast(GodViewActivity.this, cancelData.getMsg());
                                }
                            }
                        });
            }

            // Shields the sender through GodManager, then reports cut_off for the same anchor and
            // sender pair.
            @Override
            public void onClickSenderIdGodView() {
                //屏蔽自己的id
                godManager.shieldSenderId(anchorEntity.getUid(), sender.getUid());
                Api.sDefaultService.cut_off(HttpParams.getCutoff(anchorEntity.getUid(), sender.getUid()))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(GodViewActivity.this.bindToLifecycle())
                        .subscribe(new RxSubscriber<CanelData>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                                ToastUtils.showLongToast(getActivity(), e.message);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void setProducer(Producer p) {
                                super.setProducer(p);
                            }

                            @Override
                            public void onNext(CanelData cancelData) {
                                super.onNext(cancelData);
                                dismissLoadingDialog();
                                if (cancelData.getCode() == 0) {
                                    ToastUtils.showLongToast(GodViewActivity.this, cancelData.getMsg());
                                } else {
                                    ToastUtils.showLongToast(GodViewActivity.this, cancelData.getMsg());
                                }
                            }
                        });
            }
        });
        // The wave rings are configured after the controller is wired; they only animate later,
        // when the volume callback starts them.
        initWaveView();
    }

    private void initWaveView() {
        //语音波纹的初始化
        Log.i("whz", "onClickSenderIdGodView: whzsd");
        // Each ring grows from 30 dp to 64 dp over 2000 ms with a 4 dp stroke; the opposite ring
        // below gets identical settings so both sides look alike.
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

    private void onClickCloseRoom() {
        // The prompt text depends on whether the room type is video. Confirming calls closeRoom,
        // and cancelling only dismisses the dialog.
        String msg = roomInfo.getRoom_type() == RoomInfo.ROOM_TYPE_VIDEO ? "确定关闭视频聊天" : "确定关闭语音聊天";
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "聊天提醒", msg, true, "取消", "确定", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                closeRoom();
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void updateUI() {
        // Voice rooms show the avatar-and-wave layout over the video layout, and video rooms hide
        // it.
        boolean isVideoRoom = roomInfo.getRoom_type() == RoomInfo.ROOM_TYPE_VIDEO;
        rlVoiceChat.setVisibility(isVideoRoom ? View.GONE : View.VISIBLE);
        trtcListener = new TRTCCloudListenerImpl(this);
        // The SDK instance is shared, and the listener is attached before enterRoom so that entry
        // callbacks are received.
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(trtcListener);
        godManager = new GodManager(trtcCloud);
        String uid = String.valueOf(anchorEntity.getUid());
        // The layout and its first view are keyed by the anchor's uid, so the other party's video
        // is expected at index 0.
        mVideoViewLayout.setUserId(uid);
        mVideoViewLayout.setListener(this);
        mVideoViewLayout.getCloudVideoViewByIndex(0).setUserId(uid);
        // Entering the room starts here, once the SDK instance, listener and GodManager exist.
        enterRoom();
    }

    /**
     * The uid is kept as an int; the volume callback turns it into a string before matching the
     * SDK's user ids.
     */
    private int getMySelfUid() {
        return sender.getUid();
    }

    private int getOppositeUid() {
        return anchorEntity.getUid();
    }

    /**
     * Main stream is encoded at 15 fps and 850 kbps with server-side flow control that favours
     * smoothness.
     */
    private void setTRTCCloudParam() {
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = 110;//大画面
        param.videoFps = 15;
        param.videoBitrate = 850;
        param.videoResolutionMode = 1;
        trtcCloud.setVideoEncoderParam(param);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        //由服务端控制流控
        qosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
        //弱网下优先保证流畅度
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        trtcCloud.setNetworkQosParam(qosParam);

        //小画面
        TRTCCloudDef.TRTCVideoEncParam smallParam = new TRTCCloudDef.TRTCVideoEncParam();
        smallParam.videoResolution = 100;
        smallParam.videoFps = 15;
        smallParam.videoBitrate = 100;
        smallParam.videoResolutionMode = 1;
        // With the flag false the small-stream params are not used, so only the big stream is
        // encoded, and remote playback is asked for the big stream.
        trtcCloud.enableEncSmallVideoStream(false, smallParam);
        trtcCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }


    /**
     * 请求权限
     *
     * @param permissionsListener
     */
    private static void requestPermissions(Activity mActivity, PermissionListener permissionsListener) {
        // Delegates the camera and microphone request to PermissionManager and reports the result
        // to the given listener.
        PermissionManager.requestCameraAndAudioPermissions(mActivity, permissionsListener);
    }

    /**
     * Back does not call super; it leaves the room, and the activity finishes only when the SDK
     * reports onExitRoom.
     */
    @Override
    public void onBackPressed() {
        afterCloseRoom();
    }

    /**
     * A null message is ignored. Statuses 2 through 6 each close the room, and any other status is
     * ignored. Repeated closing messages are harmless because afterCloseRoom exits at most once
     * for each stored room info.
     */
    @Override
    public void onMessage(RoomInfo bean) {
        if (bean == null) {
            return;
        }
        switch (bean.getStatus()) {
            case 2: {
                afterCloseRoom();
                break;
            }
            case 3: {
                afterCloseRoom();
                break;
            }
            case 4: {
                afterCloseRoom();
                break;
            }
            case 5: {
                afterCloseRoom();
                break;
            }
            case 6: {
                afterCloseRoom();
                break;
            }
        }
    }


    /**
     * Returns early when no room info is stored; afterCloseRoom checks the same condition again
     * before acting.
     */
    private void closeRoom() {
        RoomInfo roomInfo = VideoRoomManager.ins().getRoomInfo();
        if (null == roomInfo) {
            return;
        }
        afterCloseRoom();
    }

    /**
     * VideoRoomManager's room info works as a one-shot flag: the first caller clears it and exits,
     * and later callers return. Example: a back press exits and clears it, then a status 3 message
     * finds null and does nothing. With no room info stored at all, nothing happens and the
     * activity stays open.
     */
    private void afterCloseRoom() {
        RoomInfo roomInfo = VideoRoomManager.ins().getRoomInfo();
        if (null == roomInfo) {
            return;
        }
        VideoRoomManager.ins().setRoomInfo(null);
        exitRoom();
    }

    /**
     * Encoder and QoS settings are applied before entering, and the member set is cleared so ids
     * from an earlier session cannot linger.
     */
    private void enterRoom() {
        //视频参数的设置
        setTRTCCloudParam();
        mRoomMembers.clear();
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * Layout toggle for a user's main video. Views are looked up by user id plus the suffix "0",
     * and if no such view exists nothing is started. Turning the video off only stops the remote
     * view and leaves the layout unchanged.
     */
    @Override
    public void onEnableRemoteVideo(String userId, boolean enable) {
        if (enable) {
            final TXCloudVideoView renderView = mVideoViewLayout.getCloudVideoViewByUseId(userId + "0");
            if (renderView != null) {
                trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                trtcCloud.startRemoteView(userId, renderView);
                // Posting keeps the view changes on the UI thread, whatever thread the caller is
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderView.setUserId(userId + "0");
                        mVideoViewLayout.freshToolbarLayoutOnMemberEnter(userId);
                    }
                });
            }
        } else {
            trtcCloud.stopRemoteView(userId);
        }
    }

    @Override
    public void onEnableRemoteAudio(String userId, boolean enable) {
        // Muted is the inverse of enable, so enable true unmutes that user.
        trtcCloud.muteRemoteAudio(userId, !enable);
    }

    @Override
    public void onChangeVideoFillMode(String userId, boolean isFit) {
        // 适应||铺满
        int mode = isFit ?
                TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT : //适应
                TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;  //铺满
        // Only the render mode of the user's remote view changes; the view stays bound.
        trtcCloud.setRemoteViewFillMode(userId, mode);
    }

    /**
     * Stops local audio and preview before leaving. The null check covers calls made after
     * onExitRoom has cleared trtcCloud, and the activity itself finishes in that callback.
     */
    private void exitRoom() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
        }
    }

    /**
     * Holds the activity through a weak reference so that the SDK's shared instance does not keep
     * a finished activity alive; every callback that touches it checks for null first.
     */
    static class TRTCCloudListenerImpl extends TRTCCloudListener implements TRTCCloudListener.TRTCVideoRenderListener {
        private WeakReference<GodViewActivity> mContext;

        public TRTCCloudListenerImpl(GodViewActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onEnterRoom(long result) {
            Log.d(TAG, "onEnterRoom:" + result);
        }

        /**
         * Teardown runs in order: detach the listener, drop the field, destroy the shared
         * instance, then finish. Clearing trtcCloud first lets exitRoom skip any later call.
         */
        @Override
        public void onExitRoom(int reason) {
            GodViewActivity activity = mContext.get();
            if (activity != null) {
                activity.trtcCloud.setListener(null);
                activity.trtcCloud = null;
                TRTCCloud.destroySharedInstance();
                activity.finish();
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            GodViewActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                // 进房失败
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
        public void onUserEnter(String userId) {
            Log.d(TAG, "onUserEnter:" + userId);
            // 在这里 TRTC SDK 并不会自动播放视频画面，
            // 只有当您侦听到 onUserVideoAvailable(userid, true) 回调后，
            // 才需要调用 startRemoteView(userid) 显示这路画面。
        }

        /**
         * Stops both the main-stream and sub-stream views, removes the id from the member set and
         * marks its video as off in the layout.
         */
        @Override
        public void onUserExit(String userId, int reason) {
            GodViewActivity activity = mContext.get();
            if (activity != null) {
                activity.trtcCloud.stopRemoteView(userId);
                activity.trtcCloud.stopRemoteSubStreamView(userId);
                activity.mRoomMembers.remove(userId);
                activity.mVideoViewLayout.updateVideoStatus(userId, false);
            }
        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            GodViewActivity activity = mContext.get();
            if (activity != null) {
                if (available) {
                    if (!activity.oppositeVideoEnable) {
                        return;
                    }
                    final TXCloudVideoView renderView = activity.mVideoViewLayout.onMemberEnter(userId);
                    if (renderView != null) {
                        activity.trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        activity.trtcCloud.startRemoteView(userId, renderView);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView.setUserId(userId + "0");
                            }
                        });
                    }
                    activity.mRoomMembers.add(userId);
                } else {
                    activity.trtcCloud.stopRemoteView(userId);
                    activity.mRoomMembers.remove(userId);
                }
                activity.mVideoViewLayout.updateVideoStatus(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(final String userId, boolean available) {
            GodViewActivity activity = mContext.get();
            if (activity != null) {
                if (available) {
                    final TXCloudVideoView renderView = activity.mVideoViewLayout.onMemberEnter(userId + "2");
                    if (renderView != null) {
                        activity.trtcCloud.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        activity.trtcCloud.startRemoteSubStreamView(userId, renderView);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView.setUserId(userId + "2");
                            }
                        });
                    }
                } else {
                    activity.trtcCloud.stopRemoteSubStreamView(userId);
                    activity.mVideoViewLayout.onMemberLeave(userId + "2");
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            GodViewActivity activity = mContext.get();
            if (activity != null) {
                if (available) {
                    TXCloudVideoView view = activity.mVideoViewLayout.onMemberEnter(userId);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            super.onFirstVideoFrame(userId, streamType, width, height);
            GodViewActivity activity = mContext.get();
            Log.i("whz", "onFirstVideoFrame: 123123");
            if (activity != null && userId != null) {
                activity.mVideoViewLayout.freshToolbarLayoutOnMemberEnter(userId + "0");
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            GodViewActivity activity = mContext.get();
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            GodViewActivity activity = mContext.get();
        }

        /**
         * Network quality, statistics, CDN publish and raw render callbacks take no action.
         */
        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

        }

        @Override
        public void onStatistics(TRTCStatistics statis) {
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

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            GodViewActivity activity = mContext.get();
            //判断自己是语音还是视频，如果是视频就不要设置这个
            for (int i = 0; i < userVolumes.size(); i++) {
                //如果是语音的话需要设置
                if (activity != null && activity.roomInfo.getRoom_type() == RoomInfo.ROOM_TYPE_VOICE) {

                    if ((String.valueOf(activity.getMySelfUid())).equals(userVolumes.get(i).userId)) {
                        if (userVolumes.get(i).volume > 15) {
                            activity.wvSelf.start();
                        } else {
                            activity.wvSelf.stop();
                        }
                    }
                    if ((String.valueOf(activity.getOppositeUid())).equals(userVolumes.get(i).userId)) {
                        if (userVolumes.get(i).volume > 15) {
                            activity.wvOpposite.start();
                        } else {
                            activity.wvOpposite.stop();
                        }
                    }
                }
            }
        }
    }
}
