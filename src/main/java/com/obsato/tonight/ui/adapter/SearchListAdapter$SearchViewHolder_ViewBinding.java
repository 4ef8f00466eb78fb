/*
 * Links the view fields of a SearchListAdapter.SearchViewHolder to the child views with matching
 * ids in a search row, and clears them on unbind. The constructor looks up all seven views at
 * once; unbind may run only once, after which the holder keeps no view references.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class SearchListAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchListAdapter.SearchViewHolder target;

  public SearchListAdapter$SearchViewHolder_ViewBinding(SearchListAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
    // llNick is checked against RelativeLayout, so the layout element with this id must be that
    // type or binding throws.
    target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", RelativeLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchListAdapter.SearchViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvNick = null;
    target.tvIdentify = null;
    target.llNick = null;
    target.tvSignature = null;
    target.tvStatus = null;
    target.tvCity = null;
  }
}
