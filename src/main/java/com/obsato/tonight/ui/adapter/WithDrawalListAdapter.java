/*
 * Shows withdrawal records in a recycler list; each row shows when the withdrawal finished, the
 * amount in yuan and a coloured status. onCreateViewHolder inflates a row and attaches one click
 * listener. That listener looks up the record at the holder's current position and passes it to
 * the item click listener if one is set. onBindViewHolder fills the row from the record at its
 * position in the base adapter's data list.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.obsato.entity.WithDrawalRecord;
import com.obsato.tonight.R;
import com.obsato.tonight.util.NumberUtil;
import com.xgr.utils.DateUtils;

import java.util.Date;

public class WithDrawalListAdapter extends BaseRecyclerAdapter<WithDrawalRecord> {
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawal_record, parent, false);
        final IViewHolder viewHolder = new WithDrawalViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at creation, so the listener follows the
                // row as it is reused. A negative value means the holder has no current position,
                // and the click is ignored.
                int index = viewHolder.getIAdapterPosition();
                if (index < 0) {
                    return;
                }
                WithDrawalRecord recharge = data.get(index);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index, recharge, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        WithDrawalRecord gold = data.get(position);
        WithDrawalViewHolder viewHolder = (WithDrawalViewHolder) holder;
        // finish_ts is in seconds. Multiplying by 1000L gives milliseconds for Date, and the long
        // operand stops an int timestamp from overflowing; for example, 1000000000 becomes
        // 1000000000000.
        viewHolder.tvWithDrawalTime.setText(DateUtils.formatDate(new Date(gold.getFinish_ts() * 1000L), "yyyy-MM-dd HH:mm"));
        viewHolder.tvWithDrawalMoney.setText(NumberUtil.formatNumber(gold.getMoney()) + "元");

        int statusFlag = gold.getStatus();//1：已经到账，-1：提现失败，其他：处理中
        // Only -1 and 1 have their own text and colour; any other status, 0 included, shows as in
        // progress.
        switch (statusFlag) {
            case -1:
                viewHolder.tvWithDrawalStatus.setText("提现失败");
                viewHolder.tvWithDrawalStatus.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.status_fail));
                break;
            case 1:
                viewHolder.tvWithDrawalStatus.setText("已到帐");
                viewHolder.tvWithDrawalStatus.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.status_success));
                break;
            default:
                viewHolder.tvWithDrawalStatus.setText("处理中");
                viewHolder.tvWithDrawalStatus.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.status_handling));
                break;
        }
    }

    /**
     * Extends IViewHolder so it fits the base recycler adapter. The fields are bound by
     * ButterKnife after super has stored the item view.
     */
    static class WithDrawalViewHolder extends IViewHolder {
        @BindView(R.id.tvWithDrawalTitle)
        TextView tvWithDrawalTitle;
        @BindView(R.id.tvWithDrawalTime)
        TextView tvWithDrawalTime;
        @BindView(R.id.tvWithDrawalType)
        TextView tvWithDrawalType;
        @BindView(R.id.tvWithDrawalMoney)
        TextView tvWithDrawalMoney;
        @BindView(R.id.tvWithDrawalStatus)
        TextView tvWithDrawalStatus;

        WithDrawalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
