/*
 * Binds the three recharge row views by id for a RechargeAdapter holder and releases them on
 * unbind. The constructor runs when the holder calls ButterKnife.bind, and each missing id raises
 * an exception naming the field. A second unbind throws because target is cleared before the
 * views.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class RechargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeAdapter.ViewHolder target;

  public RechargeAdapter$ViewHolder_ViewBinding(RechargeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llItemContent = Utils.findRequiredViewAsType(source, R.id.llItemContent, "field 'llItemContent'", LinearLayout.class);
    target.tvItemCoin = Utils.findRequiredViewAsType(source, R.id.tvItemCoin, "field 'tvItemCoin'", TextView.class);
    target.tvItemMoney = Utils.findRequiredViewAsType(source, R.id.tvItemMoney, "field 'tvItemMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeAdapter.ViewHolder target = this.target;
    // Guards against a double release; target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemContent = null;
    target.tvItemCoin = null;
    target.tvItemMoney = null;
  }
}
