/*
 * Wires the login screen's views into LoginActivity fields and routes taps on the login button,
 * the WeChat icon and the agreement text to the activity's single onClick, then undoes all of it
 * in unbind. The constructor looks up each view by id under a root view and casts it to the
 * field's type. unbind clears the activity's fields and removes the three click listeners, and it
 * may run only once per binding.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.VerifyButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind, which is how a second call is caught and rejected.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can remove the listener set here; the next two fields serve the same role.
   */
  private View btnLoginClickView;

  private View ivLoginWechatClickView;

  private View tvAgreementClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.nbLogin = Utils.findRequiredViewAsType(source, R.id.nbLogin, "field 'nbLogin'", NavigationBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", VerifyButton.class);
    // Fetched as a plain View because it is both a field and a click source, then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", TextView.class);
    btnLoginClickView = view;
    // All three click targets forward to one onClick, which must tell them apart by view id; the
    // debouncing listener drops a tap that arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginWechat, "field 'ivLoginWechat' and method 'onClick'");
    target.ivLoginWechat = Utils.castView(view, R.id.ivLoginWechat, "field 'ivLoginWechat'", ImageView.class);
    ivLoginWechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbLogin = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.btnVerify = null;
    target.btnLogin = null;
    target.ivLoginWechat = null;
    target.tvAgreement = null;

    btnLoginClickView.setOnClickListener(null);
    btnLoginClickView = null;
    ivLoginWechatClickView.setOnClickListener(null);
    ivLoginWechatClickView = null;
    tvAgreementClickView.setOnClickListener(null);
    tvAgreementClickView = null;
  }
}
