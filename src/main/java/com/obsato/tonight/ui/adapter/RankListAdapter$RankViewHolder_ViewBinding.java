/*
 * Binds the five row views of a rank holder by id and later releases them. ButterKnife.bind in the
 * holder's constructor reaches this constructor with the holder and its item view. Each lookup
 * fails with an exception naming the field when the layout lacks that id or the view has another
 * type. unbind may be called at most once per instance.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.lzy.widget.CircleImageView;

public class RankListAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private RankListAdapter.RankViewHolder target;

  public RankListAdapter$RankViewHolder_ViewBinding(RankListAdapter.RankViewHolder target,
      View source) {
    this.target = target;

    target.tvRankOrder = Utils.findRequiredViewAsType(source, R.id.tvRankOrder, "field 'tvRankOrder'", TextView.class);
    target.ivRankAvatar = Utils.findRequiredViewAsType(source, R.id.ivRankAvatar, "field 'ivRankAvatar'", CircleImageView.class);
    target.tvRankName = Utils.findRequiredViewAsType(source, R.id.tvRankName, "field 'tvRankName'", TextView.class);
    target.tvRankCoin = Utils.findRequiredViewAsType(source, R.id.tvRankCoin, "field 'tvRankCoin'", TextView.class);
    target.tvRankFollow = Utils.findRequiredViewAsType(source, R.id.tvRankFollow, "field 'tvRankFollow'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListAdapter.RankViewHolder target = this.target;
    // The reference is dropped before the views are nulled, so any later unbind call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankOrder = null;
    target.ivRankAvatar = null;
    target.tvRankName = null;
    target.tvRankCoin = null;
    target.tvRankFollow = null;
  }
}
