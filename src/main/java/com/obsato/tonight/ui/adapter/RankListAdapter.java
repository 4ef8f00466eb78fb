/*
 * Feeds a ranking list, one row per ranked user with a position number, avatar, nickname, score
 * and follow button. Row clicks go to the inherited item-click listener, avatar clicks open the
 * user detail screen, and follow clicks call FollowManager with the fragment given at
 * construction. mType is fixed when the adapter is built and only picks the label put before the
 * score: 0 chooses the first label and any other value the second. After a follow succeeds, the
 * row's follow info is marked and the whole list is redrawn so the button disappears.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RankData;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.FollowManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.fragment.RankListFragment;
import com.lzy.widget.CircleImageView;

public class RankListAdapter extends BaseRecyclerAdapter<RankData.RankPageData.RankListData> {

    /**
     * Handed to FollowManager.followUser as the host of the follow request.
     */
    private RankListFragment fragment;
    private int mType;

    public RankListAdapter(RankListFragment fragment, int type) {
        this.fragment = fragment;
        this.mType = type;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
        final IViewHolder viewHolder = new RankViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured, because the holder may
                // have been rebound to another row. A negative value means the holder is no longer
                // in the adapter, and the click is dropped.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RankData.RankPageData.RankListData data = RankListAdapter.this.data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, data, view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {

        final RankData.RankPageData.RankListData item = data.get(position);

        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        // Numbering starts three places past the row's 1-based position: position 0 shows "4" and
        // position 6 shows "10".
        rankViewHolder.tvRankOrder.setText(String.valueOf(position + 1 + 3));
        // If a row's user_info is null, its name and score are cleared, the default avatar is shown
        // without a click action, and the follow button is hidden.
        if (item.getUser_info() != null) {
            rankViewHolder.tvRankName.setText(item.getUser_info().getNick());
            if (mType == 0) {
                rankViewHolder.tvRankCoin.setText("魅力值 " + item.getScore());
            } else {
                rankViewHolder.tvRankCoin.setText("消费值 " + item.getScore());
            }

            GlideImageLoader.loadImage(item.getUser_info().getPortrait(), R.drawable.default_head, rankViewHolder.ivRankAvatar);

            rankViewHolder.ivRankAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnchorEntity anchorEntity = new AnchorEntity();
                    anchorEntity.setUid(item.getUid());
                    UserDetailActivity.start(v.getContext(), anchorEntity);
                }
            });
            // The button is hidden when the user is already followed (is_followed equal to 1) or
            // the row is the signed-in user. Otherwise it is shown and given a fresh click
            // handler, since a recycled holder keeps the previous row's listener.
            if (item.getFollow_info().getIs_followed() == 1 || UserManager.ins().isMySelf(item.getUid())) {
                rankViewHolder.tvRankFollow.setVisibility(View.GONE);
            } else {
                rankViewHolder.tvRankFollow.setVisibility(View.VISIBLE);
                rankViewHolder.tvRankFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FollowManager.followUser(fragment, UserManager.ins().getUid(), item.getUid(), new FollowManager.IOnFollowListener() {
                            @Override
                            public void onFollow(boolean isFollow) {
                                // Marking the item and refreshing every row makes the next bind of
                                // this row take the hidden-button branch above.
                                item.getFollow_info().setIs_followed(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

            }
        } else {
            rankViewHolder.tvRankName.setText("");
            rankViewHolder.tvRankCoin.setText("");
            rankViewHolder.ivRankAvatar.setImageResource(R.drawable.default_head);
            rankViewHolder.ivRankAvatar.setOnClickListener(null);
            rankViewHolder.tvRankFollow.setVisibility(View.GONE);
            rankViewHolder.tvRankFollow.setOnClickListener(null);
        }
    }

    /**
     * Holds the five row views, which ButterKnife.bind fills in the constructor from the ids in
     * item_rank.
     */
    static class RankViewHolder extends IViewHolder {

        @BindView(R.id.tvRankOrder)
        TextView tvRankOrder;
        @BindView(R.id.ivRankAvatar)
        CircleImageView ivRankAvatar;
        @BindView(R.id.tvRankName)
        TextView tvRankName;
        @BindView(R.id.tvRankCoin)
        TextView tvRankCoin;
        @BindView(R.id.tvRankFollow)
        TextView tvRankFollow;

        RankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
