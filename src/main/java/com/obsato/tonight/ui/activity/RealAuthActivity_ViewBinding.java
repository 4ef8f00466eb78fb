/*
 * Binds RealAuthActivity's form views from a root view and routes clicks on btnWithdrawal, rb_al
 * and rb_yhk to RealAuthActivity.onClick through debouncing listeners. The three clickable views
 * are also stored here so unbind can detach their listeners. unbind then nulls every bound field
 * and can run only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.VerifyButton;

public class RealAuthActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the flag that unbind has already
   * run.
   */
  private RealAuthActivity target;

  /**
   * Held only so unbind can remove its click listener; the same holds for rbAlView and rbYhkView.
   */
  private View btnWithdrawalView;

  private View rbAlView;

  private View rbYhkView;

  public RealAuthActivity_ViewBinding(RealAuthActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the window when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RealAuthActivity_ViewBinding(final RealAuthActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from the root, with the quoted field name in the
    // message. A layout missing any id therefore fails at bind time rather than later.
    target.nbRealAuth = Utils.findRequiredViewAsType(source, R.id.nbRealAuth, "field 'nbRealAuth'", NavigationBar.class);
    // The dvd fields are bound as plain View, with no type cast.
    target.dvdNickName = Utils.findRequiredView(source, R.id.dvdNickName, "field 'dvdNickName'");
    target.tvNickTip = Utils.findRequiredViewAsType(source, R.id.tvNickTip, "field 'tvNickTip'", TextView.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.etNick, "field 'etNick'", EditText.class);
    target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", LinearLayout.class);
    target.dvdId = Utils.findRequiredView(source, R.id.dvdId, "field 'dvdId'");
    target.tvIDTip = Utils.findRequiredViewAsType(source, R.id.tvIDTip, "field 'tvIDTip'", TextView.class);
    target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "field 'etID'", EditText.class);
    target.llID = Utils.findRequiredViewAsType(source, R.id.llID, "field 'llID'", LinearLayout.class);
    target.dvdPhone = Utils.findRequiredView(source, R.id.dvdPhone, "field 'dvdPhone'");
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.dvdVerifyCode = Utils.findRequiredView(source, R.id.dvdVerifyCode, "field 'dvdVerifyCode'");
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", VerifyButton.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.llVerify, "field 'llVerify'", LinearLayout.class);
    target.dvdAlipay = Utils.findRequiredView(source, R.id.dvdAlipay, "field 'dvdAlipay'");
    target.tvAlipayTip = Utils.findRequiredViewAsType(source, R.id.tvAlipayTip, "field 'tvAlipayTip'", TextView.class);
    target.etAlipay = Utils.findRequiredViewAsType(source, R.id.etAlipay, "field 'etAlipay'", EditText.class);
    target.etYhk = Utils.findRequiredViewAsType(source, R.id.etYhk, "field 'etYhk'", EditText.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, R.id.llAlipay, "field 'llAlipay'", LinearLayout.class);
    target.dvdEnd = Utils.findRequiredView(source, R.id.dvdEnd, "field 'dvdEnd'");
    target.tvRealAuthTip = Utils.findRequiredViewAsType(source, R.id.tvRealAuthTip, "field 'tvRealAuthTip'", TextView.class);
    // Found once, cast for the field, then reused as the listener target, so the field and the
    // click handler share one view.
    view = Utils.findRequiredView(source, R.id.btnWithdrawal, "field 'btnWithdrawal' and method 'onClick'");
    target.btnWithdrawal = Utils.castView(view, R.id.btnWithdrawal, "field 'btnWithdrawal'", Button.class);
    btnWithdrawalView = view;
    // Forwards the clicked view, so onClick's switch on getId picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The RadioGroup itself gets no listener; selection changes reach the activity only through
    // the two buttons' clicks.
    target.rgReason = Utils.findRequiredViewAsType(source, R.id.rgReason, "field 'rgReason'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_al, "field 'rb_al' and method 'onClick'");
    target.rb_al = Utils.castView(view, R.id.rb_al, "field 'rb_al'", RadioButton.class);
    rbAlView = view;
    // Both radio buttons call the same onClick as the submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_yhk, "field 'rb_yhk' and method 'onClick'");
    target.rb_yhk = Utils.castView(view, R.id.rb_yhk, "field 'rb_yhk'", RadioButton.class);
    rbYhkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each binding is an independent lookup, so their order does not matter.
    target.llYhk = Utils.findRequiredViewAsType(source, R.id.llYhk, "field 'llYhk'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RealAuthActivity target = this.target;
    // Guards against a second call, which would otherwise try to clear an activity that is no
    // longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views after unbind.
    target.nbRealAuth = null;
    target.dvdNickName = null;
    target.tvNickTip = null;
    target.etNick = null;
    target.llNick = null;
    target.dvdId = null;
    target.tvIDTip = null;
    target.etID = null;
    target.llID = null;
    target.dvdPhone = null;
    target.tvPhoneTip = null;
    target.etPhone = null;
    target.llPhone = null;
    target.dvdVerifyCode = null;
    target.etVerifyCode = null;
    target.btnVerify = null;
    target.llVerify = null;
    target.dvdAlipay = null;
    target.tvAlipayTip = null;
    target.etAlipay = null;
    target.etYhk = null;
    target.llAlipay = null;
    target.dvdEnd = null;
    target.tvRealAuthTip = null;
    target.btnWithdrawal = null;
    target.rgReason = null;
    target.rb_al = null;
    target.rb_yhk = null;
    target.llYhk = null;

    // Listeners are removed so the views no longer call back into the activity.
    btnWithdrawalView.setOnClickListener(null);
    btnWithdrawalView = null;
    rbAlView.setOnClickListener(null);
    rbAlView = null;
    rbYhkView.setOnClickListener(null);
    rbYhkView = null;
  }
}
