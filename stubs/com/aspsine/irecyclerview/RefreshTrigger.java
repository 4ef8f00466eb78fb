// Stand-in for com.aspsine:irecyclerview (not served): what a refresh header view is told while the
// list is pulled, refreshing, and back at rest.
package com.aspsine.irecyclerview;

public interface RefreshTrigger {
    /** The header is pulled down by moved pixels; refreshing starts on release at threshold. */
    void onMove(int moved, int threshold);

    void onRefresh();

    void onReset();
}
