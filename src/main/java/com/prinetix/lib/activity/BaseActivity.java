/*
 * Base for the app's activities that fixes the setup order. onCreate sets TAG to the concrete
 * class name, sets up the logger with that tag and log level NONE, and registers the activity with
 * AppManager and a connectivity receiver. It then calls the subclass hooks setContentView,
 * findViews, setListener and updateUI, with keyboard assistance and ButterKnife binding between
 * them. onDestroy undoes the dialog, receiver and AppManager steps. Clicks arrive through onClick
 * and go to onViewClick, and helpers cover the loading dialog, visibility, orientation and a
 * two-press exit.
 */
package com.prinetix.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.prinetix.lib.R;
import com.prinetix.lib.dialog.LoadingDialog;
import com.prinetix.lib.receiver.NetworkReceiver;
import com.prinetix.lib.utils.image.AppManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.xgr.utils.SoftHideKeyBoardUtil;
import com.xgr.utils.ToastUtils;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Created by the first showLoadingDialog and reused after that; it stays null until then,
     * which dismissLoadingDialog checks.
     */
    private LoadingDialog dotDotLoadingDialog;
    protected String TAG;
    protected Context mContext;
    NetworkReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        Logger.init(TAG).setLogLevel(LogLevel.NONE);
        // Paired with finishActivity in onDestroy, so AppManager holds this activity for its whole
        // lifetime.
        AppManager.getInstance().addActivity(this);
        receiver = new NetworkReceiver();
        mContext = this;
        // Listens for connectivity changes while the activity exists; onDestroy unregisters the
        // same receiver instance created above.
        registerReceiver();
        // The layout is set before ButterKnife.bind and findViews because both look views up in
        // it; setListener and updateUI come after findViews so the views are already assigned.
        setContentView();
        if (needAssistActivity()) SoftHideKeyBoardUtil.assistActivity(this);
        ButterKnife.bind(this);
        findViews();
        setListener();
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy()");
        // Dismissed here so the loading dialog does not stay on screen after its activity.
        dismissLoadingDialog();
        unregisterReceiver();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i("onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i("onStop()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.i("onRestart()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("onNewIntent()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.i("onSaveInstanceState()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.i("onRestoreInstanceState()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Logger.i("screenOrientation:landscape");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Logger.i("screenOrientation:portait");
                break;
        }
    }

    //防止menu键弹出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key before the superclass sees it; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * view点击事件
     */
    @Override
    public void onClick(View view) {
        // Views that use this activity as their click listener have their clicks handled in the
        // subclass's onViewClick.
        onViewClick(view);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * 取消标题
     */
    public void setNoTitle() {
        // Android accepts a window feature only before content is added, and onCreate sets
        // content, so a subclass must call this before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 设置全屏显示--去掉时钟栏
     */
    public void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setScreenPortait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setScreenLandScape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected abstract void setListener();

    protected abstract void findViews();

    protected <T extends View> T findView(int id) {
        // The cast is unchecked; if the view is not a T, a ClassCastException is raised where the
        // result is assigned.
        return (T) findViewById(id);
    }

    /**
     * 加载中动画--显示
     */
    public void showLoadingDialog() {
        if (null == dotDotLoadingDialog) dotDotLoadingDialog = new LoadingDialog(this);
        dotDotLoadingDialog.show();
    }

    /**
     * 加载中动画--取消
     */
    public void dismissLoadingDialog() {
        if (null != dotDotLoadingDialog) dotDotLoadingDialog.dismiss();
    }


    protected abstract void setContentView();

    /**
     * 更新UI
     */
    protected abstract void updateUI();


    protected abstract void onViewClick(View view);

    protected void show(View v) {
        // A null view is ignored, and the visibility is set only when it is not already VISIBLE.
        if (null != v && v.getVisibility() != View.VISIBLE) v.setVisibility(View.VISIBLE);
    }

    protected void hide(View v) {
        if (null != v && v.getVisibility() != View.GONE) v.setVisibility(View.GONE);
    }

    /**
     * Time of the last first press; starting at 0 means the first call always finds more than 2000
     * ms elapsed and shows the toast.
     */
    private long exitTime = 0;

    public void doubleClickExitApp() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
        // ms later, so the activity finishes and the app exits; a press at 12500 would show the
        // toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showLongToast(BaseActivity.this, R.string.double_click_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            AppManager.getInstance().onAppExit();
        }
    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * 是否启用软键盘布局辅助处理,默认为true
     */
    protected boolean needAssistActivity() {
        return true;
    }
}
