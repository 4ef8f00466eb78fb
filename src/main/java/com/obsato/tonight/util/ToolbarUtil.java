/*
 * Configures an AppCompat Toolbar through a fluent builder whose setters act on the toolbar at
 * once and return the same builder, so build adds nothing. The builder keeps the last title set,
 * and both setTitleCenter variants read it, so a title must be set before either is called. One
 * variant finds the toolbar's own title TextView by matching its text and centers it. The other
 * clears the toolbar title and adds a new centered TextView instead, and a static helper centers
 * by matching text without a builder.
 */
package com.obsato.tonight.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obsato.tonight.R;

public class ToolbarUtil {

    public static Builder init(Toolbar toolbar, Activity activity) {
        return new Builder(toolbar, activity);
    }

    public static class Builder {
        private Toolbar mToolbar;
        private String mTitle;
        private Activity mActivity;

        public Builder(Toolbar toolbar, Activity activity) {
            mToolbar = toolbar;
            mActivity = activity;
        }

        public Builder setTitle(int titleId) {
            mTitle = mActivity.getString(titleId);
            mToolbar.setTitle(mTitle);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            mToolbar.setTitle(title);
            return this;
        }

        public Builder setBack() {
            mToolbar.setNavigationIcon(R.drawable.ic_nav_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the navigation icon behaves like the system back action of the
                    // owning activity.
                    mActivity.onBackPressed();
                }
            });
            return this;
        }

        public Builder setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
            mToolbar.inflateMenu(menuRes);
            // A null listener still inflates the menu but leaves any earlier listener in place.
            if (listener != null) {
                mToolbar.setOnMenuItemClickListener(listener);
            }
            return this;
        }

        public Builder setTitleCenter() {
            int count = mToolbar.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = mToolbar.getChildAt(i);
                if (v instanceof TextView) {
                    final TextView textView = (TextView) v;
                    // Throws NullPointerException if no title was set through this builder; only a
                    // TextView whose text equals the stored title is moved.
                    if (mTitle.contentEquals(textView.getText())) {
                        textView.setGravity(Gravity.CENTER);
                        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                                Toolbar.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        textView.setLayoutParams(params);
                        // Stops at the first match, so only one TextView is centered.
                        break;
                    }
                }
            }

            return this;
        }

        public Builder setTitleCenter(int textStyle) {
            // Clearing the toolbar title stops the built-in title from showing next to the added
            // view.
            mToolbar.setTitle(null);
            TextView textView = new TextView(mActivity);
            textView.setMaxLines(1);
            textView.setText(mTitle);
            textView.setGravity(Gravity.CENTER);
            // The one-argument setTextAppearance exists from API 23; older releases need the
            // Context form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(textStyle);
            } else {
                textView.setTextAppearance(mActivity, textStyle);
            }
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            mToolbar.addView(textView);
            return this;
        }

        public void build() {

        }
    }

    public static void setTitleCenter(Toolbar toolbar, String title) {
        int count = toolbar.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                final TextView textView = (TextView) v;
                if (title.contentEquals(textView.getText())) {
                    textView.setGravity(Gravity.CENTER);
                    Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                            Toolbar.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params);
                    break;
                }
            }
        }
    }
}
