/*
 * Bottom-tab screen where a subclass supplies one fragment and one TabInfo per tab, index for
 * index. onCreate builds one radio button per TabInfo in mainMenu, picks up fragments the fragment
 * manager restored under the tags "fragment0", "fragment1" and so on, and shows tab 0. A checked
 * change in the radio group maps the checked child's position to a fragment index.
 * showFragmentByIndex then hides the current fragment and shows the new one in a single
 * transaction, and currentIndex, saved with the instance state, records which tab is shown.
 */
package com.prinetix.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinetix.lib.R;
import com.prinetix.lib.bean.TabInfo;
import com.prinetix.lib.widget.PopupRadioButton;
import com.xgr.utils.DensityUtils;

public abstract class TabActivity extends BaseActivity {
    public static final String KEY_SAVE_INDEX = "selectedIndex";

    /**
     * Indexed like tabInfos and the radio group's children; entry i is added under the tag
     * "fragment" + i.
     */
    Fragment[] fragments;
    TabInfo[] tabInfos;
    FragmentManager fragmentManager;

    protected FrameLayout mContentLayout;
    protected RadioGroup mainMenu;

    private static final int INVALID_INDEX = -1;
    private static final int DEFAULT_INDEX = 0;

    /**
     * Index of the fragment on screen; it is INVALID_INDEX until the first showFragmentByIndex, so
     * that call has nothing to hide.
     */
    private int currentIndex = INVALID_INDEX;

    protected abstract Fragment[] getFragments();

    protected abstract TabInfo[] getTabInfos();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs findViews and setListener, so mainMenu is set before addTab uses it;
        // the listener reads fragments only when a tab is checked, after the fields below are set.
        super.onCreate(savedInstanceState);
        this.fragments = getFragments();
        this.tabInfos = getTabInfos();
        this.fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_SAVE_INDEX, DEFAULT_INDEX);
            for (int i = 0; i < fragments.length; i++) {
                // After recreation the manager has put back the fragments it held under these
                // tags; using them instead of the new instances from getFragments keeps
                // showFragment from adding a second copy.
                Fragment fragment = fragmentManager.findFragmentByTag("fragment" + i);
                if (fragment != null) {
                    this.fragments[i] = fragment;
                }
            }
        }
        addTab();
        // Traced: with no saved state, currentIndex is -1, so fragment 0 is added and shown; with
        // a saved index of 2, fragment 2 is hidden and 0 shown; with a saved index of 0 the call
        // returns at once.
        showFragmentByIndex(DEFAULT_INDEX);
    }

    private void addTab() {
        for (int i = 0; i < tabInfos.length; i++) {
            PopupRadioButton popupRadioButton = new PopupRadioButton(this);
            // Width 0 with weight 1 gives every tab an equal share of the row's width.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            // The listener matches this id against checkedId, so each TabInfo needs a distinct id.
            popupRadioButton.setId(tabInfos[i].getId());
            if (i == DEFAULT_INDEX) {
                popupRadioButton.setChecked(true);
            } else {
                popupRadioButton.setChecked(false);
            }
            popupRadioButton.setCompoundDrawablePadding(DensityUtils.dip2px(this,1));
            popupRadioButton.setBackgroundResource(android.R.color.transparent);
            popupRadioButton.setText(tabInfos[i].getText());
            popupRadioButton.setTextColor(ContextCompat.getColorStateList(this, tabInfos[i].getColor()));
            popupRadioButton.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            popupRadioButton.setButtonDrawable(android.R.color.transparent);
            popupRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            popupRadioButton.setPadding(0, DensityUtils.dip2px(this, 4), 0, DensityUtils.dip2px(this, 2));
            popupRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, tabInfos[i].getIcon(), 0, 0);
            mainMenu.addView(popupRadioButton, layoutParams);
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tab);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void findViews() {
        mContentLayout = (FrameLayout) findViewById(R.id.content);
        mainMenu = (RadioGroup) findViewById(R.id.main_menu);
    }

    @Override
    protected void setListener() {
        mainMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < fragments.length; i++) {
                    // Position i among the group's children stands for fragment i, so tabs must be
                    // added in the same order as fragments; the null check covers a group with
                    // fewer children than fragments.
                    if (group.getChildAt(i) != null && group.getChildAt(i).getId() == checkedId) {
                        showFragmentByIndex(i);
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the index is in the bundle that onCreate reads back after
        // recreation.
        outState.putInt(KEY_SAVE_INDEX, currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that started the activity.
        setIntent(intent);
    }

    protected void setPadding(int left, int top, int right, int bottom) {
        mContentLayout.setPadding(left, top, right, bottom);
    }

    private void showFragmentByIndex(int index) {
        // Selecting the tab already shown starts no transaction.
        if (index == currentIndex) {
            return;
        }
        Fragment from = currentIndex == INVALID_INDEX ? null : fragments[currentIndex];
        Fragment to = fragments[index];
        showFragment(to, from, "fragment" + index);
        currentIndex = index;
    }

    private void hideAllFragmengts(FragmentTransaction ft) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null)
                ft.hide(fragments[i]);
        }
    }

    private void hideFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    private void showFragment(Fragment fragment, Fragment from, String tag) {
        final FragmentTransaction ft;
        fragmentManager = this.getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        hideFragment(ft, from);
        // Each fragment is added once, under its tag; later switches only hide and show it, so its
        // views and state stay alive between tabs.
        if (!fragment.isAdded()) {
            ft.add(R.id.content, fragment, tag);
        }
        ft.show(fragment);
        // Unlike commit, this does not throw when called after the state has been saved, though
        // the change may then be lost on recreation.
        ft.commitAllowingStateLoss();
    }
}
