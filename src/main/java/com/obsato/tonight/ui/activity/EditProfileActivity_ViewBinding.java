/*
 * Wires EditProfileActivity's views and click handling to its layout through ButterKnife's Utils:
 * each view is looked up by id under a root view, cast to its declared type and stored in the
 * activity's fields. Ten clickable views all route to the activity's single onClick(View) through
 * a DebouncingOnClickListener. The binding keeps its own reference to each of those views so that
 * unbind can detach the listeners later. Construction fails if a required view is missing or has
 * the wrong type, and unbind may run only once per construction.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;
import com.lzy.widget.ExpandGridView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a second unbind call is detected.
   */
  private EditProfileActivity target;

  /**
   * This and the other *View fields are kept only so unbind can remove the click listener that the
   * constructor set on each view.
   */
  private View ivProfilePortraitView;

  private View llNickView;

  private View llBirthdayView;

  private View llProfileSignatureView;

  private View llProfilePhoneView;

  private View llProfileWechatView;

  private View llProfileVideoView;

  private View submitProfileView;

  private View add_user_imgView;

  private View tvProfileCoverView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Searches the whole activity window via its decor view, so the ids resolve only if the layout
    // has already been inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: found once, cast into the activity field, saved for
    // unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ivProfilePortrait, "field 'ivProfilePortrait' and method 'onClick'");
    target.ivProfilePortrait = Utils.castView(view, R.id.ivProfilePortrait, "field 'ivProfilePortrait'", ImageView.class);
    ivProfilePortraitView = view;
    // The debouncing listener ignores a repeat click until the main thread has re-enabled clicks,
    // so a quick double tap calls onClick once. The tapped view is passed through so onClick can
    // tell the ten sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNick, "field 'llNick' and method 'onClick'");
    target.llNick = Utils.castView(view, R.id.llNick, "field 'llNick'", LinearLayout.class);
    llNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field use findRequiredViewAsType, which looks up and casts in one
    // call and keeps no reference for unbind.
    target.tvNickTip = Utils.findRequiredViewAsType(source, R.id.tvNickTip, "field 'tvNickTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBirthday, "field 'llBirthday' and method 'onClick'");
    target.llBirthday = Utils.castView(view, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBirthdayTip = Utils.findRequiredViewAsType(source, R.id.tvBirthdayTip, "field 'tvBirthdayTip'", TextView.class);
    target.tvProfileSinature = Utils.findRequiredViewAsType(source, R.id.tvProfileSinature, "field 'tvProfileSinature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileSignature, "field 'llProfileSignature' and method 'onClick'");
    target.llProfileSignature = Utils.castView(view, R.id.llProfileSignature, "field 'llProfileSignature'", LinearLayout.class);
    llProfileSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProfilePhone = Utils.findRequiredViewAsType(source, R.id.tvProfilePhone, "field 'tvProfilePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfilePhone, "field 'llProfilePhone' and method 'onClick'");
    target.llProfilePhone = Utils.castView(view, R.id.llProfilePhone, "field 'llProfilePhone'", LinearLayout.class);
    llProfilePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProfileWechat = Utils.findRequiredViewAsType(source, R.id.tvProfileWechat, "field 'tvProfileWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileWechat, "field 'llProfileWechat' and method 'onClick'");
    target.llProfileWechat = Utils.castView(view, R.id.llProfileWechat, "field 'llProfileWechat'", LinearLayout.class);
    llProfileWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_user_img and the tip TextViews get no click handling; they are only assigned to activity
    // fields.
    target.ll_user_img = Utils.findRequiredViewAsType(source, R.id.ll_user_img, "field 'll_user_img'", LinearLayout.class);
    target.tvProfileVideo = Utils.findRequiredViewAsType(source, R.id.tvProfileVideo, "field 'tvProfileVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileVideo, "field 'llProfileVideo' and method 'onClick'");
    target.llProfileVideo = Utils.castView(view, R.id.llProfileVideo, "field 'llProfileVideo'", LinearLayout.class);
    llProfileVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitProfile, "field 'submitProfile' and method 'onClick'");
    target.submitProfile = Utils.castView(view, R.id.submitProfile, "field 'submitProfile'", Button.class);
    submitProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
    target.tvWechatTip = Utils.findRequiredViewAsType(source, R.id.tvWechatTip, "field 'tvWechatTip'", TextView.class);
    target.tvSignatureTip = Utils.findRequiredViewAsType(source, R.id.tvSignatureTip, "field 'tvSignatureTip'", TextView.class);
    target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tvVideoTip, "field 'tvVideoTip'", TextView.class);
    // castView fails here if the layout declares a different class for the id than ExpandGridView
    // or NavigationBar.
    target.gvUserImages = Utils.findRequiredViewAsType(source, R.id.gvUserImages, "field 'gvUserImages'", ExpandGridView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    view = Utils.findRequiredView(source, R.id.add_user_img, "field 'add_user_img' and method 'onClick'");
    target.add_user_img = Utils.castView(view, R.id.add_user_img, "field 'add_user_img'", ImageView.class);
    add_user_imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvProfileCover only gets a click handler; no activity field receives it, so unbind clears
    // nothing on the activity for it.
    view = Utils.findRequiredView(source, R.id.tvProfileCover, "method 'onClick'");
    tvProfileCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later call hits the check above.
    this.target = null;

    // Nulls every activity field the constructor set, so the activity no longer holds these views
    // after unbind.
    target.ivProfilePortrait = null;
    target.llNick = null;
    target.tvNickTip = null;
    target.llBirthday = null;
    target.tvBirthdayTip = null;
    target.tvProfileSinature = null;
    target.llProfileSignature = null;
    target.tvProfilePhone = null;
    target.llProfilePhone = null;
    target.tvProfileWechat = null;
    target.llProfileWechat = null;
    target.ll_user_img = null;
    target.tvProfileVideo = null;
    target.llProfileVideo = null;
    target.submitProfile = null;
    target.tvPhoneTip = null;
    target.tvWechatTip = null;
    target.tvSignatureTip = null;
    target.tvVideoTip = null;
    target.gvUserImages = null;
    target.navigationBar = null;
    target.add_user_img = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture the activity through target, and the views could otherwise keep it reachable.
    ivProfilePortraitView.setOnClickListener(null);
    ivProfilePortraitView = null;
    llNickView.setOnClickListener(null);
    llNickView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llProfileSignatureView.setOnClickListener(null);
    llProfileSignatureView = null;
    llProfilePhoneView.setOnClickListener(null);
    llProfilePhoneView = null;
    llProfileWechatView.setOnClickListener(null);
    llProfileWechatView = null;
    llProfileVideoView.setOnClickListener(null);
    llProfileVideoView = null;
    submitProfileView.setOnClickListener(null);
    submitProfileView = null;
    add_user_imgView.setOnClickListener(null);
    add_user_imgView = null;
    tvProfileCoverView.setOnClickListener(null);
    tvProfileCoverView = null;
  }
}
