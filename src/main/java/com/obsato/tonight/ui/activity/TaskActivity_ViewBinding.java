/*
 * Connects TaskActivity's view fields to its layout. The constructor looks up each required view
 * by ID, assigns it to the matching field and attaches a debouncing click listener on llCircle
 * that calls onViewClicked. unbind clears the fields and the listener, and it may run only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.ListViewForScrollView;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  private View llCircleView;

  public TaskActivity_ViewBinding(TaskActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout. The description text is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.llCircle, "field 'llCircle' and method 'onViewClicked'");
    target.llCircle = Utils.castView(view, R.id.llCircle, "field 'llCircle'", LinearLayout.class);
    llCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTaskMoney = Utils.findRequiredViewAsType(source, R.id.tvTaskMoney, "field 'tvTaskMoney'", TextView.class);
    target.lvNew = Utils.findRequiredViewAsType(source, R.id.lvNew, "field 'lvNew'", ListViewForScrollView.class);
    target.lvDay = Utils.findRequiredViewAsType(source, R.id.lvDay, "field 'lvDay'", ListViewForScrollView.class);
  }

  @Override
  public void unbind() {
    TaskActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCircle = null;
    target.tvTaskMoney = null;
    target.lvNew = null;
    target.lvDay = null;

    // Removing the listener drops the view's reference to the activity, so the view no longer
    // keeps it alive.
    llCircleView.setOnClickListener(null);
    llCircleView = null;
  }
}
