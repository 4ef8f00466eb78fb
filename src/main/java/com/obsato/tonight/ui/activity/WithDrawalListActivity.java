/*
 * Screen that shows the withdrawal history list. FragmentContainerActivity hosts the fragment
 * returned by getFragment, and this class only adjusts the status bar and starts the screen; its
 * lifecycle hooks are empty.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.obsato.tonight.ui.fragment.WithDrawalListFragment;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class WithDrawalListActivity extends FragmentContainerActivity {

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, WithDrawalListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate, then the content root is
        // padded by its height so the list starts below the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);

        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public Fragment getFragment() {
        // Returns a new fragment on each call.
        return new WithDrawalListFragment();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }
}
