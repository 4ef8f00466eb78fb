/*
 * Lists related users from RelationEntity records. Each row shows a cover image, nickname,
 * signature, last-active text, a verification badge and the distance to the signed-in user. Only
 * the record's user_info is read for display, while a row click hands the whole RelationEntity to
 * the inherited item-click listener. setLocation computes the distance from both users' latitude
 * and longitude strings and hides the city field whenever it cannot.
 */
package com.obsato.tonight.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RelationEntity;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.DistanceUtil;
import com.xgr.utils.DateUtils;

public class RelationListAdapter extends BaseRecyclerAdapter<RelationEntity> {

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_search, parent, false);
        final IViewHolder viewHolder = new SearchViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the row is tapped, so a recycled holder reports its
                // current row. A negative value means the holder is detached, and the tap is
                // ignored.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RelationEntity followUser = data.get(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, followUser, view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {

        AnchorEntity entity = data.get(position).getUser_info();

        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        viewHolder.tvNick.setText(entity.getNick());
        viewHolder.tvSignature.setText(entity.getSignature());
        GlideImageLoader.loadRoundRectImage(entity.getPortrait(), 5, 0, viewHolder.ivCover);

        // DateUtils turns active_time into text, and a fixed suffix is appended to form the status
        // line.
        String activeTime = DateUtils.getLastLoginTime(entity.getActive_time());
        viewHolder.tvStatus.setText(activeTime + "在线");
        // user_type 1 gets the verified text, color and outlined background. Every other value
        // gets the gray unverified style. Each branch sets all three properties so a recycled row
        // does not keep the old style.
        if (entity.getUser_type() == 1) {
            viewHolder.tvIdentify.setText("已认证");
            viewHolder.tvIdentify.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.rank_title));
            viewHolder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke);
        } else {
            viewHolder.tvIdentify.setText("未认证");
            viewHolder.tvIdentify.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.gray_cccccc));
            viewHolder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke_gray);
        }
        setLocation(entity, viewHolder.tvCity);
    }

    /**
     * Requires all four coordinate strings to be non-empty and every parsed value to be above
     * zero; an empty string or a coordinate of 0 or below hides the view. Otherwise the value from
     * DistanceUtil is divided by 1000 and truncated: 1500 gives "1km" and 800 gives "0km".
     */
    private void setLocation(AnchorEntity entity, TextView view) {
        if (!TextUtils.isEmpty(entity.getLat())
                && !TextUtils.isEmpty(entity.getLng())
                && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng())
                && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            double orderLat = Double.parseDouble(entity.getLat());
            double orderLng = Double.parseDouble(entity.getLng());
            double anchorLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
            double anchorLng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
            if (orderLat <= 0 || orderLng <= 0 || anchorLat <= 0 || anchorLng <= 0) {
                view.setVisibility(View.GONE);
            } else {
                // Arguments go longitude first, with the row user's pair before the signed-in
                // user's.
                double distanceMeters = DistanceUtil.getDistance(orderLng, orderLat, anchorLng, anchorLat);
                int distance = (int) (distanceMeters / 1000);
                view.setVisibility(View.VISIBLE);
                view.setText(distance + "km");
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor from the row layout's ids.
     */
    static class SearchViewHolder extends IViewHolder {
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvNick)
        TextView tvNick;
        @BindView(R.id.tvIdentify)
        TextView tvIdentify;
        @BindView(R.id.llNick)
        RelativeLayout llNick;
        @BindView(R.id.tvSignature)
        TextView tvSignature;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvCity)
        TextView tvCity;

        SearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
