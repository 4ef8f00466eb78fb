/*
 * Keeps an adapter's rows in one backing list and turns replacing, appending and clearing that
 * list into RecyclerView change notifications. Subclasses supply the view holders and read rows
 * from the same list.
 */
package com.prinetix.lib.base;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D>
        extends RecyclerView.Adapter<IViewHolder> {
    protected List<D> data = new ArrayList<>();
    protected OnItemClickListener<D> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<D> listener) {
        mOnItemClickListener = listener;
    }

    public void setList(List<D> list) {
        data.clear();
        append(list);
    }

    /**
     * Returns the backing list itself, so changes made through it send no notifications.
     */
    public List<D> getList() {
        return data;
    }

    /**
     * With rows already present and a non-empty batch, only the new range is announced. For
     * example, 10 rows plus 5 gives notifyItemRangeInserted(10, 5). An empty start or an empty
     * batch falls back to a full change.
     */
    public void append(List<D> addedList) {
        final int start = data.size();
        final int added = addedList.size();
        data.addAll(addedList);

        if (start > 0 && added > 0) {
            notifyItemRangeInserted(start, added);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
