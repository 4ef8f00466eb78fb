/*
 * Looks up six views of a coupon row by id in the row's root view and stores each one, cast to its
 * expected type, into the matching field of the holder; unbind() later sets those fields back to
 * null. All lookups happen in the constructor, so a missing id or a view of the wrong class fails
 * as soon as the holder is built. unbind() may run only once per binding.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

public class CouponAdapter$CouponViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; null here means the bindings have been cleared.
     */
    private CouponAdapter.CouponViewHolder target;

    public CouponAdapter$CouponViewHolder_ViewBinding(CouponAdapter.CouponViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.ivConpon = Utils.findRequiredViewAsType(source, R.id.ivConpon, "field 'ivConpon'", SquareImageView.class);
        target.tvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tvAnchorNick, "field 'tvAnchorNick'", TextView.class);
        target.tvAnchorAge = Utils.findRequiredViewAsType(source, R.id.tvAnchorAge, "field 'tvAnchorAge'", TextView.class);
        target.tvAnchorCity = Utils.findRequiredViewAsType(source, R.id.tvAnchorCity, "field 'tvAnchorCity'", TextView.class);
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tvChoose, "field 'tvChoose'", TextView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CouponAdapter.CouponViewHolder target = this.target;
        // Reading into a local and then nulling the field makes a second unbind() call throw
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivConpon = null;
        target.tvAnchorNick = null;
        target.tvAnchorAge = null;
        target.tvAnchorCity = null;
        target.tvChoose = null;
        target.llGift = null;
    }
}
