/*
 * Binds IntimacyActivity's fragment container and navigation bar by id, failing at construction if
 * either is missing, and clears both fields on unbind.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;

public class IntimacyActivity_ViewBinding implements Unbinder {
  private IntimacyActivity target;

  public IntimacyActivity_ViewBinding(IntimacyActivity target) {
    // Looks the views up from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IntimacyActivity_ViewBinding(IntimacyActivity target, View source) {
    this.target = target;

    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", FrameLayout.class);
    target.nbIntimacy = Utils.findRequiredViewAsType(source, R.id.nbIntimacy, "field 'nbIntimacy'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    IntimacyActivity target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.nbIntimacy = null;
  }
}
