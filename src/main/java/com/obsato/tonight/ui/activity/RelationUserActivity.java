/*
 * Hosts a RelationUserFragment built with the type passed through start(); the type defaults to 0
 * when the extra is absent.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.obsato.tonight.ui.fragment.RelationUserFragment;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class RelationUserActivity extends FragmentContainerActivity {


    public static final String KEY_TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RelationUserActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public Fragment getFragment() {
        return RelationUserFragment.newInstance(type);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // type is read before super.onCreate so it is already set if the base class asks
        // getFragment() for its fragment during creation.
        type = getIntent().getIntExtra(KEY_TYPE, 0);

        super.onCreate(savedInstanceState);

        // With the status bar translucent, padding android.R.id.content by the status bar height
        // keeps the fragment below the bar.
        View view = findViewById(android.R.id.content);
        view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View v) {

    }

}
