/*
 * Connects the fragment's view fields to the inflated layout and later clears them, so the
 * fragment's views exist only between construction and unbind.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.SimpleVideoView;

public class UserDetailLeftFragment_ViewBinding implements Unbinder {
  private UserDetailLeftFragment target;

  /**
   * Finds each view by id in source and casts it to its field's type. A missing id or a wrong type
   * fails here rather than later at use.
   */
  @UiThread
  public UserDetailLeftFragment_ViewBinding(UserDetailLeftFragment target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    // vStatus is declared as a plain View, so it needs no cast.
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.spvVideo = Utils.findRequiredViewAsType(source, R.id.spvVideo, "field 'spvVideo'", SimpleVideoView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.llSignature, "field 'llSignature'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailLeftFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, and the fragment's null checks on spvVideo then see
    // the cleared state.
    target.ivCover = null;
    target.tvSignature = null;
    target.tvNick = null;
    target.vStatus = null;
    target.tvStatus = null;
    target.spvVideo = null;
    target.llSignature = null;
    target.tvLocation = null;
    target.tvIdentify = null;
  }
}
