package com.obsato.tonight.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinetix.lib.fragment.BaseFragment;

import java.util.List;

/**
 * Pages a fixed list of fragments; page i shows fragments[i] under titles[i] (the tab strip reads
 * the titles through getPageTitle). The two lists must be of the same length.
 */
public class AnchorFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private final List<String> titles;

    public AnchorFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position >= titles.size() ? "" : titles.get(position);
    }
}
