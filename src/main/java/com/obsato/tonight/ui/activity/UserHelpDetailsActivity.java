/*
 * Shows a full-screen help picture chosen by an integer in the launching intent, with the window
 * drawn under a translucent status bar.
 */
package com.obsato.tonight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.obsato.tonight.R;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class UserHelpDetailsActivity extends BaseActivity {
    private int imgNumber;
    @BindView(R.id.user_bg)
    ImageView user_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag is set before super.onCreate. The padding applied afterwards moves
        // the content root down by the status bar height so the layout does not sit under the bar.
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0,
                ScreenUtils.getStatusBarHeight(this),0,0);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_help_details);

    }

    @Override
    protected void updateUI() {
        // Values 1 to 4 of the "image" extra each pick a help drawable. A missing extra reads as
        // 0, and 0 or any other value leaves user_bg as the layout set it.
        imgNumber=getIntent().getIntExtra("image",0);
        if(imgNumber==1){
            user_bg.setBackgroundResource(R.drawable.oppo_help);
        }else if(imgNumber==2){
            user_bg.setBackgroundResource(R.drawable.vivo_help);
        }else if(imgNumber==3){
            user_bg.setBackgroundResource(R.drawable.xiaomi_help);
        }else if(imgNumber==4){
            user_bg.setBackgroundResource(R.drawable.huawei_help);
        }
    }

    @Override
    protected void onViewClick(View view) {

    }
}
