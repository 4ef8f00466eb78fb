/*
 * Binds seven views of GodViewActivity from its layout by id into its fields, and unbind sets
 * those fields back to null. The view cast to TRTCVideoViewLayout is R.id.ll_mainview.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.liveroom.view.TRTCVideoViewLayout;
import com.obsato.tonight.ui.view.GodVideoChatController;
import com.obsato.tonight.ui.view.WaveView;
import com.lzy.widget.CircleImageView;

public class GodViewActivity_ViewBinding implements Unbinder {
  private GodViewActivity target;

  public GodViewActivity_ViewBinding(GodViewActivity target) {
    // With no source view given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public GodViewActivity_ViewBinding(GodViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type; the string
    // names the field in that error.
    target.mVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_mainview, "field 'mVideoViewLayout'", TRTCVideoViewLayout.class);
    target.rlVoiceChat = Utils.findRequiredViewAsType(source, R.id.rlVoiceChat, "field 'rlVoiceChat'", RelativeLayout.class);
    target.ivVoiceMyAvatar = Utils.findRequiredViewAsType(source, R.id.ivVoiceMyAvatar, "field 'ivVoiceMyAvatar'", CircleImageView.class);
    target.ivVoiceOppositeAvatar = Utils.findRequiredViewAsType(source, R.id.ivVoiceOppositeAvatar, "field 'ivVoiceOppositeAvatar'", CircleImageView.class);
    target.wvSelf = Utils.findRequiredViewAsType(source, R.id.wvSelf, "field 'wvSelf'", WaveView.class);
    target.wvOpposite = Utils.findRequiredViewAsType(source, R.id.wvOpposite, "field 'wvOpposite'", WaveView.class);
    target.godVideoChatController = Utils.findRequiredViewAsType(source, R.id.godVideoChatController, "field 'godVideoChatController'", GodVideoChatController.class);
  }

  @Override
  public void unbind() {
    GodViewActivity target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoViewLayout = null;
    target.rlVoiceChat = null;
    target.ivVoiceMyAvatar = null;
    target.ivVoiceOppositeAvatar = null;
    target.wvSelf = null;
    target.wvOpposite = null;
    target.godVideoChatController = null;
  }
}
