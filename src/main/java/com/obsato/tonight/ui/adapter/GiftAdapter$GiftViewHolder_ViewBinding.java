/*
 * Looks up the five views of a gift cell by id and stores each, cast to its type, into the
 * holder's fields; unbind() nulls them and may run only once, throwing on a second call. Any
 * missing id or wrong view class fails in the constructor.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

public class GiftAdapter$GiftViewHolder_ViewBinding implements Unbinder {
    private GiftAdapter.GiftViewHolder target;

    public GiftAdapter$GiftViewHolder_ViewBinding(GiftAdapter.GiftViewHolder target, View source) {
        this.target = target;

        target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", RelativeLayout.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", SquareImageView.class);
        // The icon field is filled from the view with id tag, not from an id named after the
        // field.
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'ivTag'", ImageView.class);
        target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
        target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftAdapter.GiftViewHolder target = this.target;
        // Nulling target before clearing the fields is what makes a repeated unbind() throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llGift = null;
        target.ivGift = null;
        target.ivTag = null;
        target.tvGiftName = null;
        target.tvGiftCoin = null;
    }
}
