/*
 * Connects VideoChatFragment to its inflated layout. The constructor looks up each required view
 * by id and casts it into the matching fragment field. For the five clickable views it also
 * installs a listener that forwards to target.onClick. It keeps those five views in its own fields
 * so unbind can detach the listeners after nulling the fragment's fields, and unbind may run only
 * once.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.obsato.tonight.R;

public class VideoChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private VideoChatFragment target;

  /**
   * Kept only so unbind can remove the listeners, since the fragment fields are nulled before that
   * happens.
   */
  private View ivSearchClick;
  private View tvNotifyOpenClick;
  private View ivRedPackageClick;
  private View inviteMainClick;
  private View llGenderSwitchClick;

  public VideoChatFragment_ViewBinding(final VideoChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent from source. A layout lacking any of these ids therefore fails here rather than later
    // with a null field.
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchClick = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    target.llNotification = Utils.findRequiredViewAsType(source, R.id.llNotification, "field 'llNotification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNotifyOpen, "field 'tvNotifyOpen' and method 'onClick'");
    target.tvNotifyOpen = Utils.castView(view, R.id.tvNotifyOpen, "field 'tvNotifyOpen'", TextView.class);
    tvNotifyOpenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedPackage, "field 'ivRedPackage' and method 'onClick'");
    target.ivRedPackage = Utils.castView(view, R.id.ivRedPackage, "field 'ivRedPackage'", ImageView.class);
    ivRedPackageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_main, "field 'invite_main' and method 'onClick'");
    target.invite_main = Utils.castView(view, R.id.invite_main, "field 'invite_main'", ImageView.class);
    inviteMainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGenderSwitch, "field 'llGenderSwitch' and method 'onClick'");
    target.llGenderSwitch = Utils.castView(view, R.id.llGenderSwitch, "field 'llGenderSwitch'", LinearLayout.class);
    llGenderSwitchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGenderSwitch = Utils.findRequiredViewAsType(source, R.id.tvGenderSwitch, "field 'tvGenderSwitch'", TextView.class);
    target.tvNotifyTip = Utils.findRequiredViewAsType(source, R.id.tvNotifyTip, "field 'tvNotifyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoChatFragment target = this.target;
    // A second call throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.llNotification = null;
    target.tvNotifyOpen = null;
    target.ivRedPackage = null;
    target.invite_main = null;
    target.llGenderSwitch = null;
    target.tvGenderSwitch = null;
    target.tvNotifyTip = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    ivSearchClick.setOnClickListener(null);
    ivSearchClick = null;
    tvNotifyOpenClick.setOnClickListener(null);
    tvNotifyOpenClick = null;
    ivRedPackageClick.setOnClickListener(null);
    ivRedPackageClick = null;
    inviteMainClick.setOnClickListener(null);
    inviteMainClick = null;
    llGenderSwitchClick.setOnClickListener(null);
    llGenderSwitchClick = null;
  }
}
