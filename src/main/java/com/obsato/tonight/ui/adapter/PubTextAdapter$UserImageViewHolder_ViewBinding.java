/*
 * Binds the image, cover tip and delete button of a PubTextAdapter.UserImageViewHolder from an
 * item view, and clears those fields on unbind.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

public class PubTextAdapter$UserImageViewHolder_ViewBinding implements Unbinder {
  private PubTextAdapter.UserImageViewHolder target;

  public PubTextAdapter$UserImageViewHolder_ViewBinding(PubTextAdapter.UserImageViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view's class does not match. The quoted
    // field name is used in the message.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", SquareImageView.class);
    target.tvCoverTip = Utils.findRequiredViewAsType(source, R.id.tvCoverTip, "field 'tvCoverTip'", TextView.class);
    target.ivDeletePic = Utils.findRequiredViewAsType(source, R.id.ivDeletePic, "field 'ivDeletePic'", ImageView.class);
  }

  @Override
  public void unbind() {
    PubTextAdapter.UserImageViewHolder target = this.target;
    // A repeated unbind throws, since target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.tvCoverTip = null;
    target.ivDeletePic = null;
  }
}
