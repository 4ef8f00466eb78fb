/*
 * Lists withdrawal amounts (CashConfig) as buttons and tracks one selected position. Callers set
 * the selection, and setSelectPosition redraws every row so that the previous and the new
 * selection both change their look. Row clicks go to the item click listener from
 * BaseRecyclerAdapter.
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
import com.obsato.entity.CashConfig;
import com.obsato.tonight.R;

public class CashAdapter extends BaseRecyclerAdapter<CashConfig> {

    /**
     * -1 means nothing is selected, since no row has that position.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash, parent, false);
        final IViewHolder viewHolder = new CashViewHolder(itemLayout);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because holders are reused. A negative value, as for a holder
                // with no current position, is ignored before data is indexed.
                int position = viewHolder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                CashConfig item = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {
        CashConfig item = data.get(position);
        ((CashViewHolder) holder).tvCash.setText(String.valueOf(item.getMoney() / 100));
        // Background and text colour are both set in each branch, because a recycled holder would
        // otherwise keep the previous row's look.
        if (position == selectPosition) {
            ((CashViewHolder) holder).tvCash.setBackgroundResource(R.drawable.bg_item_withdraw_selected);
            ((CashViewHolder) holder).tvCash.setTextColor(ContextCompat.getColor(((CashViewHolder) holder).tvCash.getContext(), R.color.recharge_item_selected));
        } else {
            ((CashViewHolder) holder).tvCash.setBackgroundResource(R.drawable.bg_item_withdraw_normal);
            ((CashViewHolder) holder).tvCash.setTextColor(ContextCompat.getColor(((CashViewHolder) holder).tvCash.getContext(), R.color.user_name));
        }
    }

    static class CashViewHolder extends IViewHolder {
        @BindView(R.id.tvCash)
        TextView tvCash;

        CashViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
