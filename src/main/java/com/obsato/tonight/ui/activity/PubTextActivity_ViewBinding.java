/*
 * Assigns PubTextActivity's eight view fields from the layout by id, checking each view's class,
 * and clears them again in unbind. It attaches no listeners, because PubTextActivity registers its
 * own click handling in onCreate. The single-argument constructor looks the views up under the
 * activity's decor view, so the layout has to be set before binding. A second unbind throws
 * because the first one clears the target.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.lzy.widget.ExpandGridView;

public class PubTextActivity_ViewBinding implements Unbinder {
  private PubTextActivity target;

  public PubTextActivity_ViewBinding(PubTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PubTextActivity_ViewBinding(PubTextActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description when the id is absent or the view has
    // another class, so the layout must contain all eight views.
    target.pubReturn = Utils.findRequiredViewAsType(source, R.id.pub_text_return, "field 'pubReturn'", ImageView.class);
    target.pubText = Utils.findRequiredViewAsType(source, R.id.pub_text, "field 'pubText'", TextView.class);
    target.mEtFeedInfo = Utils.findRequiredViewAsType(source, R.id.feed_info, "field 'mEtFeedInfo'", AppCompatEditText.class);
    target.addTopic = Utils.findRequiredViewAsType(source, R.id.add_topic_ll, "field 'addTopic'", LinearLayout.class);
    target.addLocation = Utils.findRequiredViewAsType(source, R.id.add_location_rl, "field 'addLocation'", RelativeLayout.class);
    target.gvTextImages = Utils.findRequiredViewAsType(source, R.id.gvTextImages, "field 'gvTextImages'", ExpandGridView.class);
    target.pub_text_city = Utils.findRequiredViewAsType(source, R.id.pub_text_city, "field 'pub_text_city'", TextView.class);
    target.text_city_del = Utils.findRequiredViewAsType(source, R.id.text_city_del, "field 'text_city_del'", ImageView.class);
  }

  @Override
  public void unbind() {
    PubTextActivity target = this.target;
    // A cleared target means unbind already ran, and throwing here stops a second call from
    // touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pubReturn = null;
    target.pubText = null;
    target.mEtFeedInfo = null;
    target.addTopic = null;
    target.addLocation = null;
    target.gvTextImages = null;
    target.pub_text_city = null;
    target.text_city_del = null;
  }
}
