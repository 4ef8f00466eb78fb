/*
 * Wires the views of UserDetailActivity's layout into the activity's fields and sends clicks on
 * six of them to its single onClick method. The constructor finds each view by id under the given
 * root, checks its type and assigns it to target, adding a debouncing listener where a click is
 * handled. unbind nulls those fields, detaches the six listeners and may run only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.obsato.tonight.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  /**
   * This field and the five below hold the clickable views so that unbind can still detach their
   * listeners after target's fields are nulled.
   */
  private View ivBackView;

  private View tvTalkView;

  private View tvGiftView;

  private View tvVoiceView;

  private View tvVideoView;

  private View tvPayView;

  /**
   * Searches from the window's decor view, so the content view must already be set; otherwise the
   * first required lookup throws.
   */
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if ivBack is missing and quotes the description string in the message; castView then
    // throws if the view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All six listeners call the same target.onClick, so the activity must tell them apart by the
    // id of v. The debouncing base class drops further clicks until a re-enable it posts has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab strip, the pager and callLayout take no clicks, so lookup and type check happen in
    // one call.
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'pagerStrip'", SlidingScaleTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.callLayout, "field 'callLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'onClick'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    tvTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGift, "field 'tvGift' and method 'onClick'");
    target.tvGift = Utils.castView(view, R.id.tvGift, "field 'tvGift'", TextView.class);
    tvGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVoice, "field 'tvVoice' and method 'onClick'");
    target.tvVoice = Utils.castView(view, R.id.tvVoice, "field 'tvVoice'", TextView.class);
    tvVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    // A second call throws because the first call nulled target. Nulling it before the fields
    // keeps that true even if a later line fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.pagerStrip = null;
    target.viewpager = null;
    target.callLayout = null;
    target.tvTalk = null;
    target.tvGift = null;
    target.tvVoice = null;
    target.tvVideo = null;
    target.tvPay = null;
    target.rlTopBar = null;
    target.rlContainer = null;

    // Removing each listener releases the anonymous class that captures target, so the view no
    // longer reaches the activity through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTalkView.setOnClickListener(null);
    tvTalkView = null;
    tvGiftView.setOnClickListener(null);
    tvGiftView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
