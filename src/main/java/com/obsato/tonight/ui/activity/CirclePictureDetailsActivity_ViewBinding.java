/*
 * Binds the views of a picture feed-details screen to fields of its activity, sends clicks on
 * three of them to the activity's onClick, and undoes all of this in unbind. The two-argument
 * constructor finds each view by resource id inside a source view and casts it to the field's
 * declared type. A missing id or a wrong type throws, so binding fails as a whole rather than
 * leaving some fields null. The one-argument form uses the activity window's decor view as that
 * source. The three clickable views are also kept in this binding so unbind can detach their
 * listeners after it nulls the activity's fields.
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

import com.obsato.tonight.R;

public class CirclePictureDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and a later unbind uses that
     * null to detect a repeated call.
     */
    private CirclePictureDetailsActivity target;

    /**
     * Kept only so unbind can remove the listener; unbind nulls the activity's own field for this
     * view first.
     */
    private View userImgClick;
    private View btnPublishClick;
    private View circleMoreImgClick;

    /**
     * Searches the whole window, so the activity's layout must already be in place when this runs,
     * or the first required lookup throws.
     */
    public CirclePictureDetailsActivity_ViewBinding(CirclePictureDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CirclePictureDetailsActivity_ViewBinding(final CirclePictureDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the exception message for a missing view. This
        // view is stored as a field and also made clickable.
        view = Utils.findRequiredView(source, R.id.user_img, "field 'mUserImg' and method 'onClick'");
        target.mUserImg = Utils.castView(view, R.id.user_img, "field 'mUserImg'", ImageView.class);
        userImgClick = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that come too quickly after an
        // earlier one, so a double tap produces a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views share the activity's one onClick, so that method has
                // to tell them apart by v's id.
                target.onClick(v);
            }
        });
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mFeedTime = Utils.findRequiredViewAsType(source, R.id.feed_time, "field 'mFeedTime'", TextView.class);
        target.location_tv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'location_tv'", TextView.class);
        target.mFeedInfo = Utils.findRequiredViewAsType(source, R.id.feed_info, "field 'mFeedInfo'", AppCompatTextView.class);
        target.mFeedBody = Utils.findRequiredViewAsType(source, R.id.feed_body, "field 'mFeedBody'", LinearLayout.class);
        target.mFeedSeeNum = Utils.findRequiredViewAsType(source, R.id.feed_view_num, "field 'mFeedSeeNum'", TextView.class);
        target.mFeedCommentNum = Utils.findRequiredViewAsType(source, R.id.feed_comment_num, "field 'mFeedCommentNum'", TextView.class);
        target.function_specialist_checkbox = Utils.findRequiredViewAsType(source, R.id.function_specialist_checkbox, "field 'function_specialist_checkbox'", CheckBox.class);
        target.mFeedLikeNum = Utils.findRequiredViewAsType(source, R.id.feed_like_num, "field 'mFeedLikeNum'", TextView.class);
        target.mFeedLikeLayout = Utils.findRequiredViewAsType(source, R.id.feed_like_layout, "field 'mFeedLikeLayout'", LinearLayout.class);
        target.mFeedActionLayout = Utils.findRequiredViewAsType(source, R.id.feed_action_layout, "field 'mFeedActionLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Left as a plain View, so no type check is made beyond the lookup itself.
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
        target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycler_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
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
        CirclePictureDetailsActivity target = this.target;
        // A second unbind on the same binding throws here instead of failing later on a null
        // listener view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding stops holding the activity even if a later
        // line fails.
        this.target = null;

        target.mUserImg = null;
        target.mUserName = null;
        target.mFeedTime = null;
        target.location_tv = null;
        target.mFeedInfo = null;
        target.mFeedBody = null;
        target.mFeedSeeNum = null;
        target.mFeedCommentNum = null;
        target.function_specialist_checkbox = null;
        target.mFeedLikeNum = null;
        target.mFeedLikeLayout = null;
        target.mFeedActionLayout = null;
        target.mRecyclerView = null;
        target.mEditMask = null;
        target.mEditTuCao = null;
        target.mBtnPublish = null;
        target.mPhotoRecyclerView = null;
        target.circle_more_img = null;

        // Removing the listeners drops the anonymous listeners, which capture the activity, from
        // views that may outlive this binding.
        userImgClick.setOnClickListener(null);
        userImgClick = null;
        btnPublishClick.setOnClickListener(null);
        btnPublishClick = null;
        circleMoreImgClick.setOnClickListener(null);
        circleMoreImgClick = null;
    }
}
