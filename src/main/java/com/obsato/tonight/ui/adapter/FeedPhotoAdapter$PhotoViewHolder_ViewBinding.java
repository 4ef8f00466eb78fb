/*
 * Binds the photo and delete icons of a feed photo row to the holder's fields and wires the
 * photo's click to the holder's onClick through ButterKnife's debouncing listener, which drops a
 * click arriving too soon after the previous one. unbind() clears both fields and removes the
 * listener, and may run only once.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class FeedPhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
    private FeedPhotoAdapter.PhotoViewHolder target;

    /**
     * Kept so unbind() can detach the click listener after the holder's field is cleared.
     */
    private View ivPhotoView;

    public FeedPhotoAdapter$PhotoViewHolder_ViewBinding(final FeedPhotoAdapter.PhotoViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click wiring; the message names both uses for
        // the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
        target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        ivPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        FeedPhotoAdapter.PhotoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPhoto = null;
        target.mIvDelete = null;

        // Removing the listener drops the anonymous listener's reference to the holder.
        ivPhotoView.setOnClickListener(null);
        ivPhotoView = null;
    }
}
