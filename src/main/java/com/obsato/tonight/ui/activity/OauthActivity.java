/*
 * Supplies empty versions of every BaseActivity hook, so this screen sets no layout and binds,
 * listens to and updates nothing.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;

import com.prinetix.lib.activity.BaseActivity;

/**
 * 用户认证页面
 */
public class OauthActivity extends BaseActivity {

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setContentView() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View v) {

    }
}
