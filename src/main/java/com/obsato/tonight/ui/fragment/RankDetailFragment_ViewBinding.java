/*
 * Binds the pager and the two period tabs of a RankDetailFragment and sends clicks on either tab
 * to its onClick. It keeps the tab views so that unbind can detach their listeners.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class RankDetailFragment_ViewBinding implements Unbinder {
  private RankDetailFragment target;

  private View tvWeekClickView;
  private View tvMonthClickView;

  /**
   * Each lookup throws IllegalStateException if the id is missing or the view has another class.
   * Tab clicks pass through the shared debounce before they reach onClick.
   */
  public RankDetailFragment_ViewBinding(final RankDetailFragment target, View source) {
    this.target = target;

    View view;
    target.vpRankDetail = Utils.findRequiredViewAsType(source, R.id.vpRankDetail, "field 'vpRankDetail'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvWeek, "field 'tvWeek' and method 'onClick'");
    target.tvWeek = Utils.castView(view, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    tvWeekClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    tvMonthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RankDetailFragment target = this.target;
    // Throws on a second call. The single allowed call clears the fragment's three view fields and
    // removes both listeners, so the views no longer reference the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpRankDetail = null;
    target.tvWeek = null;
    target.tvMonth = null;

    tvWeekClickView.setOnClickListener(null);
    tvWeekClickView = null;
    tvMonthClickView.setOnClickListener(null);
    tvMonthClickView = null;
  }
}
