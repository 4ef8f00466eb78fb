/*
 * Connects DatingFragment's annotated view fields to views inside an inflated layout, and clears
 * them again. The constructor looks up each id in the source view and assigns it to the target.
 * unbind nulls those same fields and can be called only once.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class DatingFragment_ViewBinding implements Unbinder {
  private DatingFragment target;

  /**
   * Each lookup fails if the id is missing from source or the view is not of the given class. In
   * that case no binding object is returned.
   */
  public DatingFragment_ViewBinding(DatingFragment target, View source) {
    this.target = target;

    target.dating_bt = Utils.findRequiredViewAsType(source, R.id.dating_bt, "field 'dating_bt'", ImageView.class);
    target.dating_numb = Utils.findRequiredViewAsType(source, R.id.dating_numb, "field 'dating_numb'", TextView.class);
    target.dating_ry_one = Utils.findRequiredViewAsType(source, R.id.dating_ry_one, "field 'dating_ry_one'", RecyclerView.class);
    target.dating_ry_two = Utils.findRequiredViewAsType(source, R.id.dating_ry_two, "field 'dating_ry_two'", RecyclerView.class);
    target.dating_ry_three = Utils.findRequiredViewAsType(source, R.id.dating_ry_three, "field 'dating_ry_three'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DatingFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dating_bt = null;
    target.dating_numb = null;
    target.dating_ry_one = null;
    target.dating_ry_two = null;
    target.dating_ry_three = null;
  }
}
