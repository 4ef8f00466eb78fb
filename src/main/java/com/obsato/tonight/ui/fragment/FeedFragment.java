/*
 * Shows a static layout and reports when the page starts and ends to UmengManager, using the
 * class's simple name as the page name.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;

import com.prinetix.lib.fragment.BaseFragment;
import com.obsato.tonight.R;
import com.obsato.umeng.UmengManager;

public class FeedFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void findViews(View v) {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void getData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The start and end events are paired on resume and pause. Every visible period therefore
        // produces one start event and one end event with the same name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }
}
