package com.prinetix.lib.activity;

import androidx.fragment.app.Fragment;

import com.prinetix.lib.R;

public abstract class FragmentContainerActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_container);
        // getFragment is called once per onCreate, after the layout that holds the container.
        getSupportFragmentManager().beginTransaction().add(R.id.flFragmentContainer, getFragment()).commit();
    }

    public abstract Fragment getFragment();
}
