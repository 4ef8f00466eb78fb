package com.prinetix.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list; subclasses only write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> listData;

    public BaseListAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
    }

    /** Replaces the list and redraws. */
    public void setListData(List<T> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
