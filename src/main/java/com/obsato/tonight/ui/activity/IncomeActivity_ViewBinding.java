/*
 * Connects IncomeActivity's annotated fields to views in its layout and routes clicks on both
 * buttons to its onClick. The constructor looks each view up by id; a missing view or a wrong type
 * fails there. unbind clears the fields and listeners, and it can run once only.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;

public class IncomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses this to detect a second call.
   */
  private IncomeActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's button field has been cleared.
   */
  private View btnWithdrawalView;
  private View btnExchangeView;

  public IncomeActivity_ViewBinding(IncomeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nbIncome, "field 'navigationBar'", NavigationBar.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvMoneyTotal = Utils.findRequiredViewAsType(source, R.id.tvMoneyTotal, "field 'tvMoneyTotal'", TextView.class);
    target.tvMoneyCashing = Utils.findRequiredViewAsType(source, R.id.tvMoneyCashing, "field 'tvMoneyCashing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnWithdrawal, "field 'btnWithdrawal' and method 'onClick'");
    target.btnWithdrawal = Utils.castView(view, R.id.btnWithdrawal, "field 'btnWithdrawal'", Button.class);
    btnWithdrawalView = view;
    // The debouncing listener drops a repeat tap that arrives while an earlier tap is still
    // pending, which stops double-submitting exchange or withdrawal.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExchange, "field 'btnExchange' and method 'onClick'");
    target.btnExchange = Utils.castView(view, R.id.btnExchange, "field 'btnExchange'", Button.class);
    btnExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IncomeActivity target = this.target;
    // A second unbind fails loudly instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.tvMoney = null;
    target.tvMoneyTotal = null;
    target.tvMoneyCashing = null;
    target.btnWithdrawal = null;
    target.btnExchange = null;

    // Removing the listeners drops their references to the activity.
    btnWithdrawalView.setOnClickListener(null);
    btnWithdrawalView = null;
    btnExchangeView.setOnClickListener(null);
    btnExchangeView = null;
  }
}
