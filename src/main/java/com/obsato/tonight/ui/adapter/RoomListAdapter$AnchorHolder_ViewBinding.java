/*
 * Connects each view field of a RoomListAdapter.AnchorHolder to the child view with the matching
 * id in a row layout, and later clears those fields again. The constructor does every lookup at
 * once, and unbind undoes it; they are meant to run in that order, with unbind called only once.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class RoomListAdapter$AnchorHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private RoomListAdapter.AnchorHolder target;

  public RoomListAdapter$AnchorHolder_ViewBinding(RoomListAdapter.AnchorHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the layout lacks the id or the view has a different type; the
    // quoted field name goes into that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'nick'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'signature'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tvPriceDesc, "field 'tvPriceDesc'", TextView.class);
    target.llVideoBtn = Utils.findRequiredViewAsType(source, R.id.llVideoBtn, "field 'llVideoBtn'", LinearLayout.class);
    // vStatus is kept as a plain View, so no type check is made for it.
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomListAdapter.AnchorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views so they no longer point
    // into a layout that may be discarded.
    target.ivCover = null;
    target.nick = null;
    target.signature = null;
    target.tvPrice = null;
    target.tvPriceDesc = null;
    target.llVideoBtn = null;
    target.vStatus = null;
    target.tvStatus = null;
    target.tvLocation = null;
    target.tvIdentify = null;
  }
}
