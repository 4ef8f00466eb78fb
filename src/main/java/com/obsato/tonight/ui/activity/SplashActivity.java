/*
 * Launch gate for the app. On a fresh start it reads a stored privacy-consent flag and, if consent
 * is missing, asks for it through a detail dialog and then a confirm dialog. Once consent is
 * recorded it runs start-up work and requests the global configuration from the server. A
 * successful response is stored in GlobalConfigManager, and the user is sent to MainActivity,
 * RegisterActivity or GuideActivity according to UserManager's sign-up state, after which the
 * splash finishes. A failed request shows a retry dialog that sends the same request again. The
 * steps are overrides of BaseActivity hooks, and updateUI holds the decision flow.
 */
package com.obsato.tonight.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.faceunity.nama.utils.PreferenceUtil;
import com.obsato.entity.ConfigData;
import com.obsato.tonight.R;
import com.obsato.tonight.XBApplication;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.GlobalConfigManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.push.OfflinePushUtil;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.view.dialog.PrivacyConfirmDialog;
import com.obsato.tonight.view.dialog.PrivacyDetailDialog;
import com.obsato.tonight.view.dialog.XBDialogOneButton;
import com.obsato.umeng.UmengManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle.android.ActivityEvent;

public class SplashActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void findViews() {
        Intent intent = new Intent(this, SplashActivity.class);
        Uri parse = Uri.parse("pushscheme://com.tencent.qcloud.tim/detail");
        intent.setData(parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // Brought to front from an existing task: close instead of showing the splash again
        int flags = getIntent().getFlags();
        // finish and return skip the consent check and the config request, so a brought-to-front
        // launch never opens a second destination screen.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // A missing key reads as 0. Any stored value other than VALUE_INT_AGREE leads to the
        // consent dialogs.
        int state = PreferenceUtil.getInt(this, PreferenceUtil.KEY_PRIVACY_AGREE, 0);
        if (state == PreferenceUtil.VALUE_INT_AGREE) {
            initSplash();
        } else {
            DialogUtil.showPrivacyDetailDialog(SplashActivity.this, new PrivacyDetailDialog.IOnClickListenter() {
                @Override
                public void onClickAgree() {
                    // Consent is saved before initService and initSplash run, so the next launch
                    // takes the direct initSplash branch above. In this class initService is
                    // called only from the two agree callbacks.
                    PreferenceUtil.persistInt(SplashActivity.this, PreferenceUtil.KEY_PRIVACY_AGREE, PreferenceUtil.VALUE_INT_AGREE);
                    XBApplication.getInstance().initService();
                    initSplash();
                }

                @Override
                public void onClickDisAgree() {
                    // Declining the detail dialog does not exit. A second confirm dialog gives
                    // another choice, and only declining that one finishes the activity without
                    // any navigation.
                    DialogUtil.showPrivacyConfirmDialog(SplashActivity.this, new PrivacyConfirmDialog.IOnClickListener() {
                        @Override
                        public void onClickAgree() {
                            PreferenceUtil.persistInt(SplashActivity.this, PreferenceUtil.KEY_PRIVACY_AGREE, PreferenceUtil.VALUE_INT_AGREE);
                            XBApplication.getInstance().initService();
                            initSplash();
                        }

                        @Override
                        public void onClickDisAgree() {
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shared end point of the already-agreed path and both agree callbacks. It sets up offline
     * push, starts the config request and logs a LaunchApp analytics event through UmengManager.
     */
    private void initSplash() {
        OfflinePushUtil.initVivoOfflinePush();
        getGlobalConfig();
        UmengManager.onEvent(SplashActivity.this, "LaunchApp");
    }

    private void getGlobalConfig() {
        // The chain is bound until ActivityEvent.DESTROY, so no callback below runs after the
        // activity is destroyed. This matters because every callback touches dialogs or starts
        // activities.
        Api.sDefaultService.getGlobalConfig()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<ConfigData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<ConfigData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is dismissed in both onError and onNext,
                        // so either outcome clears it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissLoadingDialog();
                        //上报奔溃
                        CrashReport.postCatchedException(e.getCause());
                        // The button dismisses the dialog and calls getGlobalConfig again. That
                        // subscribes a fresh request and shows the loading dialog anew. There is
                        // no retry limit, so a persistent failure keeps the user on this screen.
                        DialogUtil.showAlertWithOneButton(getActivity(), "连接失败", e.message, "立即重试", new XBDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                getGlobalConfig();
                            }
                        }, false);
                    }

                    @Override
                    public void onNext(ConfigData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // The config is stored before the next activity is started.
                        GlobalConfigManager.getInstance().setGlobalConfig(data.getConfig());
                        Class<?> targetClass;
                        // The checks run in order, and a full sign-up wins. For example, a user
                        // who signed up but never entered user info fails the first check, passes
                        // the second and goes to RegisterActivity. A user matching neither goes to
                        // GuideActivity.
                        if (UserManager.ins().hasSignup()) {
                            targetClass = MainActivity.class;
                        } else if (UserManager.ins().hasSignupWithoutInputUserInfo()) {
                            targetClass = RegisterActivity.class;

                        } else {
                            targetClass = GuideActivity.class;
                        }

                        Intent startMainActivityIntent = new Intent(SplashActivity.this, targetClass);
                        startActivity(startMainActivityIntent);
                        // Finishing removes the splash from the back stack, so Back from the
                        // destination does not return here.
                        finish();
                    }
                });

    }

    @Override
    protected void onViewClick(View v) {

    }
}
