/*
 * Shows a two-tab ranking screen with a back arrow that closes it and a ViewPager of two
 * RankDetailFragment pages, with a SlidingScaleTabLayout on top. onCreate pushes the top bar and
 * the pager below the status bar, and updateUI fills the pager and attaches the tabs to it.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.adapter.AnchorFragmentPagerAdapter;
import com.obsato.tonight.ui.fragment.RankDetailFragment;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {

    @BindView(R.id.vpRank)
    ViewPager vpRank;
    @BindView(R.id.ivRankBack)
    ImageView ivRankBack;
    @BindView(R.id.tabRank)
    SlidingScaleTabLayout tabRank;
    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;

    public static void start(Context context) {
        Intent starter = new Intent(context, RankActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is made translucent before super.onCreate, and the margins set below then
        // keep the top bar and pager from sitting under the status bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Relies on the views being bound once super.onCreate returns; an unbound rlTopBar here
        // would throw a NullPointerException.
        RelativeLayout.LayoutParams llTopBarLp = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        // Assigns rather than adds, so any top margin from the layout is replaced by the status
        // bar height.
        llTopBarLp.topMargin = ScreenUtils.getStatusBarHeight(this);
        rlTopBar.setLayoutParams(llTopBarLp);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vpRank.getLayoutParams();
        // Adds to the layout's own margin so the pager stays below the top bar: a 48px margin with
        // a 24px status bar becomes 72px.
        lp.topMargin += ScreenUtils.getStatusBarHeight(this);
        vpRank.setLayoutParams(lp);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rank);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        initFragmentPager(vpRank, tabRank);
    }

    @Override
    @OnClick({R.id.ivRankBack})
    public void onClick(View v) {
        // The binding routes only the back arrow here, so any other id is ignored.
        if (v.getId() == R.id.ivRankBack){
            finish();
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    public void initFragmentPager(ViewPager vpAnchor, SlidingScaleTabLayout tabAnchor){
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Page order is fixed: index 0 is the income ranking and index 1 the consumption ranking.
        // Titles are added in the same order, so each title pairs with its fragment by index.
        RankDetailFragment rankStarFragment = RankDetailFragment.newInstance(RankDetailFragment.TYPE_INCOME);
        RankDetailFragment rankMoneyFragment = RankDetailFragment.newInstance(RankDetailFragment.TYPE_CONSUMPTION);
        fragments.add(rankStarFragment);
        fragments.add(rankMoneyFragment);
        List<String> titles = new ArrayList<>();
        titles.add("魅力榜");
        titles.add("金主榜");
        // With two pages, a limit of one keeps the other page alive, so switching tabs does not
        // recreate either fragment.
        vpAnchor.setOffscreenPageLimit(1);
        vpAnchor.setAdapter(new AnchorFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Attached after setAdapter so the tab layout can read the pager's pages and titles.
        tabAnchor.setViewPager(vpAnchor);
    }
}
