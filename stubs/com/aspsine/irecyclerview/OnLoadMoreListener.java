// Stand-in for com.aspsine:irecyclerview (not served): load-more callback; the argument is the
// list's load-more footer view.
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
