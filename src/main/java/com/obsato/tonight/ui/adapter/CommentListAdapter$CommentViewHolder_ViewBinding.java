/*
 * Connects the four view fields of a CommentListAdapter.CommentViewHolder to views found by id
 * under the source view, and clears them again on unbind. The nick field is bound to the view
 * whose id is tvRecordNick.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.lzy.widget.CircleImageView;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.CommentViewHolder target;

  public CommentListAdapter$CommentViewHolder_ViewBinding(CommentListAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field if the id is missing or the view has
    // another type.
    target.ivCommentAvatar = Utils.findRequiredViewAsType(source, R.id.ivCommentAvatar, "field 'ivCommentAvatar'", CircleImageView.class);
    target.tvCommentNick = Utils.findRequiredViewAsType(source, R.id.tvRecordNick, "field 'tvCommentNick'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tvCommentContent, "field 'tvCommentContent'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tvCommentTime, "field 'tvCommentTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentListAdapter.CommentViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommentAvatar = null;
    target.tvCommentNick = null;
    target.tvCommentContent = null;
    target.tvCommentTime = null;
  }
}
