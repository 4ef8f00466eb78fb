/*
 * Connects RegisterActivity's annotated fields and its onClick method to views found under a root
 * view, and undoes that in unbind(). Each required view is looked up by id. ivRegisterAvatar,
 * btnRegister, llSexMale, llSexFemale and llBirthday also get a DebouncingOnClickListener that
 * forwards to target.onClick. Those five views are kept in fields so their listeners can be
 * removed later.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.VerifyButton;
import com.lzy.widget.CircleImageView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131296900;

  private View view2131297058;

  private View view2131297057;

  private View view2131296427;

  private View view2131296992;

  /**
   * Uses the window's decor view as the search root, so every bound id must be present somewhere
   * in the activity's window.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if the id is missing, so
    // a layout lacking any of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.ivRegisterAvatar, "field 'ivRegisterAvatar' and method 'onClick'");
    target.ivRegisterAvatar = Utils.castView(view, R.id.ivRegisterAvatar, "field 'ivRegisterAvatar'", CircleImageView.class);
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNick = Utils.findRequiredViewAsType(source, R.id.etNick, "field 'etNick'", EditText.class);
    target.tvSexMale = Utils.findRequiredViewAsType(source, R.id.tvSexMale, "field 'tvSexMale'", TextView.class);
    target.tvSexFemale = Utils.findRequiredViewAsType(source, R.id.tvSexFemale, "field 'tvSexFemale'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSexMale, "field 'llSexMale' and method 'onClick'");
    target.llSexMale = Utils.castView(view, R.id.llSexMale, "field 'llSexMale'", LinearLayout.class);
    view2131297058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSexFemale, "field 'llSexFemale' and method 'onClick'");
    target.llSexFemale = Utils.castView(view, R.id.llSexFemale, "field 'llSexFemale'", LinearLayout.class);
    view2131297057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.llVerify, "field 'llVerify'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", VerifyButton.class);
    // llBirthday has no field in RegisterActivity; only its click binding is made, and its view is
    // kept for unbind().
    view = Utils.findRequiredView(source, R.id.llBirthday, "method 'onClick'");
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegisterAvatar = null;
    target.etNick = null;
    target.tvSexMale = null;
    target.tvSexFemale = null;
    target.tvBirthday = null;
    target.btnRegister = null;
    target.llSexMale = null;
    target.llSexFemale = null;
    target.llPhone = null;
    target.llVerify = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.btnVerify = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131297057.setOnClickListener(null);
    view2131297057 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
  }
}
