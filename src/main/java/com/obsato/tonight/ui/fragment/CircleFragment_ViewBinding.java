/*
 * Binds CircleFragment's four @BindView fields to the views with matching ids under the source
 * view, and clears them again on unbind. A missing view or a wrong type makes ButterKnife throw
 * with a message naming the field.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    this.target = target;

    target.circlePub = Utils.findRequiredViewAsType(source, R.id.circle_pub, "field 'circlePub'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.circle_rv, "field 'mRecyclerView'", XRecyclerView.class);
    target.no_network_view = Utils.findRequiredViewAsType(source, R.id.no_network_view, "field 'no_network_view'", RelativeLayout.class);
    target.not_work_bt = Utils.findRequiredViewAsType(source, R.id.not_work_bt, "field 'not_work_bt'", Button.class);
  }

  @Override
  public void unbind() {
    CircleFragment target = this.target;
    // Unbinding works only once, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed views be collected while the fragment lives
    // on.
    target.circlePub = null;
    target.mRecyclerView = null;
    target.no_network_view = null;
    target.not_work_bt = null;
  }
}
