package com.prinetix.lib.activity;

import androidx.fragment.app.Fragment;

import com.prinetix.lib.R;

public abstract class FragmentContainerActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_container);
        // getFragment is called only when the container holds no fragment yet, after the layout that holds the container.
        if (getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flFragmentContainer, getFragment()).commit();
        }
    }

    public abstract Fragment getFragment();
}
