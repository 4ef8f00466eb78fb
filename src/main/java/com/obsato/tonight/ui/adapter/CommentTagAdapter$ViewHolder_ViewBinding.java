/*
 * Binds the tvCommentTag field of a CommentTagAdapter.ViewHolder to the view with that id under
 * the source view, and nulls the field on unbind; a second unbind throws IllegalStateException.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class CommentTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentTagAdapter.ViewHolder target;

  public CommentTagAdapter$ViewHolder_ViewBinding(CommentTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCommentTag = Utils.findRequiredViewAsType(source, R.id.tvCommentTag, "field 'tvCommentTag'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentTagAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentTag = null;
  }
}
