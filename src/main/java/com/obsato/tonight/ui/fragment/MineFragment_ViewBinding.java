/*
 * Binds the layout views of a MineFragment into its fields and sends clicks on twelve of them to
 * the fragment's single onClick method, then undoes all of it in unbind. The constructor looks
 * each id up in the source view, casts it to the field's type and stores it on the target. Views
 * that also take clicks are kept in a private field of this binding as well. unbind may run only
 * once, after the fragment no longer needs its views, and it releases both the target's view
 * fields and the click listeners.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.suke.widget.SwitchButton;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MineFragment target;

  /**
   * Each ...ClickView field keeps a view that received a listener, so unbind can still reach it to
   * remove the listener after the target's own fields have been nulled.
   */
  private View llInfoClickView;
  private View ivCoverClickView;
  private View followAreaClickView;
  private View fansAreaClickView;
  private View llPurseClickView;
  private View llMoneyClickView;
  private View llShareClickView;
  private View llBecomeAnchorClickView;
  private View llUserHelpClickView;
  private View llMakeupClickView;
  private View llSettingsClickView;
  private View llTaskClickView;

  /**
   * Every lookup is required: if the layout lacks one of these ids, or the view's class differs
   * from the field's type, the lookup throws an IllegalStateException whose message includes the
   * description string, and binding stops at that point.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llInfo, "field 'llInfo' and method 'onClick'");
    target.llInfo = Utils.castView(view, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    llInfoClickView = view;
    // The anonymous listener captures target. DebouncingOnClickListener drops further clicks on
    // any debounced view until the main thread has run the re-enable step posted by the accepted
    // click, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve views call the same target.onClick with the clicked view, so the fragment
        // must tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.ivCover, "field 'ivCover'", ImageView.class);
    ivCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no click handler use findRequiredViewAsType, which looks up and casts in one
    // step and keeps no extra reference in this binding.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tvFollowNum, "field 'tvFollowNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followArea, "field 'followArea' and method 'onClick'");
    target.followArea = Utils.castView(view, R.id.followArea, "field 'followArea'", LinearLayout.class);
    followAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tvFansNum, "field 'tvFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fansArea, "field 'fansArea' and method 'onClick'");
    target.fansArea = Utils.castView(view, R.id.fansArea, "field 'fansArea'", LinearLayout.class);
    fansAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tvUid, "field 'tvUid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPurse, "field 'llPurse' and method 'onClick'");
    target.llPurse = Utils.castView(view, R.id.llPurse, "field 'llPurse'", LinearLayout.class);
    llPurseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMoney, "field 'llMoney' and method 'onClick'");
    target.llMoney = Utils.castView(view, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    llMoneyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShare, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.llShare, "field 'llShare'", LinearLayout.class);
    llShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBecomeAnchor, "field 'llBecomeAnchor' and method 'onClick'");
    target.llBecomeAnchor = Utils.castView(view, R.id.llBecomeAnchor, "field 'llBecomeAnchor'", LinearLayout.class);
    llBecomeAnchorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserHelp, "field 'llUserHelp' and method 'onClick'");
    target.llUserHelp = Utils.castView(view, R.id.llUserHelp, "field 'llUserHelp'", LinearLayout.class);
    llUserHelpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llBusy is bound for display only; no listener is attached, so unbind has nothing to detach
    // for it.
    target.llBusy = Utils.findRequiredViewAsType(source, R.id.llBusy, "field 'llBusy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llMakeup, "field 'llMakeup' and method 'onClick'");
    target.llMakeup = Utils.castView(view, R.id.llMakeup, "field 'llMakeup'", LinearLayout.class);
    llMakeupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSettings, "field 'llSettings' and method 'onClick'");
    target.llSettings = Utils.castView(view, R.id.llSettings, "field 'llSettings'", LinearLayout.class);
    llSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTask, "field 'llTask' and method 'onClick'");
    target.llTask = Utils.castView(view, R.id.llTask, "field 'llTask'", LinearLayout.class);
    llTaskClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDiamondCount = Utils.findRequiredViewAsType(source, R.id.tvDiamondCount, "field 'tvDiamondCount'", TextView.class);
    target.tvMoneyCount = Utils.findRequiredViewAsType(source, R.id.tvMoneyCount, "field 'tvMoneyCount'", TextView.class);
    // Both switches are bound as SwitchButton, and this binding attaches no listener to them, so
    // any toggle handling must be set up by the fragment itself.
    target.sbWorkStatus = Utils.findRequiredViewAsType(source, R.id.sbWorkStatus, "field 'sbWorkStatus'", SwitchButton.class);
    target.siteStatus = Utils.findRequiredViewAsType(source, R.id.siteStatus, "field 'siteStatus'", SwitchButton.class);
    // llShare_view is typed as plain View, so no cast is done and a view of any class with this id
    // is accepted.
    target.llShare_view = Utils.findRequiredView(source, R.id.llShare_view, "field 'llShare_view'");
  }

  @Override
  public void unbind() {
    // Copy to a local first so the fields can still be cleared through it after this.target is
    // reset.
    MineFragment target = this.target;
    // A second call finds target null and throws, so each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be garbage collected while the
    // fragment instance itself lives on.
    target.llInfo = null;
    target.ivCover = null;
    target.tvNickName = null;
    target.tvLevel = null;
    target.tvFollowNum = null;
    target.followArea = null;
    target.tvFansNum = null;
    target.fansArea = null;
    target.tvUid = null;
    target.llPurse = null;
    target.llMoney = null;
    target.llShare = null;
    target.llBecomeAnchor = null;
    target.llUserHelp = null;
    target.llBusy = null;
    target.llMakeup = null;
    target.llSettings = null;
    target.llTask = null;
    target.tvDiamondCount = null;
    target.tvMoneyCount = null;
    target.sbWorkStatus = null;
    target.siteStatus = null;
    target.llShare_view = null;

    // Removing each listener breaks the link from the view back to the captured target. These
    // views are non-null here because the constructor either assigned all of them or threw.
    llInfoClickView.setOnClickListener(null);
    llInfoClickView = null;
    ivCoverClickView.setOnClickListener(null);
    ivCoverClickView = null;
    followAreaClickView.setOnClickListener(null);
    followAreaClickView = null;
    fansAreaClickView.setOnClickListener(null);
    fansAreaClickView = null;
    llPurseClickView.setOnClickListener(null);
    llPurseClickView = null;
    llMoneyClickView.setOnClickListener(null);
    llMoneyClickView = null;
    llShareClickView.setOnClickListener(null);
    llShareClickView = null;
    llBecomeAnchorClickView.setOnClickListener(null);
    llBecomeAnchorClickView = null;
    llUserHelpClickView.setOnClickListener(null);
    llUserHelpClickView = null;
    llMakeupClickView.setOnClickListener(null);
    llMakeupClickView = null;
    llSettingsClickView.setOnClickListener(null);
    llSettingsClickView = null;
    llTaskClickView.setOnClickListener(null);
    llTaskClickView = null;
  }
}
