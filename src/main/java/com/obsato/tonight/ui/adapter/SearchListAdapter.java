/*
 * Renders AnchorEntity search results into item_anchor_search rows: nickname, signature, rounded
 * portrait, a combined last-seen and status line, a verification badge and a distance to the
 * current user. onCreateViewHolder inflates each row and sends taps to the inherited item-click
 * listener. onBindViewHolder fills the row and calls setLocation, which compares the anchor's
 * coordinates with those of the logged-in user from UserManager. Each branch of the bind sets its
 * view explicitly, so a recycled row keeps nothing from the entry it showed before.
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
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.DistanceUtil;
import com.xgr.utils.DateUtils;

public class SearchListAdapter extends BaseRecyclerAdapter<AnchorEntity>{

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anchor_search, parent, false);
        final IViewHolder viewHolder = new SearchViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Position is read when the tap happens, since the holder may have been rebound to
                // another row since creation; out-of-range values such as -1 are dropped.
                int pos = viewHolder.getIAdapterPosition();
                if (pos < 0 || pos >= data.size()) {
                    return;
                }
                AnchorEntity entity = data.get(pos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos, entity, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder viewHolder, int position) {
        AnchorEntity anchor = data.get(position);
        SearchViewHolder holder = (SearchViewHolder) viewHolder;
        holder.tvNick.setText(anchor.getNick());
        holder.tvSignature.setText(anchor.getSignature());
        GlideImageLoader.loadRoundRectImage(anchor.getPortrait(), 5, 0, holder.ivCover);

        String time = "";
        // The later of last_online_time and active_time is formatted, and a tie uses active_time;
        // for example 1700 against 1600 picks 1700.
        if (anchor.getLast_online_time() > anchor.getActive_time()) {
            //使用最后一次在线时间
            time = DateUtils.getLastLoginTime(anchor.getLast_online_time());
        } else {
            time = DateUtils.getLastLoginTime(anchor.getActive_time());
        }

        String status = "";
        // Online_status 0 counts as online and any other value gives the offline text. While
        // online, in_video 1, 2 and 3 pick the video, voice and video-off labels, and any other
        // value the plain online label.
        if (anchor.getStatus_info().getOnline_status() == 0) {
            //在线, 判断是否在通话中
            if (anchor.getStatus_info().getIn_video() == 1) {
                status = "视频中";
            } else if (anchor.getStatus_info().getIn_video() == 2) {
                status = "语音中";
            } else if (anchor.getStatus_info().getIn_video() == 3) {
                status = "视频关闭";
            } else {
                status = "在线";
            }
        } else {
            status = "离线";
        }
        // Time and status are joined with no separator into one text.
        holder.tvStatus.setText(time + status);
        // Only user_type 1 gets the verified badge colour and outline; every other type, including
        // 0, gets the gray unverified style.
        if (anchor.getUser_type() == 1) {
            holder.tvIdentify.setText("已认证");
            holder.tvIdentify.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.rank_title));
            holder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke);
        } else {
            holder.tvIdentify.setText("未认证");
            holder.tvIdentify.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray_cccccc));
            holder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke_gray);
        }

        setLocation(anchor, holder.tvCity);
    }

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

        SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A distance is shown only when the anchor and the current user both have non-empty latitude
     * and longitude strings and all four parsed values are above zero; in every other case tvCity
     * is hidden.
     */
    private void setLocation(final AnchorEntity entity, TextView tvCity) {
        if (!TextUtils.isEmpty(entity.getLat()) && !TextUtils.isEmpty(entity.getLng())) {
           //判断自己有没有定位信息, 有的话计算距离, 没有的话不显示
            if (!TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
                double targetLat = Double.parseDouble(entity.getLat());
                double targetLon = Double.parseDouble(entity.getLng());

                double myLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
                double myLon = Double.parseDouble(UserManager.ins().getUserEntity().getLng());

                if (!(targetLat <= 0) && !(targetLon <= 0) && !(myLat <= 0) && !(myLon <= 0)) {
                    // Arguments go longitude before latitude, with the anchor's pair before the
                    // user's own.
                    double distance = DistanceUtil.getDistance(targetLon, targetLat, myLon, myLat);
                    // Dividing by 1000 and then casting to int drops the fraction: 2750 becomes
                    // 2.75 and shows as 2km, and anything under 1000 shows as 0km.
                    distance /= 1000;
                    // Visibility is set back to VISIBLE because a recycled row may have been
                    // hidden by an earlier bind.
                    tvCity.setVisibility(View.VISIBLE);
                    tvCity.setText((int) distance + "km");
                } else {
                    tvCity.setVisibility(View.GONE);
                }
            } else {
                tvCity.setVisibility(View.GONE);
            }
        } else {
            tvCity.setVisibility(View.GONE);
        }
    }
}
