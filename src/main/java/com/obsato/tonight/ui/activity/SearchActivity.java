/*
 * Hosts a SearchFragment inside the shared fragment container screen, with the same translucent
 * status bar and top padding used by the other container activities here.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.obsato.tonight.ui.fragment.SearchFragment;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class SearchActivity extends FragmentContainerActivity {

    /**
     * Launcher that accepts any Context and passes no extras, so the search starts with no preset
     * state from the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window flag is in place before the container builds
        // its layout. The padding keeps the fragment clear of the status bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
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

    @Override
    public Fragment getFragment() {
        // Built with its plain constructor rather than a factory method, so it receives no
        // arguments bundle.
        return new SearchFragment();
    }

}
