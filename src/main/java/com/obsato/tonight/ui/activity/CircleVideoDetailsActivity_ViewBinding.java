/*
 * Binds the views of a video feed-details screen to fields of its activity, sends clicks on four
 * of them to the activity's onClick, and undoes all of this in unbind. Each view is found by
 * resource id inside a source view and cast to its field's type. A missing id or a type mismatch
 * throws during construction. The one-argument constructor uses the window's decor view as that
 * source, so the layout must already be set. The clickable views are also held by this binding.
 * That lets unbind clear the activity's fields first and then detach every listener. A binding can
 * be unbound only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.obsato.tonight.R;

public class CircleVideoDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled. Nulling it in unbind is the only record that the bindings were
     * cleared.
     */
    private CircleVideoDetailsActivity target;

    /**
     * These four views are held so unbind can reach them after the activity's matching fields are
     * set to null.
     */
    private View userImgClick;
    private View videoPlayerImgClick;
    private View btnPublishClick;
    private View circleMoreImgClick;

    /**
     * Delegates with the decor view of the activity's window, so every id below must exist
     * somewhere in that window.
     */
    public CircleVideoDetailsActivity_ViewBinding(CircleVideoDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CircleVideoDetailsActivity_ViewBinding(final CircleVideoDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The string names the field and method in the exception raised when user_img is absent.
        view = Utils.findRequiredView(source, R.id.user_img, "field 'mUserImg' and method 'onClick'");
        target.mUserImg = Utils.castView(view, R.id.user_img, "field 'mUserImg'", ImageView.class);
        userImgClick = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binding calls the same onClick with itself as v.
                // The activity distinguishes the avatar, play image, publish button and more image
                // by id.
                target.onClick(v);
            }
        });

        // The play image is bound like the avatar: stored as a field and given its own debounced
        // click listener.
        view = Utils.findRequiredView(source, R.id.video_player_img, "field 'video_player_img' and method 'onClick'");
        target.video_player_img = Utils.castView(view, R.id.video_player_img, "field 'video_player_img'", ImageView.class);
        videoPlayerImgClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mFeedTime = Utils.findRequiredViewAsType(source, R.id.feed_time, "field 'mFeedTime'", TextView.class);
        target.mFeedInfo = Utils.findRequiredViewAsType(source, R.id.feed_info, "field 'mFeedInfo'", AppCompatTextView.class);
        target.mFeedBody = Utils.findRequiredViewAsType(source, R.id.feed_body, "field 'mFeedBody'", LinearLayout.class);
        target.mFeedSeeNum = Utils.findRequiredViewAsType(source, R.id.feed_view_num, "field 'mFeedSeeNum'", TextView.class);
        target.mFeedCommentNum = Utils.findRequiredViewAsType(source, R.id.feed_comment_num, "field 'mFeedCommentNum'", TextView.class);
        target.function_specialist_checkbox = Utils.findRequiredViewAsType(source, R.id.function_specialist_checkbox, "field 'function_specialist_checkbox'", CheckBox.class);
        target.mFeedLikeNum = Utils.findRequiredViewAsType(source, R.id.feed_like_num, "field 'mFeedLikeNum'", TextView.class);
        target.location_tv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'location_tv'", TextView.class);
        target.mFeedLikeLayout = Utils.findRequiredViewAsType(source, R.id.feed_like_layout, "field 'mFeedLikeLayout'", LinearLayout.class);
        target.mFeedActionLayout = Utils.findRequiredViewAsType(source, R.id.feed_action_layout, "field 'mFeedActionLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Stored without a cast, so any view type with this id is accepted.
        target.mEditMask = Utils.findRequiredView(source, R.id.edit_mask, "field 'mEditMask'");
        target.mEditTuCao = Utils.findRequiredViewAsType(source, R.id.edit_tu_cao, "field 'mEditTuCao'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'onClick'");
        target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", Button.class);
        btnPublishClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The player view comes from the imported video library. findRequiredViewAsType throws if
        // the view at video_player is not a VideoPlayerView.
        target.simpleVideoView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'simpleVideoView'", VideoPlayerView.class);
        view = Utils.findRequiredView(source, R.id.circle_more_img, "field 'circle_more_img' and method 'onClick'");
        target.circle_more_img = Utils.castView(view, R.id.circle_more_img, "field 'circle_more_img'", ImageView.class);
        circleMoreImgClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CircleVideoDetailsActivity target = this.target;
        // Guards against a repeated unbind. Without it, the second call would fail on the
        // already-nulled click views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding drops its reference to the activity before it touches any
        // field.
        this.target = null;

        // Nulling the view fields stops the activity from keeping the destroyed view hierarchy
        // reachable through them.
        target.mUserImg = null;
        target.video_player_img = null;
        target.mUserName = null;
        target.mFeedTime = null;
        target.mFeedInfo = null;
        target.mFeedBody = null;
        target.mFeedSeeNum = null;
        target.mFeedCommentNum = null;
        target.function_specialist_checkbox = null;
        target.mFeedLikeNum = null;
        target.location_tv = null;
        target.mFeedLikeLayout = null;
        target.mFeedActionLayout = null;
        target.mRecyclerView = null;
        target.mEditMask = null;
        target.mEditTuCao = null;
        target.mBtnPublish = null;
        target.simpleVideoView = null;
        target.circle_more_img = null;

        // Each listener is removed before its reference is dropped, because the anonymous listener
        // captures the activity and the view may outlive this binding.
        userImgClick.setOnClickListener(null);
        userImgClick = null;
        videoPlayerImgClick.setOnClickListener(null);
        videoPlayerImgClick = null;
        btnPublishClick.setOnClickListener(null);
        btnPublishClick = null;
        circleMoreImgClick.setOnClickListener(null);
        circleMoreImgClick = null;
    }
}
