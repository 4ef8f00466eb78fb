/*
 * Shows an invitation leaderboard in list order. Each row gets its rank, nickname, user id text,
 * invite count and formatted total invite income. Even positions get a shaded background and the
 * first three positions get red rank text. Clicks go through a listener attached once per holder,
 * which resolves the current position and hands the item to mOnItemClickListener.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.obsato.entity.InviteDataItem;
import com.obsato.tonight.R;
import com.obsato.tonight.util.GlobalContext;
import com.obsato.tonight.util.NumberUtil;

public class InviteRankingAdapter extends BaseRecyclerAdapter<InviteDataItem> {
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_ranking, parent, false);
        final InviteViewHolder viewHolder = new InviteViewHolder(viewGroup);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A negative adapter position means no row is bound, so the click is ignored.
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
        // Positions 0, 2, 4 and so on get the shaded colour, which gives alternating stripes.
        if (position%2 == 0){
           holder.ll_iem_rank.setBackgroundColor(GlobalContext.getResources().getColor(R.color.share_color));
        }
        // Positions 0 to 2 are the top three, shown as ranks 1 to 3.
        if (position <=2){
            holder.item_nmb.setTextColor(GlobalContext.getResources().getColor(R.color.red));
        }
        // Neither style branch above resets its colour. Marking the holder non-recyclable keeps
        // each holder's stripe and red text tied to one row.
        holder.setIsRecyclable(false);
        // Rank is position + 1, so position 0 shows "1".
        holder.item_nmb.setText(String.valueOf(position + 1));
        holder.item_user_name.setText(item.getNick());
        holder.item_user_nmb.setText(item.getS_uid());
        // Appending an empty string turns the count into text. An int passed straight to setText
        // would be treated as a string resource id.
        holder.item_invite_nmb.setText(item.getInvite_count()+"");
        // The income uses the two-argument formatNumber call with 100, like the money total in
        // InviteListAdapter, followed by a fixed suffix.
        holder.item_money.setText(NumberUtil.formatNumber(item.getInvite_income_money_total(),100) + "元");
    }

    static class InviteViewHolder extends IViewHolder {
        TextView item_nmb;
        TextView item_user_name;
        TextView item_user_nmb;
        TextView item_invite_nmb;
        TextView item_money;
        LinearLayout ll_iem_rank;


        InviteViewHolder(View itemView) {
            super(itemView);
            ll_iem_rank = (LinearLayout) itemView.findViewById(R.id.ll_iem_rank);
            item_nmb= (TextView) itemView.findViewById(R.id.item_nmb);
            item_user_name= (TextView) itemView.findViewById(R.id.item_user_name);
            item_user_nmb= (TextView) itemView.findViewById(R.id.item_user_nmb);
            item_invite_nmb= (TextView) itemView.findViewById(R.id.item_invite_nmb);
            item_money= (TextView) itemView.findViewById(R.id.item_money);

        }
    }
}
