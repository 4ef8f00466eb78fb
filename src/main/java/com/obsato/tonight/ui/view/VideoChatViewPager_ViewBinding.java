/*
 * Attaches VideoChatViewPager's vpVideoChat field to the required ViewPager child with that id.
 * The lookup throws if the id is missing or has the wrong type. unbind clears the field again.
 */
package com.obsato.tonight.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class VideoChatViewPager_ViewBinding implements Unbinder {
  private VideoChatViewPager target;

  
  public VideoChatViewPager_ViewBinding(VideoChatViewPager target) {
    this(target, target);
  }

  
  public VideoChatViewPager_ViewBinding(VideoChatViewPager target, View source) {
    this.target = target;

    target.vpVideoChat = Utils.findRequiredViewAsType(source, R.id.vpVideoChat, "field 'vpVideoChat'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VideoChatViewPager target = this.target;
    // A second unbind call throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpVideoChat = null;
  }
}
