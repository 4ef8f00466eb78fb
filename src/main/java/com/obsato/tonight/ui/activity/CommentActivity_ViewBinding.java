/*
 * Connects CommentActivity's fields to views found in a layout tree, and later disconnects them.
 * The constructor looks up each required view by id, casts it to the field's type and stores it on
 * the activity. Seven of those views (avatar, good and bad icons and rows, submit button, recharge
 * text) also get a click listener that forwards to the activity's onClick, and each is kept in a
 * private field. unbind() reverses all of this exactly once: it nulls the activity's fields,
 * detaches those listeners and drops the kept references.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.obsato.tonight.R;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value means the bindings were already cleared.
   */
  private CommentActivity target;

  /**
   * Each of these View fields keeps one clickable view so unbind() can remove its listener after
   * the activity's own field has been nulled.
   */
  private View ivRecordAvatarView;

  private View ivCommentGoodView;

  private View llCommentGoodView;

  private View ivCommentBadView;

  private View llCommentBadView;

  private View btnSubmitCommentView;

  private View tvRechargeView;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's content
   * can be found; the content must already be set or the lookups fail.
   */
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the description string names
    // the field and method in that error. The view is then cast, stored on the target, kept
    // locally and given a listener.
    view = Utils.findRequiredView(source, R.id.ivRecordAvatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.ivRecordAvatar, "field 'ivAvatar'", ImageView.class);
    ivRecordAvatarView = view;
    // DebouncingOnClickListener suppresses quick repeat clicks before calling doClick. Every
    // clickable here shares the same onClick, which has to tell them apart by the view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast for views that need no listener, so
    // a view of the wrong class fails here rather than at first use.
    target.tvCommentNick = Utils.findRequiredViewAsType(source, R.id.tvRecordNick, "field 'tvCommentNick'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderDuration = Utils.findRequiredViewAsType(source, R.id.tvOrderDuration, "field 'tvOrderDuration'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvOrderAmount, "field 'tvOrderAmount'", TextView.class);
    target.rlOrderInfo = Utils.findRequiredViewAsType(source, R.id.rlOrderInfo, "field 'rlOrderInfo'", RelativeLayout.class);
    target.tvTotalComment = Utils.findRequiredViewAsType(source, R.id.tvTotalComment, "field 'tvTotalComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCommentGood, "field 'ivCommentGood' and method 'onClick'");
    target.ivCommentGood = Utils.castView(view, R.id.ivCommentGood, "field 'ivCommentGood'", ImageView.class);
    ivCommentGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentGood = Utils.findRequiredViewAsType(source, R.id.tvCommentGood, "field 'tvCommentGood'", TextView.class);
    // The good row and its icon each forward to onClick, so a tap on either reaches the activity
    // with a different view argument.
    view = Utils.findRequiredView(source, R.id.llCommentGood, "field 'llCommentGood' and method 'onClick'");
    target.llCommentGood = Utils.castView(view, R.id.llCommentGood, "field 'llCommentGood'", LinearLayout.class);
    llCommentGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCommentBad, "field 'ivCommentBad' and method 'onClick'");
    target.ivCommentBad = Utils.castView(view, R.id.ivCommentBad, "field 'ivCommentBad'", ImageView.class);
    ivCommentBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentBad = Utils.findRequiredViewAsType(source, R.id.tvCommentBad, "field 'tvCommentBad'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCommentBad, "field 'llCommentBad' and method 'onClick'");
    target.llCommentBad = Utils.castView(view, R.id.llCommentBad, "field 'llCommentBad'", LinearLayout.class);
    llCommentBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCommentTotal = Utils.findRequiredViewAsType(source, R.id.llCommentTotal, "field 'llCommentTotal'", LinearLayout.class);
    target.flTagLayout = Utils.findRequiredViewAsType(source, R.id.flTagLayout, "field 'flTagLayout'", ChipGroup.class);
    target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.etCommentContent, "field 'etCommentContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitComment, "field 'btnSubmitComment' and method 'onClick'");
    target.btnSubmitComment = Utils.castView(view, R.id.btnSubmitComment, "field 'btnSubmitComment'", Button.class);
    btnSubmitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.llReason, "field 'llReason'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRecharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tvRecharge, "field 'tvRecharge'", TextView.class);
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local so its fields can still be cleared after this.target is nulled; a
    // second call sees null and throws.
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds references to the
    // view tree.
    target.ivAvatar = null;
    target.tvCommentNick = null;
    target.tvOrderNumber = null;
    target.tvOrderDuration = null;
    target.tvOrderAmount = null;
    target.rlOrderInfo = null;
    target.tvTotalComment = null;
    target.ivCommentGood = null;
    target.tvCommentGood = null;
    target.llCommentGood = null;
    target.ivCommentBad = null;
    target.tvCommentBad = null;
    target.llCommentBad = null;
    target.llCommentTotal = null;
    target.flTagLayout = null;
    target.etCommentContent = null;
    target.btnSubmitComment = null;
    target.llContent = null;
    target.llReason = null;
    target.tvRecharge = null;
    target.tvReason = null;

    // Each listener captures target, so it is removed to stop the views from keeping the activity
    // reachable.
    ivRecordAvatarView.setOnClickListener(null);
    ivRecordAvatarView = null;
    ivCommentGoodView.setOnClickListener(null);
    ivCommentGoodView = null;
    llCommentGoodView.setOnClickListener(null);
    llCommentGoodView = null;
    ivCommentBadView.setOnClickListener(null);
    ivCommentBadView = null;
    llCommentBadView.setOnClickListener(null);
    llCommentBadView = null;
    btnSubmitCommentView.setOnClickListener(null);
    btnSubmitCommentView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
