/*
 * Connects a VerificationView to its views. It looks up the phone field and send button in a
 * source view, stores them in the target's fields, and routes button taps to target.onClick
 * through a debouncing listener. unbind reverses this and may be called only once.
 */
package com.obsato.tonight.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class VerificationView_ViewBinding implements Unbinder {
  private VerificationView target;

  private View view2131296445;

  public VerificationView_ViewBinding(VerificationView target) {
    // The widget itself is the source, so views are looked up in the layout it inflated into
    // itself.
    this(target, target);
  }

  public VerificationView_ViewBinding(final VerificationView target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the quoted text names the field in that
    // error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verif, "field 'btnSendVerif' and method 'onClick'");
    target.btnSendVerif = Utils.castView(view, R.id.btn_send_verif, "field 'btnSendVerif'", TextView.class);
    // Kept so unbind can remove the click listener from the same view.
    view2131296445 = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerificationView target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnSendVerif = null;

    // Removing the listener stops the button from keeping a reference to the widget.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
  }
}
