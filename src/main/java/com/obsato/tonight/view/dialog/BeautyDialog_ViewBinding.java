/*
 * Finds the beautyContainer view for a BeautyDialog and clears it again on unbind. The
 * one-argument constructor searches the dialog window's decor view.
 */
package com.obsato.tonight.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class BeautyDialog_ViewBinding implements Unbinder {
  private BeautyDialog target;

  public BeautyDialog_ViewBinding(BeautyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BeautyDialog_ViewBinding(BeautyDialog target, View source) {
    this.target = target;

    target.beautyContainer = Utils.findRequiredViewAsType(source, R.id.beautyContainer, "field 'beautyContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BeautyDialog target = this.target;
    // Because target is nulled after the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beautyContainer = null;
  }
}
