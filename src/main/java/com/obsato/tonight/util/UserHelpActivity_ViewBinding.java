/*
 * Connects UserHelpActivity's four annotated TextView fields to views found by id and routes their
 * clicks to its onClick. The constructor does all binding at once; unbind later clears the fields
 * and listeners. Each view is kept in its own field only so unbind can detach its listener.
 */
package com.obsato.tonight.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class UserHelpActivity_ViewBinding implements Unbinder {
  private UserHelpActivity target;

  private View oppoTvView;

  private View vivoTvView;

  private View xiaomiTvView;

  private View huaweiTvView;

  public UserHelpActivity_ViewBinding(UserHelpActivity target) {
    // Binding from the activity alone searches its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserHelpActivity_ViewBinding(final UserHelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.oppo_tv, "field 'oppo_tv' and method 'onClick'");
    target.oppo_tv = Utils.castView(view, R.id.oppo_tv, "field 'oppo_tv'", TextView.class);
    oppoTvView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vivo_tv, "field 'vivo_tv' and method 'onClick'");
    target.vivo_tv = Utils.castView(view, R.id.vivo_tv, "field 'vivo_tv'", TextView.class);
    vivoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaomi_tv, "field 'xiaomi_tv' and method 'onClick'");
    target.xiaomi_tv = Utils.castView(view, R.id.xiaomi_tv, "field 'xiaomi_tv'", TextView.class);
    xiaomiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.huawei_tv, "field 'huawei_tv' and method 'onClick'");
    target.huawei_tv = Utils.castView(view, R.id.huawei_tv, "field 'huawei_tv'", TextView.class);
    huaweiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserHelpActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oppo_tv = null;
    target.vivo_tv = null;
    target.xiaomi_tv = null;
    target.huawei_tv = null;

    // Removing listeners drops the anonymous classes' hold on the activity.
    oppoTvView.setOnClickListener(null);
    oppoTvView = null;
    vivoTvView.setOnClickListener(null);
    vivoTvView = null;
    xiaomiTvView.setOnClickListener(null);
    xiaomiTvView = null;
    huaweiTvView.setOnClickListener(null);
    huaweiTvView = null;
  }
}
