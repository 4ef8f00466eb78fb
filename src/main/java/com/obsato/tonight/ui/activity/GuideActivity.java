package com.obsato.tonight.ui.activity;

import android.content.Intent;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.obsato.tonight.R;

/**
 * Entry screen for a signed-out user (no account on this device, after logout, forced offline or
 * a ban). Its one button opens LoginActivity, which routes on to Main or Register.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.btnGuideLogin).setOnClickListener(this);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.btnGuideLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * This is the root of the signed-out task, so back leaves the app the same way as on the home
     * screen.
     */
    @Override
    public void onBackPressed() {
        doubleClickExitApp();
    }
}
