/*
 * Shows gifts as cells with cover, name and coin price and keeps exactly one cell selected, marked
 * by a stroked background. The selected index starts at 0, so the first gift is selected until the
 * user taps another. A tap stores the new index and redraws all cells so the old selection loses
 * its stroke. Gifts whose is_activity value is 1 also show an extra tag image. getSelectGift()
 * reads the list at the current index, so it throws on an empty list.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.GiftData;
import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    private static final int TYPE_NORMAL = 0;
    public static final int TYPE_ACTIVITY = 1;
    private List<GiftData.GiftList.Gift> gifts = new ArrayList<>();
    /**
     * Defaults to 0; changed only by a tap on a different cell.
     */
    private int selectIndex;

    public GiftAdapter(List<GiftData.GiftList.Gift> gifts) {
        this.gifts = gifts;
    }

    /**
     * Index 0 on an empty list makes get() throw IndexOutOfBoundsException.
     */
    public GiftData.GiftList.Gift getSelectGift() {
        return gifts.get(selectIndex);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        final GiftData.GiftList.Gift gift = gifts.get(position);
        GlideImageLoader.loadImage(gift.getCover(), 0, holder.ivGift);
        if (gift.getIs_activity()==1){//特殊礼物
            holder.ivTag.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(gift.getImage(),0,holder.ivTag);
        }else {//普通礼物
            // Hidden explicitly because a recycled holder may still show the tag from a special
            // gift.
            holder.ivTag.setVisibility(View.GONE);
        }
        holder.tvGiftName.setText(gift.getName());
        holder.tvGiftCoin.setText(String.valueOf(gift.getCoin_price()));

        // Example: with selectIndex 2, only the cell bound at position 2 gets the stroke.
        if (position ==selectIndex ) {
            holder.llGift.setBackgroundResource(R.drawable.bg_stroke_gift_item);

        } else {
            // Resource 0 clears the background, so a recycled cell does not keep an earlier
            // stroke.
            holder.llGift.setBackgroundResource(0);

        }
        holder.llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected cell does nothing; otherwise, say moving from 0 to
                // 3, notifyDataSetChanged rebinds cell 0 without the stroke and cell 3 with it.
                if (selectIndex!=position){
                    selectIndex=position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llGift)
        RelativeLayout llGift;
        @BindView(R.id.ivGift)
        SquareImageView ivGift;
        @BindView(R.id.tag)
        ImageView ivTag;
        @BindView(R.id.tvGiftName)
        TextView tvGiftName;
        @BindView(R.id.tvGiftCoin)
        TextView tvGiftCoin;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
