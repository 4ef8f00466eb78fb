/*
 * Finds the tvCash TextView in a cash item view, stores it in a CashViewHolder and clears it on
 * unbind. A missing or mistyped view throws during construction, and unbinding twice throws
 * IllegalStateException.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class CashAdapter$CashViewHolder_ViewBinding implements Unbinder {
  private CashAdapter.CashViewHolder target;

  public CashAdapter$CashViewHolder_ViewBinding(CashAdapter.CashViewHolder target, View source) {
    this.target = target;

    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
  }

  @Override
  public void unbind() {
    CashAdapter.CashViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCash = null;
  }
}
