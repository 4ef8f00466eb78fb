/*
 * Shows received gifts in a RecyclerView, one item per GiftGroupEntity. Each item has the gift's
 * cover image, its name and a count. The count is derived by dividing the group's total coin
 * amount by the gift's unit price.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.GiftGroupEntity;
import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallViewHolder> {
    private List<GiftGroupEntity> gifts = new ArrayList<>();

    public GiftWallAdapter(List<GiftGroupEntity> gifts) {
        // The caller's list is kept by reference rather than copied. Later changes to it therefore
        // show up once the adapter is notified.
        this.gifts = gifts;
    }

    @Override
    public GiftWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the item's layout params come from
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_gift_wall, parent, false);
        return new GiftWallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftWallViewHolder holder, int position) {
        GiftGroupEntity gift = gifts.get(position);
        GlideImageLoader.loadImage(gift.gift_info.cover, 0, holder.ivGift);
        holder.tvGiftName.setText(gift.gift_info.name);
        // The shown count is total coins over the price of one gift. For example, a coin_amount of
        // 300 and a coin_price of 100 give a quotient of 3.
        holder.tvGiftCoin.setText("x" + gift.coin_amount / gift.gift_info.coin_price);
    }

    @Override
    public int getItemCount() {
        // The item count follows the stored list directly, with no header or footer rows.
        return gifts.size();
    }

    static class GiftWallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivGift)
        SquareImageView ivGift;
        @BindView(R.id.tvGiftName)
        TextView tvGiftName;
        @BindView(R.id.tvGiftCoin)
        TextView tvGiftCoin;

        GiftWallViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
