/*
 * Looks up each required child view of an anchor list row by id and stores it in the matching
 * field of an AnchorHolder, then clears those fields again on unbind. All lookups happen in the
 * constructor. Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong
 * type, and its message names the field. Each instance can be unbound only once.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class AnchorListAdapter$AnchorHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which lets a repeated unbind be detected.
   */
  private AnchorListAdapter.AnchorHolder target;

  public AnchorListAdapter$AnchorHolder_ViewBinding(AnchorListAdapter.AnchorHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'nick'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'signature'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tvPriceDesc, "field 'tvPriceDesc'", TextView.class);
    target.llVideoBtn = Utils.findRequiredViewAsType(source, R.id.llVideoBtn, "field 'llVideoBtn'", LinearLayout.class);
    // vStatus is only used for its background, so it is fetched as a plain View with no type
    // check.
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
  }

  @Override
  public void unbind() {
    AnchorListAdapter.AnchorHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
