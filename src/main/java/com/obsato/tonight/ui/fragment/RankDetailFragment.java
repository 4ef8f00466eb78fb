/*
 * Shows a ranking for one category (income, consumption or intimacy) as a two-page pager, with
 * weekly first and monthly second, plus two title tabs to switch between them. The category is
 * stored in the fragment arguments. initViews builds two list fragments for that category, and
 * page changes restyle the tabs through setUpTitles.
 */
package com.obsato.tonight.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.fragment.BaseFragment;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.adapter.AnchorFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankDetailFragment extends BaseFragment {
    /**
     * Category values, handed on to RankListFragment via getType.
     */
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_CONSUMPTION = 1;
    public static final int TYPE_INTIMACY = 2;

    /**
     * Period values that also serve as pager page indexes; they must match the order in which
     * pages are added in initFragmentPager.
     */
    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MONTH = 1;

    private static final String ARG_TYPE = "type";

    /**
     * Fallback copy of the category, read only when the fragment has no arguments bundle.
     */
    private int type;
    @BindView(R.id.vpRankDetail)
    ViewPager vpRankDetail;
    @BindView(R.id.tvWeek)
    TextView tvWeek;
    @BindView(R.id.tvMonth)
    TextView tvMonth;

    /**
     * Arguments take precedence. For example, arguments holding type 2 return 2 even if this field
     * was never set, as happens after the system recreates the fragment.
     */
    public int getType() {
        Bundle args = getArguments();
        return args != null ? args.getInt(ARG_TYPE, type) : type;
    }

    /**
     * Always writes the field, but writes the arguments only if a bundle already exists.
     */
    public void setType(int type) {
        this.type = type;
        Bundle args = getArguments();
        if (args != null) {
            args.putInt(ARG_TYPE, type);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rank_detail;
    }

    /**
     * The type is kept in the arguments so it survives recreation; without them it defaults to 0 (TYPE_INCOME).
     */
    public static RankDetailFragment newInstance(int type) {
        RankDetailFragment rankDetailFragment = new RankDetailFragment();
        // The empty bundle must be set before setType; otherwise setType would store the type only
        // in the field.
        rankDetailFragment.setArguments(new Bundle());
        rankDetailFragment.setType(type);
        return rankDetailFragment;
    }

    @Override
    protected void findViews(View mContentView) {

    }

    @Override
    protected void initViews() {
        initFragmentPager(vpRankDetail);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the root view with the category as an Integer, so code holding only the view can
        // read which ranking it shows.
        getView().setTag(getType());
    }

    @OnClick({R.id.tvWeek, R.id.tvMonth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvWeek:
                // Smooth-scrolls to the page; the resulting page change fires onPageSelected,
                // which restyles the tabs.
                vpRankDetail.setCurrentItem(TYPE_WEEK, true);
                break;
            case R.id.tvMonth:
                vpRankDetail.setCurrentItem(TYPE_MONTH, true);
                break;
        }
    }

    public void initFragmentPager(ViewPager vpManagerPager){
        ArrayList<BaseFragment> baseFragments = new ArrayList<BaseFragment>();
        // The strings "w" and "m" are passed to each list along with the category. The week list
        // is added first so that it sits at index TYPE_WEEK.
        RankListFragment rankListFragmentWeek = RankListFragment.newInstance(getType(), "w");
        RankListFragment rankListFragmentMonth = RankListFragment.newInstance(getType(), "m");
        baseFragments.add(rankListFragmentWeek);
        baseFragments.add(rankListFragmentMonth);
        //设置页卡标题
        List<String> controllerTitle = new ArrayList<String>();
        controllerTitle.add("周榜");
        controllerTitle.add("月榜");
        // With two pages, a limit of 1 keeps the other page alive while one is shown.
        vpManagerPager.setOffscreenPageLimit(1);
        AnchorFragmentPagerAdapter mAdapter = new AnchorFragmentPagerAdapter(getChildFragmentManager(), baseFragments, controllerTitle);
        vpManagerPager.setAdapter(mAdapter);
        vpManagerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageSelected(int arg0) {
                setUpTitles(arg0);
            }
        });
    }

    /**
     * Position 0 highlights the week tab and any other position highlights the month tab. A
     * background resource of 0 removes the other tab's background.
     */
    private void setUpTitles(int position){
        if (position == TYPE_WEEK) {
            tvWeek.setBackgroundResource(R.drawable.bg_rank_title_select);
            tvWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.rank_title));
            tvMonth.setBackgroundResource(0);
            tvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
        } else {
            tvMonth.setBackgroundResource(R.drawable.bg_rank_title_select);
            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.rank_title));
            tvWeek.setBackgroundResource(0);
            tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
        }
    }
}
