/*
 * Adapts a list of GiftGroupEntity into gift cells built entirely in code, with no layout
 * resource. getView reuses the ViewHolder stored in a recycled cell's tag, or builds a new cell.
 * It then fills the picture, name and count from the entry's gift_info. The holder's build() is
 * where the views are created, so the holder fields are set before getView writes to them.
 */
package com.obsato.tonight.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.GiftGroupEntity;
import com.xgr.utils.DensityUtils;

import java.util.List;

/**
 * Gift cells of the gift-wall preview on a user's profile (the first few entries of the gift
 * amount rank): gift picture, gift name and how many were received (coin_amount / coin_price,
 * the same count the full gift wall shows).
 */
public class GiftDetailAdapter extends BaseListAdapter<GiftGroupEntity> {

    public GiftDetailAdapter(Activity activity, List<GiftGroupEntity> listData) {
        super(activity, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries the ViewHolder set as its tag when build() made it, so the cast
        // on reuse holds for views this adapter created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftGroupEntity gift = listData.get(position);
        if (gift.gift_info != null) {
            GlideImageLoader.loadImage(gift.gift_info.cover, 0, holder.ivGift);
            holder.tvName.setText(gift.gift_info.name);
            // The count uses integer division, so a partial gift is dropped: coin_amount 250 with
            // coin_price 100 shows "x2". A price of zero or less shows nothing, which also keeps
            // the division from throwing on zero.
            holder.tvCount.setText(gift.gift_info.coin_price > 0
                    ? "x" + gift.coin_amount / gift.gift_info.coin_price : "");
        } else {
            // Every field is reset when gift_info is missing, because a recycled cell would
            // otherwise keep the previous gift's picture and text.
            holder.ivGift.setImageDrawable(null);
            holder.tvName.setText("");
            holder.tvCount.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivGift;
        TextView tvName;
        TextView tvCount;

        /**
         * Builds a centred vertical column with a 48 square picture scaled to fit, over a
         * single-line name and the count, with sizes passed through DensityUtils.dip2px.
         */
        View build() {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtils.dip2px(context, 6);
            item.setPadding(padding, padding, padding, padding);

            ivGift = new ImageView(context);
            int size = DensityUtils.dip2px(context, 48);
            ivGift.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.addView(ivGift, new LinearLayout.LayoutParams(size, size));

            tvName = new TextView(context);
            tvName.setTextColor(Color.parseColor("#333333"));
            tvName.setTextSize(12);
            tvName.setSingleLine(true);
            item.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tvCount = new TextView(context);
            tvCount.setTextColor(Color.parseColor("#999999"));
            tvCount.setTextSize(11);
            item.addView(tvCount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return item;
        }
    }
}
