/*
 * Connects PubVideoActivity's annotated fields to views found by id under a root view. Clicks on
 * seven of those views are routed to the activity's onClick through debouncing listeners. The
 * constructor must run before the activity reads any bound field. unbind reverses it by nulling
 * all ten fields and detaching the seven listeners, and it can succeed only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class PubVideoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-cleared marker.
   */
  private PubVideoActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View pubReturnClick;
  private View pubTextClick;
  private View addTopicClick;
  private View addLocationClick;
  private View textCityDelClick;
  private View pubPlayVideoClick;
  private View ivDeletePicClick;

  /**
   * This form searches the whole window from its decor view, so the activity's content view must
   * already be set.
   */
  public PubVideoActivity_ViewBinding(PubVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PubVideoActivity_ViewBinding(final PubVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and uses the description to
    // name the field and method in the message.
    view = Utils.findRequiredView(source, R.id.pub_video_return, "field 'pubReturn' and method 'onClick'");
    target.pubReturn = Utils.castView(view, R.id.pub_video_return, "field 'pubReturn'", ImageView.class);
    pubReturnClick = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables it
    // after the last one, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_video, "field 'pubText' and method 'onClick'");
    target.pubText = Utils.castView(view, R.id.pub_video, "field 'pubText'", TextView.class);
    pubTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which finds and casts in one step.
    target.mEtFeedInfo = Utils.findRequiredViewAsType(source, R.id.feed_info, "field 'mEtFeedInfo'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.add_topic_ll, "field 'addTopic' and method 'onClick'");
    target.addTopic = Utils.castView(view, R.id.add_topic_ll, "field 'addTopic'", LinearLayout.class);
    addTopicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_location_rl, "field 'addLocation' and method 'onClick'");
    target.addLocation = Utils.castView(view, R.id.add_location_rl, "field 'addLocation'", RelativeLayout.class);
    addLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pub_text_city = Utils.findRequiredViewAsType(source, R.id.pub_text_city, "field 'pub_text_city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_city_del, "field 'text_city_del' and method 'onClick'");
    target.text_city_del = Utils.castView(view, R.id.text_city_del, "field 'text_city_del'", ImageView.class);
    textCityDelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_play_video, "field 'pubPlayVideo' and method 'onClick'");
    target.pubPlayVideo = Utils.castView(view, R.id.pub_play_video, "field 'pubPlayVideo'", ImageView.class);
    pubPlayVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeletePic, "field 'ivDeletePic' and method 'onClick'");
    target.ivDeletePic = Utils.castView(view, R.id.ivDeletePic, "field 'ivDeletePic'", ImageView.class);
    ivDeletePicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
  }

  @Override
  public void unbind() {
    PubVideoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references leaves the activity holding no bound views after unbinding.
    target.pubReturn = null;
    target.pubText = null;
    target.mEtFeedInfo = null;
    target.addTopic = null;
    target.addLocation = null;
    target.pub_text_city = null;
    target.text_city_del = null;
    target.pubPlayVideo = null;
    target.ivDeletePic = null;
    target.video = null;

    // Detaching each listener removes the link from the view back to the activity.
    pubReturnClick.setOnClickListener(null);
    pubReturnClick = null;
    pubTextClick.setOnClickListener(null);
    pubTextClick = null;
    addTopicClick.setOnClickListener(null);
    addTopicClick = null;
    addLocationClick.setOnClickListener(null);
    addLocationClick = null;
    textCityDelClick.setOnClickListener(null);
    textCityDelClick = null;
    pubPlayVideoClick.setOnClickListener(null);
    pubPlayVideoClick = null;
    ivDeletePicClick.setOnClickListener(null);
    ivDeletePicClick = null;
  }
}
