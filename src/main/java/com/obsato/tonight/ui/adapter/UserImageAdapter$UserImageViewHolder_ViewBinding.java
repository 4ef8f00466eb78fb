/*
 * Binds the image, the cover label and the delete button of a UserImageAdapter row to views by id,
 * and throws right away if any id is missing or has another view type. unbind nulls those fields
 * and throws on a second call, because the target reference is dropped the first time.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

public class UserImageAdapter$UserImageViewHolder_ViewBinding implements Unbinder {
    private UserImageAdapter.UserImageViewHolder target;

    public UserImageAdapter$UserImageViewHolder_ViewBinding(UserImageAdapter.UserImageViewHolder target,
                                                            View source) {
        this.target = target;

        // The image view must be a SquareImageView, not just any ImageView, or the lookup throws.
        target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", SquareImageView.class);
        target.tvCoverTip = Utils.findRequiredViewAsType(source, R.id.tvCoverTip, "field 'tvCoverTip'", TextView.class);
        target.ivDeletePic = Utils.findRequiredViewAsType(source, R.id.ivDeletePic, "field 'ivDeletePic'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserImageAdapter.UserImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserImage = null;
        target.tvCoverTip = null;
        target.ivDeletePic = null;
    }
}
