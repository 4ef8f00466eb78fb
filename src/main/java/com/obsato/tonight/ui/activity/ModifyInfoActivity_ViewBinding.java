/*
 * Connects ModifyInfoActivity's view fields to their layout views and routes taps on the submit
 * button to onClick, then undoes both in unbind. The single-argument constructor searches the
 * activity's decor view. Each lookup fails with the quoted field description if a view is missing
 * or has the wrong type. unbind may run only once, because a second call finds the target already
 * cleared and throws.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.ClearEditText;

public class ModifyInfoActivity_ViewBinding implements Unbinder {
  private ModifyInfoActivity target;

  /**
   * Kept so unbind can still remove the click listener from the submit button after the activity's
   * field has been set to null.
   */
  private View view7f0904a0;

  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.nbModify = Utils.findRequiredViewAsType(source, R.id.nbModify, "field 'nbModify'", NavigationBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etContentSingle = Utils.findRequiredViewAsType(source, R.id.etContentSingle, "field 'etContentSingle'", ClearEditText.class);
    target.tvModifyTip = Utils.findRequiredViewAsType(source, R.id.tvModifyTip, "field 'tvModifyTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitModify, "field 'submitModify' and method 'onClick'");
    target.submitModify = Utils.castView(view, R.id.submitModify, "field 'submitModify'", Button.class);
    view7f0904a0 = view;
    // The debouncing listener ignores a tap that follows another one too closely, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyInfoActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail at once instead of nulling the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbModify = null;
    target.etContent = null;
    target.etContentSingle = null;
    target.tvModifyTip = null;
    target.submitModify = null;

    view7f0904a0.setOnClickListener(null);
    view7f0904a0 = null;
  }
}
