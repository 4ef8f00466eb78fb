/*
 * Binds the single user_bg image of UserHelpDetailsActivity's layout to its field and clears it on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class UserHelpDetailsActivity_ViewBinding implements Unbinder {
  private UserHelpDetailsActivity target;

  public UserHelpDetailsActivity_ViewBinding(UserHelpDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserHelpDetailsActivity_ViewBinding(UserHelpDetailsActivity target, View source) {
    this.target = target;

    target.user_bg = Utils.findRequiredViewAsType(source, R.id.user_bg, "field 'user_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserHelpDetailsActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_bg = null;
  }
}
