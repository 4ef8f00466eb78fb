/*
 * Connects 27 views of VideoRoomActivity's layout to its fields: avatars, nicknames, price labels,
 * the voice and video panels, the video layout, the pager controller and two wave views. Only
 * llCallUser, llCallAnchorRefuse and llCallAnchorAccept get click listeners, each forwarding to
 * the activity's onClick. The icons and labels beside them are bound as plain fields. unbind nulls
 * all 27 fields, detaches the three listeners and may run only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.liveroom.view.TRTCVideoViewLayout;
import com.obsato.tonight.ui.view.SimpleVideoView;
import com.obsato.tonight.ui.view.VideoChatViewPager;
import com.obsato.tonight.ui.view.WaveView;
import com.lzy.widget.CircleImageView;

public class VideoRoomActivity_ViewBinding implements Unbinder {
  private VideoRoomActivity target;

  /**
   * These fields keep the three clickable layouts so that unbind can still detach their listeners
   * after target's fields are nulled.
   */
  private View llCallUserView;

  private View llCallAnchorRefuseView;

  private View llCallAnchorAcceptView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be in
   * place.
   */
  public VideoRoomActivity_ViewBinding(VideoRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it. Lookups run in field order,
   * so a missing required view throws and leaves the earlier fields assigned and the earlier
   * listeners attached.
   */
  public VideoRoomActivity_ViewBinding(final VideoRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. A
    // layout change that drops or retypes one of these views therefore fails here rather than at
    // first use.
    target.ivCallAvatar = Utils.findRequiredViewAsType(source, R.id.ivCallAvatar, "field 'ivCallAvatar'", CircleImageView.class);
    target.tvCallNick = Utils.findRequiredViewAsType(source, R.id.tvCallNick, "field 'tvCallNick'", TextView.class);
    target.tvCallPriceTip = Utils.findRequiredViewAsType(source, R.id.tvCallPriceTip, "field 'tvCallPriceTip'", TextView.class);
    target.rlVoiceCall = Utils.findRequiredViewAsType(source, R.id.rlVoiceCall, "field 'rlVoiceCall'", RelativeLayout.class);
    target.ivVideoCall = Utils.findRequiredViewAsType(source, R.id.ivVideoCall, "field 'ivVideoCall'", ImageView.class);
    target.videoInfo = Utils.findRequiredViewAsType(source, R.id.videoInfo, "field 'videoInfo'", SimpleVideoView.class);
    target.ivVideoCallAvatar = Utils.findRequiredViewAsType(source, R.id.ivVideoCallAvatar, "field 'ivVideoCallAvatar'", CircleImageView.class);
    target.tvVideoUserNick = Utils.findRequiredViewAsType(source, R.id.tvVideoUserNick, "field 'tvVideoUserNick'", TextView.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoPrice, "field 'tvVideoPrice'", TextView.class);
    target.rlVideoCall = Utils.findRequiredViewAsType(source, R.id.rlVideoCall, "field 'rlVideoCall'", RelativeLayout.class);
    // The cancel icon and label are plain fields. Clicks are taken only by llCallUser below.
    target.ivCallUserCancel = Utils.findRequiredViewAsType(source, R.id.ivCallUserCancel, "field 'ivCallUserCancel'", ImageView.class);
    target.tvCallUserCancel = Utils.findRequiredViewAsType(source, R.id.tvCallUserCancel, "field 'tvCallUserCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCallUser, "field 'llCallUser' and method 'onClick'");
    target.llCallUser = Utils.castView(view, R.id.llCallUser, "field 'llCallUser'", LinearLayout.class);
    llCallUserView = view;
    // Clicks reach target.onClick with the layout as v, so the activity must tell llCallUser,
    // llCallAnchorRefuse and llCallAnchorAccept apart by id. The debouncing base class drops
    // repeat clicks until its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCallAnchorRefuse = Utils.findRequiredViewAsType(source, R.id.ivCallAnchorRefuse, "field 'ivCallAnchorRefuse'", ImageView.class);
    target.tvCallAnchorCancel = Utils.findRequiredViewAsType(source, R.id.tvCallAnchorCancel, "field 'tvCallAnchorCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCallAnchorRefuse, "field 'llCallAnchorRefuse' and method 'onClick'");
    target.llCallAnchorRefuse = Utils.castView(view, R.id.llCallAnchorRefuse, "field 'llCallAnchorRefuse'", LinearLayout.class);
    llCallAnchorRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCallAnchorAccept = Utils.findRequiredViewAsType(source, R.id.ivCallAnchorAccept, "field 'ivCallAnchorAccept'", ImageView.class);
    target.tvCallAnchorAccept = Utils.findRequiredViewAsType(source, R.id.tvCallAnchorAccept, "field 'tvCallAnchorAccept'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCallAnchorAccept, "field 'llCallAnchorAccept' and method 'onClick'");
    target.llCallAnchorAccept = Utils.castView(view, R.id.llCallAnchorAccept, "field 'llCallAnchorAccept'", LinearLayout.class);
    llCallAnchorAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOperationBar = Utils.findRequiredViewAsType(source, R.id.llOperationBar, "field 'llOperationBar'", LinearLayout.class);
    // The id ll_mainview differs from the field name mVideoViewLayout. The lookup goes by id, and
    // the field name appears only in the error text.
    target.mVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_mainview, "field 'mVideoViewLayout'", TRTCVideoViewLayout.class);
    target.vpVideoChatController = Utils.findRequiredViewAsType(source, R.id.vpVideoChatController, "field 'vpVideoChatController'", VideoChatViewPager.class);
    target.rlVoiceChat = Utils.findRequiredViewAsType(source, R.id.rlVoiceChat, "field 'rlVoiceChat'", RelativeLayout.class);
    target.ivVoiceMyAvatar = Utils.findRequiredViewAsType(source, R.id.ivVoiceMyAvatar, "field 'ivVoiceMyAvatar'", CircleImageView.class);
    target.ivVoiceOppositeAvatar = Utils.findRequiredViewAsType(source, R.id.ivVoiceOppositeAvatar, "field 'ivVoiceOppositeAvatar'", CircleImageView.class);
    target.wvSelf = Utils.findRequiredViewAsType(source, R.id.wvSelf, "field 'wvSelf'", WaveView.class);
    target.wvOpposite = Utils.findRequiredViewAsType(source, R.id.wvOpposite, "field 'wvOpposite'", WaveView.class);
  }

  @Override
  public void unbind() {
    VideoRoomActivity target = this.target;
    // Guards against a second unbind, since the first call nulled target. target is cleared before
    // the fields so the check still holds if a later line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCallAvatar = null;
    target.tvCallNick = null;
    target.tvCallPriceTip = null;
    target.rlVoiceCall = null;
    target.ivVideoCall = null;
    target.videoInfo = null;
    target.ivVideoCallAvatar = null;
    target.tvVideoUserNick = null;
    target.tvVideoPrice = null;
    target.rlVideoCall = null;
    target.ivCallUserCancel = null;
    target.tvCallUserCancel = null;
    target.llCallUser = null;
    target.ivCallAnchorRefuse = null;
    target.tvCallAnchorCancel = null;
    target.llCallAnchorRefuse = null;
    target.ivCallAnchorAccept = null;
    target.tvCallAnchorAccept = null;
    target.llCallAnchorAccept = null;
    target.llOperationBar = null;
    target.mVideoViewLayout = null;
    target.vpVideoChatController = null;
    target.rlVoiceChat = null;
    target.ivVoiceMyAvatar = null;
    target.ivVoiceOppositeAvatar = null;
    target.wvSelf = null;
    target.wvOpposite = null;

    // Removing each listener drops the anonymous instance that holds target, so the three layouts
    // stop referencing the activity.
    llCallUserView.setOnClickListener(null);
    llCallUserView = null;
    llCallAnchorRefuseView.setOnClickListener(null);
    llCallAnchorRefuseView = null;
    llCallAnchorAcceptView.setOnClickListener(null);
    llCallAnchorAcceptView = null;
  }
}
