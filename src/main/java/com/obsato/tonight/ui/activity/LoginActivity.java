/*
 * Signs a user in, either with a phone number and an SMS code or with WeChat authorization. For a
 * phone login, sendCode must succeed first: it stores the requestId that login sends along with
 * the typed code. Both paths end in afterLogin, which saves the returned user and opens
 * MainActivity, plus IM login, for users who have signed up, or RegisterActivity otherwise. That
 * new activity replaces the task. Each resume on API 23 or later asks for phone-state permission
 * if it is missing.
 */
package com.obsato.tonight.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.activity.MyWebViewActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.entity.response.LoginData;
import com.obsato.entity.response.SendCodeData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.TUIKitManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.push.OfflinePushUtil;
import com.obsato.tonight.ui.view.VerifyButton;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.umeng.UmengExt;
import com.obsato.umeng.UmengManager;
import com.obsato.umeng.WechatAuthData;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xgr.utils.ToastUtils;
import com.xgr.utils.string.RegularUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.nbLogin)
    NavigationBar nbLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.btnVerify)
    VerifyButton btnVerify;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.ivLoginWechat)
    ImageView ivLoginWechat;

    /**
     * Set from the phone field both when a code is sent and when logging in, so it reflects the
     * latest edit.
     */
    String phoneNum;
    /**
     * Empty until a sendCode response arrives; a later send replaces it with the newest id.
     */
    String requestId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this,true);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }


    @Override
    protected void setListener() {
        // Validates the number before any request: an empty number or one that fails the
        // mobile-number check shows a toast and sends nothing.
        btnVerify.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                    return;
                }
                if (!RegularUtils.isMobileNumber(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码格式错误");
                    return;
                }
                sendCode();
            }
        });
    }

    /**
     * Sends the phone, the stored requestId, the typed code and the device's ANDROID_ID. The
     * remaining parameters are passed as null or 0 for a phone login. The phone is only checked
     * for emptiness here, not for format.
     */
    private void login(String vCode) {
        phoneNum = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
            return;
        }
        String androidId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Api.sDefaultService.login(HttpParams.getLoginParams(phoneNum, requestId, vCode, androidId, null, 0, null))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<LoginData>() {


                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(LoginActivity.this, e.message);
                    }

                    @Override
                    public void onNext(LoginData data) {
                        super.onNext(data);
                        // onCompleted does not close the loading dialog, so it is closed here
                        // before navigating.
                        dismissLoadingDialog();
                        Log.i("LoginActivity","onNext: "+data.getWechat());

                        UmengManager.onProfileSignIn("PHONE", String.valueOf(data.getUid()));
                        // Login type 0 marks a phone login; the WeChat path passes 1. The value
                        // travels to the next activity as the "type" extra.
                        afterLogin(data,0);
                    }
                });
    }

    /**
     * The user entity is saved before hasSignup is checked, so the check sees this login's data. A
     * user who is not yet signed up goes to RegisterActivity, and the IM login is skipped.
     */
    private void afterLogin(LoginData data,int loginType) {
        UmengManager.onEvent(getActivity(), "LoginApp");
        CrashReport.setUserId(String.valueOf(data.getUid()));

        Class<?> cls = RegisterActivity.class;

        UserManager.ins();
        UserManager.saveUserEntityToLocal(data);
        if (UserManager.ins().hasSignup()) {
            cls = MainActivity.class;
            // The IM login is asynchronous; navigation below does not wait for its result.
            loginTim();
        }
        Intent intent = new Intent(LoginActivity.this, cls);
        intent.putExtra("type", loginType);
        // Clearing the task means Back from the next screen cannot return to this login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Requests a code for the validated phone number. On success the returned request id is
        // kept for login and the button's countdown starts.
        Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phoneNum, 2))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<SendCodeData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(LoginActivity.this, e.message);
                    }

                    @Override
                    public void onNext(SendCodeData data) {
                        super.onNext(data);
                        requestId = data.getRequest_id();
                        // Starts the countdown only after the server accepts the request, so a
                        // failed send leaves the button available.
                        btnVerify.updateCounter();
                        ToastUtils.showLongToast(LoginActivity.this, "发送成功");
                    }
                });
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    @OnClick({R.id.tvAgreement, R.id.btnLogin,R.id.ivLoginWechat})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvAgreement:
                //跳转内置浏览器
                MyWebViewActivity.startWebView(LoginActivity.this, "用户协议", Api.URL_HOST +"/agreement.html");

                break;
            case R.id.btnLogin:
                // The code must be non-empty; login then re-reads and checks the phone field
                // itself.
                String vCode = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(vCode)) {
                    ToastUtils.showLongToast(LoginActivity.this, "请输入验证码");
                    return;
                }
                login(vCode);
                break;
            case R.id.ivLoginWechat:
                onClickWechat();
                break;
            default:
                break;

        }
    }


    @Override
    protected boolean needAssistActivity() {
        return false;
    }

    @Override
    protected void onViewClick(View v) {

    }

    //申请读取手机信息 电话 权限
    private void checkAndRequestPermission() {
        // Builds the list of missing permissions; at most it holds READ_PHONE_STATE.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        // Asks only when the permission is missing and the system says no rationale is needed.
        // Once that call returns true, which after a denial it usually does, no request is made.
        if (lackedPermission.size() > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permission APIs exist from API 23, so older devices skip the check. It runs on
        // every resume, so the request can reappear after returning to this screen.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        }
    }

    private void onClickWechat() {
        //初始化微信登录  ,并自动开启登录
        boolean isWechatInstall = UmengExt.isWechatInstall(getActivity());
        // Without the WeChat client the flow stops here with a toast and starts no authorization.
        if (!isWechatInstall) {
            ToastUtils.showLongToast(getActivity(), "您还没有安装微信，请先安装微信客户端");
            return;
        }
        UmengExt.loginWechat(LoginActivity.this, new UmengExt.SimpleUMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                super.onStart(platform);
                showLoadingDialog();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                super.onError(platform, action, t);
                dismissLoadingDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                super.onCancel(platform, action);
                dismissLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, WechatAuthData wechatAuthData) {
                // The authorization dialog is closed before loginByWechat opens its own loading
                // dialog for the server call.
                dismissLoadingDialog();
                loginByWechat(wechatAuthData);
            }
        });
    }

    /**
     * Exchanges the WeChat credentials and the device's ANDROID_ID for this app's login data. A
     * failure only closes the loading dialog.
     */
    private void loginByWechat(WechatAuthData wechatAuthData) {
        String androidId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Api.sDefaultService.loginWechat(HttpParams.getWechatLoginParams(wechatAuthData.getUid(),
                wechatAuthData.getAccessToken(),
                wechatAuthData.getOpenid(),
                wechatAuthData.getRefreshToken(),
                androidId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<LoginData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(LoginData data) {
                        super.onNext(data);
                        UmengManager.onProfileSignIn("WECHAT", String.valueOf(data.getUid()));
                        // Login type 1 marks a WeChat login for the next activity.
                        afterLogin(data,1);
                    }
                });

    }

    /**
     * 腾讯IM登录
     */
    private void loginTim(){
        // Logs the user into the IM service with the uid and the signature saved by afterLogin, so
        // this must run after saveUserEntityToLocal.
        TUIKitManager.ins().login(UserManager.ins().getStringUid(),UserManager.ins().getUserEntity().getTls_usersig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The push token is handed to the IM service only after IM login succeeds.
                OfflinePushUtil.saveTokenToTIM();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // An IM login failure is only logged; the user still moves on to the main screen.
                Logger.d(errMsg);
            }
        });
    }
}
