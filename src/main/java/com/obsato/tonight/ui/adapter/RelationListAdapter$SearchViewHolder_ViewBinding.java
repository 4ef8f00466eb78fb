/*
 * Binds the seven views of a relation search row by id when SearchViewHolder calls
 * ButterKnife.bind, and nulls them on unbind. Each lookup raises an exception naming the field if
 * the inflated layout lacks that id. unbind clears target before the views, so calling it twice
 * throws.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class RelationListAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private RelationListAdapter.SearchViewHolder target;

  public RelationListAdapter$SearchViewHolder_ViewBinding(RelationListAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
    // llNick is bound as a RelativeLayout, so the lookup fails if the view with that id has
    // another type.
    target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", RelativeLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
  }

  @Override
  public void unbind() {
    RelationListAdapter.SearchViewHolder target = this.target;
    // Reached on any unbind call after the first.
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
