/*
 * Connects ReportActivity's annotated fields to views in its layout, sends taps on the report
 * button to onViewClicked, and undoes all of it in unbind. The one-argument constructor searches
 * the activity's decor view. Every lookup is required, so a missing or wrongly typed view fails at
 * bind time instead of leaving a null field.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View btnReportView;

  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.rgReason = Utils.findRequiredViewAsType(source, R.id.rgReason, "field 'rgReason'", RadioGroup.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'tvDialogTitle'", TextView.class);
    target.etReportContent = Utils.findRequiredViewAsType(source, R.id.etReportContent, "field 'etReportContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnReport, "field 'btnReport' and method 'onViewClicked'");
    target.btnReport = Utils.castView(view, R.id.btnReport, "field 'btnReport'", Button.class);
    btnReportView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws. The target is nulled first so that later calls hit this check, and
    // the kept button reference lets its listener be removed after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgReason = null;
    target.tvDialogTitle = null;
    target.etReportContent = null;
    target.btnReport = null;

    btnReportView.setOnClickListener(null);
    btnReportView = null;
  }
}
