/*
 * Shows the gift quantity choices from GiftCount.getGiftCount() and tracks which one the user
 * picked. getView fills each row from listData and gives the row at selectIndex a highlight
 * background. It also installs a click listener that moves selectIndex, reports the item through
 * IOnSelectListener and asks the AdapterLinearLayout to redraw. getSelectGiftCount reads the
 * current pick back from that same index.
 */
package com.obsato.tonight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.obsato.entity.GiftCount;
import com.obsato.tonight.R;
import com.xgr.uikit.AdapterLinearLayout;

public class GiftCountAdapter extends BaseListAdapter<GiftCount> {
    /**
     * Holds the highlighted row's position. It starts at 0, so the first entry counts as selected
     * until a click changes it.
     */
    private int selectIndex = 0;
    private AdapterLinearLayout mAdapterLinearLayout;

    public GiftCountAdapter(Context context,AdapterLinearLayout adapterLinearLayout) {
        super(context, GiftCount.getGiftCount());
        mAdapterLinearLayout = adapterLinearLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are reused through the tag, so a holder is built only when a new view is inflated.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_count, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GiftCount item = listData.get(position);
        viewHolder.tvGiftCount.setText(String.valueOf(item.getCount()));
        viewHolder.tvGiftCountName.setText(item.getCountName());

        // Both branches set the background, because a reused row may still carry an earlier
        // highlight. Passing 0 removes it.
        if (selectIndex == position) {
            viewHolder.giftCountContainer.setBackgroundResource(R.drawable.bg_item_gift_count);
        } else {
            viewHolder.giftCountContainer.setBackgroundResource(0);
        }

        convertView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // position is fixed per getView call, so clicking the third row sets selectIndex
                // to 2.
                selectIndex = position;
                if (mListener != null) {
                    mListener.onSelect(item);
                }

                // Only getView repaints backgrounds, so without this redraw the old highlight
                // stays on screen.
                mAdapterLinearLayout.notifyDataChanged();

            }
        });


        return convertView;
    }

    /**
     * 获取当前选择的礼物数量
     */
    public GiftCount getSelectGiftCount() {

        // This throws when listData has fewer than selectIndex + 1 entries, for example when it is
        // empty.
        return listData.get(selectIndex);
    }

    static class ViewHolder {
        @BindView(R.id.tvGiftCount)
        TextView tvGiftCount;

        @BindView(R.id.tvGiftCountName)
        TextView tvGiftCountName;

        @BindView(R.id.giftCountContainer)
        LinearLayout giftCountContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional; while it is null, clicks still move the selection but nothing is notified.
     */
    private IOnSelectListener mListener;

    public void setOnSelectListener(IOnSelectListener listener) {
        mListener = listener;
    }

    public interface IOnSelectListener {
        void onSelect(GiftCount giftCount);
    }
}
