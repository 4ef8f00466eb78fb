/*
 * Binds MakeupActivity's back icon, preview view and makeup icon from its layout, and sends taps
 * on the two icons to the activity's onClick. unbind clears those three fields and detaches both
 * click listeners; calling it twice throws.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MakeupActivity_ViewBinding implements Unbinder {
  private MakeupActivity target;

  private View ivBackClickView;

  private View ivMakeupClickView;

  public MakeupActivity_ViewBinding(MakeupActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MakeupActivity_ViewBinding(final MakeupActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View so it can be cast into the field and also kept for listener
    // removal in unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Required lookups throw if the id is missing or has another type, so the layout must contain
    // a TXCloudVideoView with this id.
    target.previewCloudVideoView = Utils.findRequiredViewAsType(source, R.id.previewCloudVideoView, "field 'previewCloudVideoView'", TXCloudVideoView.class);
    view = Utils.findRequiredView(source, R.id.ivMakeup, "field 'ivMakeup' and method 'onClick'");
    target.ivMakeup = Utils.castView(view, R.id.ivMakeup, "field 'ivMakeup'", ImageView.class);
    ivMakeupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MakeupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.previewCloudVideoView = null;
    target.ivMakeup = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivMakeupClickView.setOnClickListener(null);
    ivMakeupClickView = null;
  }
}
