/*
 * Shows the withdrawal rules from the activity_withdrawal_rule layout with no data loading or
 * click handling; like the other screens, it makes the status bar translucent and pads the content
 * below it.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.obsato.tonight.R;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class WithDrawalRuleActivity extends BaseActivity {
    /**
     * Opened from the rule link on the withdrawal screen; it takes no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, WithDrawalRuleActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }
    @Override
    protected void setContentView() {
        // All rule content comes from this layout, since every other hook is empty.
        setContentView(R.layout.activity_withdrawal_rule);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }
}
