/*
 * An overlay of video-chat controls. It inflates its layout, binds the controls and turns each tap
 * into a call on the IVideoChatControllerListener, while the caller's setters update the name,
 * avatar, follow label, durations and which controls are visible. followAnchor and openCamera hold
 * toggle states. A camera tap flips its state locally before notifying. A follow tap only asks for
 * the opposite state, and the label changes when the caller sets it. Gift and WeChat taps read
 * mRoomInfo without a null check, so setRoomInfo must come first.
 */
package com.obsato.tonight.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.tonight.R;
import com.tencent.imsdk.TIMManager;

public class VideoChatController extends RelativeLayout {

    @BindView(R.id.tvAnchorName)
    TextView             tvAnchorName;
    @BindView(R.id.tvVideoChatFollow)
    TextView             tvVideoChatFollow;
    @BindView(R.id.tvVideoChatTime)
    TextView             tvVideoChatTime;
    @BindView(R.id.rlControlContainer)
    RelativeLayout       rlControlContainer;
    @BindView(R.id.ivAnchorAvatar)
    ImageView            ivAnchorAvatar;
    @BindView(R.id.userWechat)
    TextView             userWechat;
    @BindView(R.id.text_pay)
    TextView             text_pay;
    @BindView(R.id.noticePannel)
    VCNoticePannel       noticePannel;
    @BindView(R.id.ivGift)
    TextView ivGift;
    @BindView(R.id.ivHangup)
    TextView ivHangup;
    @BindView(R.id.ivEnableVideo)
    ImageView            ivEnableVideo;
    @BindView(R.id.ivSwitchCamera)
    TextView ivSwitchCamera;
    @BindView(R.id.ivBeauty)
    ImageView            ivBeauty;
    @BindView(R.id.llVideoChatBar)
    LinearLayout llVideoChatBar;
    Unbinder mUnbinder;
    private boolean followAnchor = false;
    /**
     * Type 1 shows the camera-switch and beauty controls; any other value hides them.
     */
    private int roomType = 1; // 默认视频聊天
    private AnchorEntity mAnchorEntity; //与之通话的主播信息
    private RoomInfo mRoomInfo;

    IVideoChatControllerListener videoChatControllerListener;

    public int getRoomType() {
        return roomType;
    }

    private void setRoomType(int roomType) {
        this.roomType = roomType;
        ivSwitchCamera.setVisibility(roomType == 1?View.VISIBLE:View.GONE);
        ivBeauty.setVisibility(roomType == 1?View.VISIBLE:View.GONE);
    }

    /**
     * Stores the room and applies its room type to control visibility.
     */
    public void setRoomInfo(RoomInfo roomInfo){
        this.mRoomInfo = roomInfo;
        setRoomType(mRoomInfo.getRoom_type());
    }

    public interface IVideoChatTimeListener{
    }

    public void setGiftPanelStatus(boolean isVisible) {
    }

    /**
     * Receives every tap forwarded by onClick. Gift and WeChat calls carry the other party's uid
     * and the room id.
     */
    public interface IVideoChatControllerListener {
        void onClickFollow(boolean follow);
        void onSendGift(int toUid,long roomId);
        void onWeChatGift(int toUid,long roomId);
        void onClickBeauty(VideoChatController videoChatController);
        void onClickHangup();
        void onSwitchCamera();
        void enableVideo(boolean video);
        void onPay();
    }

    public VideoChatController(Context context) {
        super(context);
        init(context);
    }

    public VideoChatController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoChatController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setType(int type) {
        // Only type 1 shows the WeChat control; all other values hide it.
        if(type == 1)userWechat.setVisibility(View.VISIBLE);//显示微信付费
        else userWechat.setVisibility(View.GONE);
    }

    /**
     * A null entity, nick or portrait leaves the view showing what it had before.
     */
    public void setOppoSiteUserInfo(AnchorEntity anchorEntity){
        this.mAnchorEntity = anchorEntity;
        if(mAnchorEntity != null){
            if(null != mAnchorEntity.getNick()){
                tvAnchorName.setText(mAnchorEntity.getNick());
            }
            if(null != mAnchorEntity.getPortrait()){
                // Loads the portrait as a rounded-corner image with default_head as its
                // placeholder.
                GlideImageLoader.loadRoundRectImage(mAnchorEntity.getPortrait(), 4, R.drawable.default_head, ivAnchorAvatar);
            }
        }
    }

    /**
     * Same effect as followAnchor: stores the state and sets the matching label.
     */
    public void setFollowStatus(boolean isFollow) {
        this.followAnchor = isFollow;
        tvVideoChatFollow.setText(isFollow ? "已关注" : "关注");
    }


    public void setVideoChatControllerListener(IVideoChatControllerListener videoChatControllerListener) {
        this.videoChatControllerListener = videoChatControllerListener;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_video_chat_control, this);
        // The Unbinder is kept so onDetachedFromWindow can unbind and bind again.
        mUnbinder =ButterKnife.bind(this);
    }

    /**
     * Bindings are made again right after unbinding, so the bound fields stay usable after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUnbinder.unbind();
        mUnbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.ivEnableVideo, R.id.ivHangup, R.id.ivSwitchCamera, R.id.ivBeauty, R.id.text_pay, R.id.ivGift, R.id.userWechat, R.id.tvVideoChatFollow})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivEnableVideo:
                // The state and icon flip before the listener is told, so enableVideo receives the
                // new value.
                openCamera(!openCamera);
                if(null != videoChatControllerListener){
                    videoChatControllerListener.enableVideo(openCamera);
                }
                break;
            case R.id.ivHangup:
                if (null != videoChatControllerListener) {
                    videoChatControllerListener.onClickHangup();
                }
                break;
            case R.id.ivSwitchCamera:
                if (null != videoChatControllerListener) {
                    videoChatControllerListener.onSwitchCamera();
                }
                break;
            case R.id.ivBeauty:
                if(null != videoChatControllerListener) {
                    videoChatControllerListener.onClickBeauty(this);
                }
                break;
            case R.id.text_pay:
                if (null != videoChatControllerListener) {
                    videoChatControllerListener.onPay();
                }
                break;
            case R.id.tvVideoChatFollow: // 关注
                if (videoChatControllerListener != null) {
                    // Asks for the opposite of the current state; followAnchor stays as it was
                    // until the caller sets it.
                    videoChatControllerListener.onClickFollow(!followAnchor);
                }
                break;
            case R.id.ivGift:
                if (videoChatControllerListener != null) {
                    // Picks the other party: the room's target uid, unless that equals the
                    // logged-in IM user, in which case the room's uid. For example, with target 42
                    // and login "42", the gift goes to getUid().
                    int uid = mRoomInfo.getTarget_uid();
                    if(TIMManager.getInstance().getLoginUser().equals(String.valueOf(uid))){
                       uid = mRoomInfo.getUid();
                    }
                    videoChatControllerListener.onSendGift(uid,mRoomInfo.getRoom_id());
                }
                break;
            case R.id.userWechat: // 微信聊天
                if (videoChatControllerListener != null) {
                    // Same other-party choice as for gifts, compared against the IM login as a
                    // string.
                    int uid = mRoomInfo.getTarget_uid();
                    if(TIMManager.getInstance().getLoginUser().equals(String.valueOf(uid))){
                        uid = mRoomInfo.getUid();
                    }
                    videoChatControllerListener.onWeChatGift(uid,mRoomInfo.getRoom_id());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The camera starts as on, so the first tap turns it off and shows the closed icon.
     */
    private boolean openCamera = true;

    /**
     * Only changes the state and the icon; the listener is not called from here.
     */
    public void openCamera(boolean open){
        this.openCamera = open;
        if (open) {
            ivEnableVideo.setImageResource(R.drawable.video_chat_ic_open_camera); //开启摄像头
        } else {
            ivEnableVideo.setImageResource(R.drawable.video_chat_ic_close_camera); //关闭摄像头
        }
    }

    /**
     * 关注主播按钮处理
     */
    public void followAnchor(boolean follow) {
        this.followAnchor = follow;
        if (follow) {
            tvVideoChatFollow.setText("已关注"); //已关注
        } else {
            tvVideoChatFollow.setText("关注"); //关注
        }
    }

    /**
     * 设置视频聊天持续时间
     */
    public void setVideoChatDuration(String duration){
        tvVideoChatTime.setText(duration);
    }

    /**
     * 设置微信聊天持续时间
     */
    public void setWeChatDuration(String duration){
        // Writes the text into the WeChat control itself, replacing its label.
        userWechat.setText(duration);
    }

    public String getVideoChatDuration(){
        // Returns whatever text setVideoChatDuration last set.
        return tvVideoChatTime.getText().toString();
    }

    public void showContent(boolean isShow) {
        // Hides or shows the whole control container at once.
        rlControlContainer.setVisibility(isShow ? VISIBLE: GONE);
    }
}
