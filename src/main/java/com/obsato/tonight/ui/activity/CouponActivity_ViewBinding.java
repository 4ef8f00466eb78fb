/*
 * Binds CouponActivity's count text, jump text and list to views in a layout tree. It also
 * attaches a click listener on the jump text that forwards to the activity's onClick. unbind()
 * clears those fields and the listener, and may be called only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View tvJumpView;

  /**
   * Searches the activity's decor view, so the content view must be set before this runs.
   */
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.tvCouponNumber = Utils.findRequiredViewAsType(source, R.id.tvCouponNumber, "field 'tvCouponNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvJump, "field 'tvJump' and method 'onClick'");
    target.tvJump = Utils.castView(view, R.id.tvJump, "field 'tvJump'", TextView.class);
    tvJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvAnchor = Utils.findRequiredViewAsType(source, R.id.rvAnchor, "field 'rvAnchor'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponNumber = null;
    target.tvJump = null;
    target.rvAnchor = null;

    // The listener captures the activity, so it is detached to stop the view from keeping the
    // activity reachable.
    tvJumpView.setOnClickListener(null);
    tvJumpView = null;
  }
}
