/*
 * Binds the share screen's views into a ShareActivity and forwards clicks on btnInvite,
 * ivInviteTitle and ivInviteTitles to its onClick. The constructor resolves each id into the
 * matching field and fails when a view is missing or has another type. It keeps the three
 * clickable views in private fields. unbind runs once: it clears the activity's fields, then
 * removes and forgets the three listeners.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the bindings as already cleared.
   */
  private ShareActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners. The field names are used
   * as they stand.
   */
  private View view7f0900a7;

  private View view7f090272;

  private View view7f090271;

  /**
   * Uses the decor view, so the content view must already be set or the required lookups fail.
   */
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups throw IllegalStateException for missing or mistyped views, with the quoted field name
   * in the message. target is final because the listeners capture it.
   */
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.nbShare = Utils.findRequiredViewAsType(source, R.id.nbShare, "field 'nbShare'", NavigationBar.class);
    target.ivShareImage = Utils.findRequiredViewAsType(source, R.id.ivShareImage, "field 'ivShareImage'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    target.clShareContent = Utils.findRequiredViewAsType(source, R.id.clShareContent, "field 'clShareContent'", ConstraintLayout.class);
    target.tvShareMoney = Utils.findRequiredViewAsType(source, R.id.tvShareMoney, "field 'tvShareMoney'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tvShareCount, "field 'tvShareCount'", TextView.class);
    // Each clickable view is found, cast into its field, stored, and then given a debounced
    // listener that forwards to onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.btnInvite, "field 'btnInvite' and method 'onClick'");
    target.btnInvite = Utils.castView(view, R.id.btnInvite, "field 'btnInvite'", ImageView.class);
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInviteContent = Utils.findRequiredViewAsType(source, R.id.llInviteContent, "field 'llInviteContent'", LinearLayout.class);
    target.llInviteContents = Utils.findRequiredViewAsType(source, R.id.llInviteContents, "field 'llInviteContents'", LinearLayout.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tvBackCashDesc = Utils.findRequiredViewAsType(source, R.id.tvBackCashDesc, "field 'tvBackCashDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivInviteTitle, "field 'ivInviteTitle' and method 'onClick'");
    target.ivInviteTitle = Utils.castView(view, R.id.ivInviteTitle, "field 'ivInviteTitle'", TextView.class);
    view7f090271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInviteTitles, "field 'ivInviteTitles' and method 'onClick'");
    target.ivInviteTitles = Utils.castView(view, R.id.ivInviteTitles, "field 'ivInviteTitles'", TextView.class);
    view7f090272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbShare = null;
    target.ivShareImage = null;
    target.ivQRCode = null;
    target.clShareContent = null;
    target.tvShareMoney = null;
    target.tvShareCount = null;
    target.btnInvite = null;
    target.llInviteContent = null;
    target.llInviteContents = null;
    target.ll_title = null;
    target.tvBackCashDesc = null;
    target.ivInviteTitle = null;
    target.ivInviteTitles = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090271.setOnClickListener(null);
    view7f090271 = null;
    view7f090272.setOnClickListener(null);
    view7f090272 = null;
  }
}
