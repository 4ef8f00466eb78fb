/*
 * Voice chat tab page with no views, listeners or data of its own. It only reports page start and
 * end to UmengManager on resume and pause, and tags its root view.
 */
package com.obsato.tonight.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.fragment.BaseFragment;
import com.obsato.tonight.R;
import com.obsato.umeng.UmengManager;

public class VoiceChatFragment extends BaseFragment {


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_voicechat;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the root view with the Integer 3 after the base setup. getView() returns the view
        // passed in here.
        getView().setTag(3);
    }

    @Override
    protected void setListenter() {
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findViews(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }
}
