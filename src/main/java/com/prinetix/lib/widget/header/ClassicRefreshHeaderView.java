/*
 * Builds a centred row of a small spinner and a grey status label, and updates them from the
 * RefreshTrigger callbacks. The spinner shows only during onRefresh and is hidden while pulling
 * and after reset. While pulling, the label's wording depends on the distance pulled against the
 * threshold.
 */
package com.prinetix.lib.widget.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;

/**
 * Pull-to-refresh header: "下拉刷新" while pulled, "释放立即刷新" once far enough, a spinner with
 * "正在刷新..." while refreshing.
 */
public class ClassicRefreshHeaderView extends LinearLayout implements RefreshTrigger {

    private final ProgressBar progressBar;
    private final TextView statusText;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        statusText = new TextView(context);
        statusText.setTextColor(Color.parseColor("#999999"));
        statusText.setPadding(pad / 2, 0, 0, 0);
        addView(statusText);
        // Sets the starting state, so the pull prompt shows before any callback.
        onReset();
    }

    @Override
    public void onMove(int moved, int threshold) {
        progressBar.setVisibility(GONE);
        // Reaching the threshold already counts as far enough: 100 of 100 shows the release text,
        // 99 shows the pull text.
        statusText.setText(moved >= threshold ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefresh() {
        // The spinner reappears only here and is hidden again by the next onMove or onReset.
        progressBar.setVisibility(VISIBLE);
        statusText.setText("正在刷新...");
    }

    @Override
    public void onReset() {
        progressBar.setVisibility(GONE);
        statusText.setText("下拉刷新");
    }
}
