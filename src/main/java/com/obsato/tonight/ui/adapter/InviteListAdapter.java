/*
 * Lists invited users in a recycler list. Each InviteDataItem shows the invitee's nickname and
 * avatar, a recharge amount with one share figure, and an income amount with another share figure.
 * Click handling is attached once per holder in onCreateViewHolder. It looks up the holder's
 * current position at click time and forwards position, item and view to mOnItemClickListener.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.InviteDataItem;
import com.obsato.tonight.R;
import com.obsato.tonight.util.NumberUtil;
import com.lzy.widget.CircleImageView;

public class InviteListAdapter extends BaseRecyclerAdapter<InviteDataItem> {
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite, parent, false);
        final InviteViewHolder viewHolder = new InviteViewHolder(viewGroup);
        // The listener is set at creation rather than on every bind. Reading the position on each
        // click makes a reused holder report the row it currently shows.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A negative position means the holder is not tied to a row at the moment, so the
                // click is dropped.
                if (position < 0) {
                    return;
                }
                InviteDataItem item = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, v);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder viewHolder, int position) {
        InviteViewHolder holder = (InviteViewHolder) viewHolder;
        InviteDataItem item = data.get(position);
        // user_info is used without a null check, so every item must carry one for the nickname
        // and avatar.
        AnchorEntity user_info = item.getUser_info();
        holder.tvInviteNick.setText(user_info.getNick());
        GlideImageLoader.loadImage(user_info.getPortrait(), R.drawable.default_head, holder.ivInviteAvatar);

        // Each amount goes through NumberUtil.formatNumber and is then wrapped in a fixed text
        // prefix and suffix.
        holder.tvRechargeMoney.setText("充值" + NumberUtil.formatNumber(item.getOrder_money()) + "元");
        holder.tvRechargeIncome.setText("分成" + NumberUtil.formatNumber(item.getInviter_income_recharge()) + "元");

        // Unlike the other three amounts, the money total is formatted with a second argument of
        // 100.
        holder.tvIncomeMoney.setText("收入" + NumberUtil.formatNumber(item.getMoney_total(),100) + "元");
        holder.tvIncomeShare.setText("分成" + NumberUtil.formatNumber(item.getInviter_income_consume()) + "元");
    }

    static class InviteViewHolder extends IViewHolder {
        CircleImageView ivInviteAvatar;
        TextView tvInviteNick;
        TextView tvRechargeMoney;
        TextView tvRechargeIncome;
        TextView tvIncomeMoney;
        TextView tvIncomeShare;

        /**
         * Views are looked up directly by id. findViewById returns null for an id missing from
         * item_invite, and such a field would then fail in onBindViewHolder.
         */
        InviteViewHolder(View itemView) {
            super(itemView);
            ivInviteAvatar = (CircleImageView) itemView.findViewById(R.id.ivInviteAvatar);
            tvInviteNick=  (TextView) itemView.findViewById(R.id.tvInviteNick);
            tvRechargeMoney=  (TextView) itemView.findViewById(R.id.tvRechargeMoney);
            tvRechargeIncome=  (TextView) itemView.findViewById(R.id.tvRechargeIncome);
            tvIncomeMoney=  (TextView) itemView.findViewById(R.id.tvIncomeMoney);
            tvIncomeShare=  (TextView) itemView.findViewById(R.id.tvIncomeShare);
        }
    }
}
