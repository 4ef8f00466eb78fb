/*
 * Builds a title bar in code as a RelativeLayout with four children: a back image pinned left, a
 * single-line centred title, a right-hand container and a bottom divider. The back image finishes
 * the activity found by unwrapping the view's context. The right container holds one view at a
 * time, swapped by setRight. rightListener is remembered so a text option added later picks it up,
 * while a button given to setRightView keeps its own listener until setRightViewListener is called
 * again. The title comes from the first of three layout attributes that is set.
 */
package com.prinetix.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.R;

/**
 * Title bar: a back arrow on the left (closes the screen), the title in the middle, an optional
 * option text or button on the right and a divider line at the bottom. In a layout the title can be
 * given as android:text (or android:title, or android:contentDescription).
 */
public class NavigationBar extends RelativeLayout {

    private final ImageView backView;
    private final TextView titleView;
    private final FrameLayout rightContainer;
    private final View divider;
    /**
     * The view now in rightContainer, or null before any option is set; setRightViewListener
     * attaches to it at once.
     */
    private View rightView;
    /**
     * The last listener passed to setRightViewListener, reused by each later setNavOptions; may be
     * null.
     */
    private View.OnClickListener rightListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48dp, rounded to the nearest pixel by dp.
        setMinimumHeight(dp(48));

        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setImageResource(R.drawable.ic_nav_back);
        backView.setPadding(dp(12), 0, dp(12), 0);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the activity, so it is unwrapped. If
                // no activity is found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) activity.finish();
            }
        });
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(backView, backLp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, whatever the widths of the back and right views.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        rightContainer = new FrameLayout(context);
        rightContainer.setPadding(0, 0, dp(12), 0);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightContainer, rightLp);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Half a dp can round to 0 px, so it is kept at 1 or more. At density 0.75, 0.375+0.5
        // truncates to 0 and becomes 1. At density 3 it is 2px.
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        dividerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerLp);

        if (attrs != null) {
            // text, then title, then contentDescription are tried, and the first one set wins. If
            // none is set, the title stays empty.
            CharSequence title = readText(context, attrs, android.R.attr.text);
            if (title == null) title = readText(context, attrs, android.R.attr.title);
            if (title == null) title = readText(context, attrs, android.R.attr.contentDescription);
            if (title != null) titleView.setText(title);
        }
    }

    private static CharSequence readText(Context context, AttributeSet attrs, int attr) {
        // The array holds one attribute, so index 0 is that attribute. Recycling in finally
        // returns the TypedArray even if getText throws.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return a.getText(0);
        } finally {
            a.recycle();
        }
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext links until an Activity turns up. A chain that ends in a context
        // that is not a wrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows a text option on the right. */
    public void setNavOptions(String text) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        option.setTextColor(Color.parseColor("#333333"));
        option.setGravity(Gravity.CENTER);
        setRight(option);
        // Attached after setRight, so a listener set earlier applies to the new text option.
        if (rightListener != null) option.setOnClickListener(rightListener);
    }

    /** Shows the given button on the right, keeping its own click listener. */
    public void setRightView(Button button) {
        setRight(button);
    }

    /** Click listener of the right option. */
    public void setRightViewListener(View.OnClickListener listener) {
        rightListener = listener;
        // Takes effect on the current right view at once. A later setNavOptions reuses it too, but
        // setRightView does not.
        if (rightView != null) rightView.setOnClickListener(listener);
    }

    private void setRight(View view) {
        // The previous right view is dropped, so only one shows at a time.
        rightContainer.removeAllViews();
        rightView = view;
        // addView rejects a view that still has a parent, so the view is detached from any earlier
        // parent first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        rightContainer.addView(view);
    }

    private int dp(float v) {
        // Converts dp to pixels, rounded to nearest. 12dp at density 2.75 gives 33+0.5, which
        // truncates to 33.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
