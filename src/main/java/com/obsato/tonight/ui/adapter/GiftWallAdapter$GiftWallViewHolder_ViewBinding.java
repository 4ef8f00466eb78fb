/*
 * Binds the cover image, name and coin views of a GiftWallAdapter.GiftWallViewHolder from an item
 * view, and nulls them again on unbind.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

public class GiftWallAdapter$GiftWallViewHolder_ViewBinding implements Unbinder {
  private GiftWallAdapter.GiftWallViewHolder target;

  public GiftWallAdapter$GiftWallViewHolder_ViewBinding(GiftWallAdapter.GiftWallViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", SquareImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftWallAdapter.GiftWallViewHolder target = this.target;
    // Unbinding twice is rejected, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvGiftCoin = null;
  }
}
