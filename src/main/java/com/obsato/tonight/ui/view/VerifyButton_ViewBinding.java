/*
 * Binds a VerifyButton to its container and send view inside a source view and forwards send taps
 * to target.onClick through a debouncing listener. unbind clears the fields and the listener and
 * may run only once.
 */
package com.obsato.tonight.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class VerifyButton_ViewBinding implements Unbinder {
  private VerifyButton target;

  private View view2131296445;

  public VerifyButton_ViewBinding(VerifyButton target) {
    // Uses the button itself as the source, where its inflated layout lives.
    this(target, target);
  }

  public VerifyButton_ViewBinding(final VerifyButton target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type, and name the field
    // in the message.
    target.llBtnVerifyContainer = Utils.findRequiredViewAsType(source, R.id.llBtnVerifyContainer, "field 'llBtnVerifyContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verif, "field 'btnSendVerif' and method 'onClick'");
    target.btnSendVerif = Utils.castView(view, R.id.btn_send_verif, "field 'btnSendVerif'", TextView.class);
    // Stored so unbind can detach the click listener later.
    view2131296445 = view;
    // Debouncing drops quick repeated taps before onClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyButton target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBtnVerifyContainer = null;
    target.btnSendVerif = null;

    // Removing the listener also drops its hold on the target.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
  }
}
