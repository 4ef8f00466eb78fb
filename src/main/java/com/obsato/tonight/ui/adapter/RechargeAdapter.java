/*
 * Shows recharge packages in a list adapter, each row giving a coin count and a price, and tracks
 * one selected row. getView reuses convertView together with its tagged ViewHolder and styles the
 * selected row differently. On a tap it stores the new selection, redraws every row and tells the
 * listener the item, position and displayed money. selectedPosition is an int field, so row 0 is
 * the selected one until a tap or a setSelectedPosition call changes it.
 */
package com.obsato.tonight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.obsato.entity.RechargeItem;
import com.obsato.tonight.R;

import java.util.List;

public class RechargeAdapter extends BaseListAdapter<RechargeItem> {

    /**
     * Optional; taps still change the selection when it is null.
     */
    IOnSelectRechargeItemListener listener;

    public RechargeAdapter.IOnSelectRechargeItemListener getListener() {
        return listener;
    }

    public void setListener(RechargeAdapter.IOnSelectRechargeItemListener listener) {
        this.listener = listener;
    }

    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public RechargeAdapter(Context context, List<RechargeItem> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RechargeAdapter.ViewHolder holder;

        if (convertView == null) {

            // Inflated without a parent. The holder is stored as the view's tag so that recycled
            // views skip the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge, null, false);
            holder = new RechargeAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RechargeAdapter.ViewHolder) convertView.getTag();
        }

        RechargeItem item = listData.get(position);
        // The price is divided by 100 and floored to whole units. For example, 650 gives 6.0,
        // shown as "￥6.0" because String.valueOf on a double keeps the decimal.
        double money = (Math.floor(item.getPrice() / 100));

        holder.tvItemCoin.setText(String.valueOf(item.getCoin()) + "钻");
        holder.tvItemMoney.setText("￥" + String.valueOf(money));
        if (getSelectedPosition() == position) {
            holder.llItemContent.setBackgroundResource(R.drawable.bg_item_recharge_selected);
            holder.tvItemCoin.setTextColor(ContextCompat.getColor(context, R.color.recharge_item_selected));
            holder.tvItemMoney.setTextColor(ContextCompat.getColor(context, R.color.recharge_item_selected));
        } else {
            holder.llItemContent.setBackgroundResource(R.drawable.bg_item_recharge_normal);
            holder.tvItemCoin.setTextColor(ContextCompat.getColor(context, R.color.nick));
            holder.tvItemMoney.setTextColor(ContextCompat.getColor(context, R.color.income_tip));
        }
        // A new listener is set on every bind so the captured position and money match the row now
        // shown. The full refresh restyles both the old and the new selected rows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                notifyDataSetChanged();
                if (listener != null)
                    listener.onSelected(listData.get(position), position, money);
            }
        });
        return convertView;
    }

    public interface IOnSelectRechargeItemListener {
        void onSelected(RechargeItem item, int position, double money);
    }

    static class ViewHolder {
        @BindView(R.id.llItemContent)
        LinearLayout llItemContent;
        @BindView(R.id.tvItemCoin)
        TextView tvItemCoin;
        @BindView(R.id.tvItemMoney)
        TextView tvItemMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
