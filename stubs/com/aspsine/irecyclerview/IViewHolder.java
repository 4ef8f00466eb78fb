// Stand-in for com.aspsine:irecyclerview (not served): view holder of an adapter shown in an
// IRecyclerView, whose first two rows are the refresh header and the header container.
package com.aspsine.irecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class IViewHolder extends RecyclerView.ViewHolder {

    public IViewHolder(View itemView) {
        super(itemView);
    }

    /** Position in the app's adapter (the IRecyclerView position less its two header rows). */
    public final int getIAdapterPosition() {
        return getAdapterPosition() - 2;
    }
}
