/*
 * Binds the matching screen's video view, status text and exit button, and forwards taps on the
 * exit button to the activity's onClick. unbind clears the fields and detaches that listener, and
 * a second call throws.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.SimpleVideoView;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  private View outMatchingClickView;

  public MatchingActivity_ViewBinding(MatchingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchingActivity_ViewBinding(final MatchingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, so the layout must hold all three views.
    target.spvVideo = Utils.findRequiredViewAsType(source, R.id.spvVideo, "field 'spvVideo'", SimpleVideoView.class);
    target.match_tv = Utils.findRequiredViewAsType(source, R.id.match_tv, "field 'match_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.out_matching, "field 'out_matching' and method 'onClick'");
    target.out_matching = Utils.castView(view, R.id.out_matching, "field 'out_matching'", TextView.class);
    // Kept only so unbind can remove the listener, since the status text and the video take no
    // clicks.
    outMatchingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MatchingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spvVideo = null;
    target.match_tv = null;
    target.out_matching = null;

    outMatchingClickView.setOnClickListener(null);
    outMatchingClickView = null;
  }
}
