/*
 * Binds RankActivity's four view fields from a root view and wires the back arrow's clicks to
 * RankActivity.onClick. unbind clears the fields and the listener and may run only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.obsato.tonight.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  private View ivRankBackView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * layout.
   */
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    target.vpRank = Utils.findRequiredViewAsType(source, R.id.vpRank, "field 'vpRank'", ViewPager.class);
    // Each required lookup throws when the id is missing, naming the field in the message.
    view = Utils.findRequiredView(source, R.id.ivRankBack, "field 'ivRankBack' and method 'onClick'");
    target.ivRankBack = Utils.castView(view, R.id.ivRankBack, "field 'ivRankBack'", ImageView.class);
    // Kept so unbind can detach the listener from the same view.
    ivRankBackView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabRank = Utils.findRequiredViewAsType(source, R.id.tabRank, "field 'tabRank'", SlidingScaleTabLayout.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    // A second unbind fails fast because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpRank = null;
    target.ivRankBack = null;
    target.tabRank = null;
    target.rlTopBar = null;

    ivRankBackView.setOnClickListener(null);
    ivRankBackView = null;
  }
}
