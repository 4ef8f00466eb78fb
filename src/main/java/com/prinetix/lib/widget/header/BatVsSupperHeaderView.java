/*
 * Builds a padded light-grey strip with a centred 28dp spinner and drives it through the
 * RefreshTrigger callbacks. onMove makes the spinner determinate and rotates it by the pull
 * distance. onRefresh and onReset put it back to indeterminate with no rotation.
 */
package com.prinetix.lib.widget.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.aspsine.irecyclerview.RefreshTrigger;

/**
 * The other refresh header style (root of layout_irecyclerview_refresh_header): a spinner that
 * turns as the list is pulled and spins while refreshing.
 */
public class BatVsSupperHeaderView extends FrameLayout implements RefreshTrigger {

    private final ProgressBar progressBar;

    public BatVsSupperHeaderView(Context context) {
        this(context, null);
    }

    public BatVsSupperHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatVsSupperHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // Puts the spinner in its idle state before any callback.
        onReset();
    }

    @Override
    public void onMove(int moved, int threshold) {
        progressBar.setIndeterminate(false);
        // One full turn at the threshold: moved 50 of 100 gives 180 degrees, and 200 gives 720.
        // Math.max keeps a threshold of 0 from giving an infinite angle.
        progressBar.setRotation(360f * moved / Math.max(1, threshold));
    }

    @Override
    public void onRefresh() {
        // The rotation left by pulling is cleared before spinning.
        progressBar.setRotation(0);
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onReset() {
        progressBar.setRotation(0);
        progressBar.setIndeterminate(true);
    }
}
