/*
 * Connects GiftDialog's annotated fields to the views in its window and routes the four clickable
 * views to GiftDialog.onClick. Binding happens once in the constructor. Each required view is
 * looked up by id and cast to the field's type, failing when absent. unbind reverses all of it: it
 * nulls the dialog's view fields and detaches the click listeners kept in this object's own view
 * fields.
 */
package com.obsato.tonight.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

/**
 * The four view fields keep a reference to each clickable view so unbind can remove its listener
 * even after the dialog's fields are nulled.
 */
public class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  private View tvGiftSendView;
  private View tvGiftCountView;
  private View tvGiftRechargeView;
  private View vMaskTopView;

  /**
   * The one-argument form, used by ButterKnife.bind(dialog), searches the dialog window's decor
   * view, so setContentView must run first.
   */
  public GiftDialog_ViewBinding(GiftDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftDialog_ViewBinding(final GiftDialog target, View source) {
    this.target = target;

    View view;
    // A missing view fails here, with a message that names both the field and the onClick method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.tvGiftSend, "field 'tvGiftSend' and method 'onClick'");
    target.tvGiftSend = Utils.castView(view, R.id.tvGiftSend, "field 'tvGiftSend'", TextView.class);
    tvGiftSendView = view;
    // The debouncing listener drops a rapid repeat click before forwarding the view to
    // GiftDialog.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGiftCount, "field 'tvGiftCount' and method 'onClick'");
    target.tvGiftCount = Utils.castView(view, R.id.tvGiftCount, "field 'tvGiftCount'", TextView.class);
    tvGiftCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are bound by type in one step and get no listener.
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGiftRecharge, "field 'tvGiftRecharge' and method 'onClick'");
    target.tvGiftRecharge = Utils.castView(view, R.id.tvGiftRecharge, "field 'tvGiftRecharge'", TextView.class);
    tvGiftRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gift_title = Utils.findRequiredViewAsType(source, R.id.gift_title, "field 'gift_title'", TextView.class);
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rvGift, "field 'rvGift'", RecyclerView.class);
    target.vMask = Utils.findRequiredView(source, R.id.vMask, "field 'vMask'");
    // The field is named mMaskTop while the id is vMaskTop. The message names the field so lookup
    // failures point to the right member.
    view = Utils.findRequiredView(source, R.id.vMaskTop, "field 'mMaskTop' and method 'onClick'");
    target.mMaskTop = view;
    vMaskTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftDialog target = this.target;
    // unbind may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiftSend = null;
    target.tvGiftCount = null;
    target.tvGiftCoin = null;
    target.tvGiftRecharge = null;
    target.gift_title = null;
    target.rvGift = null;
    target.vMask = null;
    target.mMaskTop = null;

    // Listeners are detached before the references are dropped, so the views keep no handle back
    // into the dialog.
    tvGiftSendView.setOnClickListener(null);
    tvGiftSendView = null;
    tvGiftCountView.setOnClickListener(null);
    tvGiftCountView = null;
    tvGiftRechargeView.setOnClickListener(null);
    tvGiftRechargeView = null;
    vMaskTopView.setOnClickListener(null);
    vMaskTopView = null;
  }
}
