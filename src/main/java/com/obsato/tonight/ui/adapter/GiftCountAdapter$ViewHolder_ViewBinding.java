/*
 * Binds the three views of a GiftCountAdapter.ViewHolder from an inflated item view and later
 * clears them. The constructor does the lookups, and unbind reverses them.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class GiftCountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftCountAdapter.ViewHolder target;

  public GiftCountAdapter$ViewHolder_ViewBinding(GiftCountAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted field
    // name appears in that error message.
    target.giftCountContainer = Utils.findRequiredViewAsType(source, R.id.giftCountContainer, "field 'giftCountContainer'", LinearLayout.class);
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tvGiftCount, "field 'tvGiftCount'", TextView.class);
    target.tvGiftCountName = Utils.findRequiredViewAsType(source, R.id.tvGiftCountName, "field 'tvGiftCountName'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftCountAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftCountContainer = null;
    target.tvGiftCount = null;
    target.tvGiftCountName = null;
  }
}
