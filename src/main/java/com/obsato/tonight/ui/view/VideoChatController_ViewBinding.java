/*
 * Attaches a VideoChatController's view fields to the child views with matching ids under a source
 * view, and sends clicks on eight of them to the controller's single onClick. The constructor
 * looks up each required view in turn and stores it in the target. For each clickable view it also
 * keeps a private reference and attaches a debouncing listener. unbind reverses this by clearing
 * the target's fourteen fields and detaching every listener through the kept references. It may
 * run only once per binding.
 */
package com.obsato.tonight.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class VideoChatController_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private VideoChatController target;

  /**
   * Each such field holds the same view as one clickable target field, so unbind can still reach
   * it to remove its listener after the target's field is nulled.
   */
  private View view7f0a047b;

  private View view7f0a05d5;

  private View view7f0a0598;

  private View view7f0a0565;

  private View view7f0a05a0;

  private View view7f0a0553;

  private View view7f0a06c0;

  private View view7f0a0554;

  
  /**
   * Uses the target itself as the root to search, since VideoChatController is a View holding all
   * the bound ids.
   */
  public VideoChatController_ViewBinding(VideoChatController target) {
    this(target, target);
  }

  
  /**
   * Lookups run in order, and ButterKnife's Utils throws if an id is missing or has the wrong
   * type. If one throws, fields bound before it stay set and no Unbinder is returned.
   */
  public VideoChatController_ViewBinding(final VideoChatController target, View source) {
    this.target = target;

    View view;
    // Clickable views are found as a plain View and then cast, so the uncast reference can be kept
    // for the listener; the quoted text only appears in the error message.
    view = Utils.findRequiredView(source, R.id.tvVideoChatFollow, "field 'tvVideoChatFollow' and method 'onClick'");
    target.tvVideoChatFollow = Utils.castView(view, R.id.tvVideoChatFollow, "field 'tvVideoChatFollow'", TextView.class);
    view7f0a047b = view;
    // The debouncing listener drops rapid repeat clicks; every handler passes the clicked view as
    // p0, so target.onClick must tell the eight views apart by the view it gets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call, and no reference is kept
    // here.
    target.tvVideoChatTime = Utils.findRequiredViewAsType(source, R.id.tvVideoChatTime, "field 'tvVideoChatTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnableVideo, "field 'ivEnableVideo' and method 'onClick'");
    target.ivEnableVideo = Utils.castView(view, R.id.ivEnableVideo, "field 'ivEnableVideo'", ImageView.class);
    view7f0a05d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera' and method 'onClick'");
    target.ivSwitchCamera = Utils.castView(view, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", TextView.class);
    view7f0a0598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHangup, "field 'ivHangup' and method 'onClick'");
    target.ivHangup = Utils.castView(view, R.id.ivHangup, "field 'ivHangup'", TextView.class);
    view7f0a0565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBeauty, "field 'ivBeauty' and method 'onClick'");
    target.ivBeauty = Utils.castView(view, R.id.ivBeauty, "field 'ivBeauty'", ImageView.class);
    view7f0a05a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGift, "field 'ivGift' and method 'onClick'");
    target.ivGift = Utils.castView(view, R.id.ivGift, "field 'ivGift'", TextView.class);
    view7f0a0553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llVideoChatBar = Utils.findRequiredViewAsType(source, R.id.llVideoChatBar, "field 'llVideoChatBar'", LinearLayout.class);
    // The cast to VCNoticePannel is checked here, so a layout with another type at this id fails
    // at bind time rather than on first use.
    target.noticePannel = Utils.findRequiredViewAsType(source, R.id.noticePannel, "field 'noticePannel'", VCNoticePannel.class);
    target.rlControlContainer = Utils.findRequiredViewAsType(source, R.id.rlControlContainer, "field 'rlControlContainer'", RelativeLayout.class);
    target.ivAnchorAvatar = Utils.findRequiredViewAsType(source, R.id.ivAnchorAvatar, "field 'ivAnchorAvatar'", ImageView.class);
    target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tvAnchorName, "field 'tvAnchorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_pay, "field 'text_pay' and method 'onClick'");
    target.text_pay = Utils.castView(view, R.id.text_pay, "field 'text_pay'", TextView.class);
    view7f0a06c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userWechat, "field 'userWechat' and method 'onClick'");
    target.userWechat = Utils.castView(view, R.id.userWechat, "field 'userWechat'", TextView.class);
    view7f0a0554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the controller's fields can still be cleared after this.target is set
    // to null.
    VideoChatController target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these controller fields throws NullPointerException until a new
    // binding is made.
    target.tvVideoChatFollow = null;
    target.tvVideoChatTime = null;
    target.ivEnableVideo = null;
    target.ivSwitchCamera = null;
    target.ivHangup = null;
    target.ivBeauty = null;
    target.ivGift = null;
    target.llVideoChatBar = null;
    target.noticePannel = null;
    target.rlControlContainer = null;
    target.ivAnchorAvatar = null;
    target.tvAnchorName = null;
    target.text_pay = null;
    target.userWechat = null;

    // Listeners are removed through the kept references because the target's fields were nulled
    // just above.
    view7f0a047b.setOnClickListener(null);
    view7f0a047b = null;
    view7f0a05d5.setOnClickListener(null);
    view7f0a05d5 = null;
    view7f0a0598.setOnClickListener(null);
    view7f0a0598 = null;
    view7f0a0565.setOnClickListener(null);
    view7f0a0565 = null;
    view7f0a05a0.setOnClickListener(null);
    view7f0a05a0 = null;
    view7f0a0553.setOnClickListener(null);
    view7f0a0553 = null;
    view7f0a06c0.setOnClickListener(null);
    view7f0a06c0 = null;
    view7f0a0554.setOnClickListener(null);
    view7f0a0554 = null;
  }
}
