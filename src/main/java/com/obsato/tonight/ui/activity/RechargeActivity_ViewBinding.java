/*
 * Connects RechargeActivity's annotated fields to views found by id and forwards clicks on the two
 * pay rows and two buttons to its onClick. The constructor looks up each required view and fills
 * the target's fields. It keeps the four clickable views so that unbind can later detach their
 * listeners and null every field. unbind may be called only once, because a second call throws.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.lzy.widget.ExpandGridView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View llWxPayView;
  private View llAliPayView;
  private View btnRechargeView;
  private View btnAdvertisingView;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing or the
    // view has the wrong type.
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoin'", TextView.class);
    target.gvRechargeItems = Utils.findRequiredViewAsType(source, R.id.gvRechargeItems, "field 'gvRechargeItems'", ExpandGridView.class);
    view = Utils.findRequiredView(source, R.id.llWxPay, "field 'llWxPay' and method 'onClick'");
    target.llWxPay = Utils.castView(view, R.id.llWxPay, "field 'llWxPay'", LinearLayout.class);
    llWxPayView = view;
    // ButterKnife's debouncing listener forwards the click to onClick while ignoring rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAliPay, "field 'llAliPay' and method 'onClick'");
    target.llAliPay = Utils.castView(view, R.id.llAliPay, "field 'llAliPay'", LinearLayout.class);
    llAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdvertising, "field 'btnAdvertising' and method 'onClick'");
    target.btnAdvertising = Utils.castView(view, R.id.btnAdvertising, "field 'btnAdvertising'", Button.class);
    btnAdvertisingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSelectWechat = Utils.findRequiredViewAsType(source, R.id.ivSelectWechat, "field 'ivSelectWechat'", ImageView.class);
    target.ivSelectAliPay = Utils.findRequiredViewAsType(source, R.id.ivSelectAliPay, "field 'ivSelectAliPay'", ImageView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoin = null;
    target.gvRechargeItems = null;
    target.llWxPay = null;
    target.llAliPay = null;
    target.btnRecharge = null;
    target.btnAdvertising = null;
    target.ivSelectWechat = null;
    target.ivSelectAliPay = null;

    // Removing the listeners stops these views from holding a reference back to the activity.
    llWxPayView.setOnClickListener(null);
    llWxPayView = null;
    llAliPayView.setOnClickListener(null);
    llAliPayView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    btnAdvertisingView.setOnClickListener(null);
    btnAdvertisingView = null;
  }
}
