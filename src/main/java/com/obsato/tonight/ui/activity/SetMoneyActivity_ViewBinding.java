/*
 * Fills SetMoneyActivity's four annotated view fields from its layout and clears them again in
 * unbind. Unlike the report binding it attaches no click listener, because the activity wires the
 * submit button itself.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;

public class SetMoneyActivity_ViewBinding implements Unbinder {
  private SetMoneyActivity target;

  public SetMoneyActivity_ViewBinding(SetMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetMoneyActivity_ViewBinding(SetMoneyActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of the wrong type fails immediately with
    // a message that names the field.
    target.nbModify = Utils.findRequiredViewAsType(source, R.id.nbModify, "field 'nbModify'", NavigationBar.class);
    target.etContentVoice = Utils.findRequiredViewAsType(source, R.id.etContentVoice, "field 'etContentVoice'", EditText.class);
    target.etContentVideo = Utils.findRequiredViewAsType(source, R.id.etContentVideo, "field 'etContentVideo'", EditText.class);
    target.submitModify = Utils.findRequiredViewAsType(source, R.id.submitModify, "field 'submitModify'", Button.class);
  }

  @Override
  public void unbind() {
    SetMoneyActivity target = this.target;
    // Binding works only once. After the first unbind the target is null, and any repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbModify = null;
    target.etContentVoice = null;
    target.etContentVideo = null;
    target.submitModify = null;
  }
}
