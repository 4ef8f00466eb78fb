/*
 * Shows a help screen with four tappable entries, each opening UserHelpDetailsActivity with a
 * different "image" number. The window draws under a translucent status bar, and the content is
 * padded down to make room for it. View fields and clicks are wired by ButterKnife annotations;
 * the base-class hooks are left empty.
 */
package com.obsato.tonight.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.activity.UserHelpDetailsActivity;

public class UserHelpActivity extends BaseActivity {
    @BindView(R.id.oppo_tv)
    TextView oppo_tv;
    @BindView(R.id.vivo_tv)
    TextView vivo_tv;
    @BindView(R.id.xiaomi_tv)
    TextView xiaomi_tv;
    @BindView(R.id.huawei_tv)
    TextView huawei_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is translucent before the base class lays out
        // content.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Without this top padding the layout would sit under the translucent status bar.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_userhelp);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    @OnClick({R.id.oppo_tv, R.id.vivo_tv, R.id.xiaomi_tv, R.id.huawei_tv})
    public void onClick(View v) {
        Intent intent = new Intent(this, UserHelpDetailsActivity.class);
        // Entries map to extras 1 to 4 in the order oppo, vivo, xiaomi, huawei; an unmatched id
        // starts nothing.
        switch (v.getId()) {
            case R.id.oppo_tv:
                intent.putExtra("image", 1);
                startActivity(intent);
                break;
            case R.id.vivo_tv:
                intent.putExtra("image", 2);
                startActivity(intent);
                break;
            case R.id.xiaomi_tv:
                intent.putExtra("image", 3);
                startActivity(intent);
                break;
            case R.id.huawei_tv:
                intent.putExtra("image", 4);
                startActivity(intent);
                break;
        }
    }
}
