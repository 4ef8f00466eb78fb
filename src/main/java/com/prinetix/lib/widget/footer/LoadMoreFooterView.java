/*
 * Stacks three children in a FrameLayout: a spinner row, an error label and an end label.
 * setStatus shows at most one of them, and GONE hides all three. The status is kept in mStatus so
 * canLoadMore can tell the list whether another page may be asked for.
 */
package com.prinetix.lib.widget.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of an IRecyclerView list: nothing (GONE), a spinner (LOADING), "no more" text
 * (THE_END) or an error text (ERROR). More may be asked for only in GONE and ERROR.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    /**
     * Starts as GONE, matching the setStatus call that ends the constructor.
     */
    private Status mStatus = Status.GONE;
    private final View loadingView;
    private final TextView errorView;
    private final TextView theEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        loading.setPadding(0, pad, 0, pad);
        loading.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView loadingText = text(context, "正在加载...");
        loadingText.setPadding(dp(8), 0, 0, 0);
        loading.addView(loadingText);
        // The whole row, spinner and label together, is what LOADING shows and hides.
        loadingView = loading;
        errorView = text(context, "加载失败");
        errorView.setPadding(0, pad, 0, pad);
        theEndView = text(context, "没有更多了");
        theEndView.setPadding(0, pad, 0, pad);

        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(theEndView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // No label shows until a status is set.
        setStatus(Status.GONE);
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.parseColor("#999999"));
        // A plain float size is in sp.
        t.setTextSize(13);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    public void setStatus(Status status) {
        mStatus = status;
        // Each status makes at most one child visible: LOADING, ERROR and THE_END show their own
        // view, and GONE shows none.
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : View.GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : View.GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : View.GONE);
    }

    public boolean canLoadMore() {
        // LOADING blocks a second request while one is running, and THE_END stops paging. ERROR
        // allows a retry, and GONE is the idle state.
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
