/*
 * Shows anchors (AnchorEntity) in a RecyclerView, with nickname, signature, price, cover image,
 * online status and city with distance on each row. The adapter keeps a voucher count set from
 * outside. Changing it redraws every row, and while it is positive the price shows free minutes
 * instead of the star price. A row click goes to the item click listener from BaseRecyclerAdapter.
 * The video button either opens the current user's own detail page or asks the owning
 * AnchorListFragment to start a call. Distance is computed from the anchor's coordinates and the
 * current user's coordinates held by UserManager.
 */
package com.obsato.tonight.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.fragment.AnchorListFragment;
import com.obsato.tonight.util.DistanceUtil;

public class AnchorListAdapter extends BaseRecyclerAdapter<AnchorEntity> {

    /**
     * Free voucher minutes. 0 means none, and any positive value overrides every row's star price.
     */
    private int mVoucherCount = 0;
    /**
     * Receives video call requests. If it is null, the video button does nothing for other users'
     * rows.
     */
    private AnchorListFragment mFragment;

    public AnchorListAdapter(AnchorListFragment fragment) {
        mFragment = fragment;
    }

    public int getmVoucherCount() {
        return mVoucherCount;
    }

    public void setmVoucherCount(int mVoucherCount) {
        this.mVoucherCount = mVoucherCount;
        // Redraws all rows, because every row's price text depends on this count.
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor, parent, false);
        final IViewHolder viewHolder = new AnchorHolder(itemLayout);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is reused for other rows.
                // A negative position is ignored before data is indexed.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                AnchorEntity item = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {
        final AnchorEntity item = data.get(position);
        // user_type 1 shows the identify tag and any other value hides it. Both cases must be set
        // explicitly, because a recycled holder keeps the previous row's visibility.
        if (item.getUser_type() == 1) {
            ((AnchorHolder) holder).tvIdentify.setVisibility(View.VISIBLE);
        } else {
            ((AnchorHolder) holder).tvIdentify.setVisibility(View.GONE);
        }
        ((AnchorHolder) holder).nick.setText(item.getNick());
        ((AnchorHolder) holder).signature.setText("Ta说：\"" + item.getSignature() + "\"");
        // Vouchers take priority over the star price. With no vouchers and no star info, both
        // price texts are cleared.
        if (mVoucherCount > 0){
            //先使用的代金券
            ((AnchorHolder) holder).tvPrice.setText("免费");
            ((AnchorHolder) holder).tvPriceDesc.setText(mVoucherCount + "分钟");
        } else if (item.getStar_info() != null){
            ((AnchorHolder) holder).tvPrice.setText(""+item.getStar_info().getPrice());
            ((AnchorHolder) holder).tvPriceDesc.setText("钻石/分钟");
        } else {
            ((AnchorHolder) holder).tvPrice.setText("");
            ((AnchorHolder) holder).tvPriceDesc.setText("");
        }
        // For gender 2 with user_type 0, a local default cover drawable is used as both the image
        // and the placeholder instead of the portrait. Every other row loads its portrait with no
        // placeholder (0). All covers get corner radius 12.
        if (item.getGender() == 2 && item.getUser_type() == 0) {
            int placeResId = R.drawable.image_default_cover_female;
            if (item.getGender() == 1) {
                placeResId = R.drawable.image_default_cover_male;
            }
            GlideImageLoader.loadRoundRectImage(placeResId, 12, placeResId, ((AnchorHolder) holder).ivCover);
        } else {
            GlideImageLoader.loadRoundRectImage(item.getPortrait(), 12, 0, ((AnchorHolder) holder).ivCover);
        }
        ((AnchorHolder) holder).llVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on each bind so that it captures this row's item. Tapping
                // the button on your own row opens the detail page instead of starting a call with
                // yourself.
                if (UserManager.ins().isMySelf(item.getUid())) {
                    UserDetailActivity.start(((AnchorHolder) holder).itemView.getContext(), item);
                } else {
                    beginVideoCall(item);
                }
            }
        });
        String status = "";
        // Default background for the video and voice states; the other branches replace it.
        int bgResId = R.drawable.bg_status_anchor_video;
        // online_status 0 means online, and in_video then picks the label: 1 video, 2 voice, 3
        // video off with the offline background, anything else plain online. Any other
        // online_status shows offline. getStatus_info must be non-null here.
        if (item.getStatus_info().getOnline_status() == 0) {
            if (item.getStatus_info().getIn_video() == 1) {
                status = "视频中";
            } else if (item.getStatus_info().getIn_video() == 2) {
                status = "语音中";
            } else if (item.getStatus_info().getIn_video() == 3) {
                status = "视频关闭";
                bgResId = R.drawable.bg_status_anchor_offline;
            } else {
                status = "在线";
                bgResId = R.drawable.bg_status_anchor_online;
            }
        } else {
            status = "离线";
            bgResId = R.drawable.bg_status_anchor_offline;
        }
        ((AnchorHolder) holder).vStatus.setBackgroundResource(bgResId);
        ((AnchorHolder) holder).tvStatus.setText(status);
        // The location text is shown only when a city is set. A distance over 10 km is shown in
        // whole km, for example 25 km. Anything else, including the 0 returned for missing
        // coordinates, shows as under 10 km.
        if (!TextUtils.isEmpty(item.getCity())) {
            ((AnchorHolder) holder).tvLocation.setVisibility(View.VISIBLE);
            if (getLocation(item) > 10) {
                ((AnchorHolder) holder).tvLocation.setText("·" + item.getCity() + " " + getLocation(item) + "km");
            } else {
                ((AnchorHolder) holder).tvLocation.setText("·" + item.getCity() + " 小于10km");
            }
        } else {
            ((AnchorHolder) holder).tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the whole-kilometre distance between the anchor and the current user. It returns 0
     * when any of the four coordinate strings is empty or any parsed value is not positive. A
     * non-numeric string makes parseDouble throw NumberFormatException.
     */
    private int getLocation(AnchorEntity item) {
        if (TextUtils.isEmpty(item.getLat()) || TextUtils.isEmpty(item.getLng())
                || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng())
                || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            return 0;
        }
        double toLat = Double.parseDouble(item.getLat());
        double toLng = Double.parseDouble(item.getLng());
        double fromLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
        double fromLng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
        // Zero or negative values are treated as unknown, so any point with a negative latitude or
        // longitude also yields 0.
        if (toLat <= 0 || toLng <= 0 || fromLat <= 0 || fromLng <= 0) {
            return 0;
        }
        // DistanceUtil receives each point's longitude before its latitude. Its result is divided
        // by 1000 and truncated by the cast, so 10999 gives 10.
        return (int) (DistanceUtil.getDistance(toLng, toLat, fromLng, fromLat) / 1000);
    }

    private void beginVideoCall(AnchorEntity anchor) {
        if (mFragment != null) {
            mFragment.beginVideoCall(anchor, 1);
        }
    }

    /**
     * Holds the row's views. ButterKnife.bind fills the annotated fields from itemView in the
     * constructor, so they are set before onBindViewHolder runs.
     */
    static class AnchorHolder extends IViewHolder {
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvNick)
        TextView nick;
        @BindView(R.id.tvSignature)
        TextView signature;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvPriceDesc)
        TextView tvPriceDesc;
        @BindView(R.id.llVideoBtn)
        LinearLayout llVideoBtn;
        @BindView(R.id.vStatus)
        View vStatus;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvLocation)
        TextView tvLocation;
        @BindView(R.id.tvIdentify)
        TextView tvIdentify;

        public AnchorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
