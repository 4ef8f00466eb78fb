package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.obsato.tonight.ui.fragment.RecordListFragment;

/**
 * Call records ("通话记录"), opened from the message tab. The list, its title bar and its actions
 * (call back, message, profile) all live in RecordListFragment.
 */
public class CallRecordActivity extends FragmentContainerActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CallRecordActivity.class));
    }

    @Override
    public Fragment getFragment() {
        return new RecordListFragment();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
