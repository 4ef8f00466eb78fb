/*
 * Binds GiftActivity's rvGift and tvGiftTotalCount to views found by id under a root view, which
 * is the window's decor view by default. No listeners are set, so unbind only nulls the two fields
 * and the target.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    target.tvGiftTotalCount = Utils.findRequiredViewAsType(source, R.id.tvGiftTotalCount, "field 'tvGiftTotalCount'", TextView.class);
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rvGift, "field 'rvGift'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    // A second unbind call throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiftTotalCount = null;
    target.rvGift = null;
  }
}
