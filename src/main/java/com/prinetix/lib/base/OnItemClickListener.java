package com.prinetix.lib.base;

import android.view.View;

/**
 * Item click callback of BaseRecyclerAdapter: the adapter position, its item and the clicked view.
 */
public interface OnItemClickListener<D> {
    void onItemClick(int position, D data, View view);
}
