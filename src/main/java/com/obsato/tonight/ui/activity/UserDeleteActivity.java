/*
 * Deletes the signed-in account in two guarded steps and then signs the user out. onViewClick
 * first requires the agreement checkbox, then asks for confirmation in a dialog, and only the
 * right-hand button calls deleteUser. deleteUser sends the request, shows a loading dialog for its
 * duration, and reports either the server's error message or success, after which UserManager logs
 * the user out.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.CanelData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.xgr.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Account deletion, opened from settings. After the notice is accepted and confirmed, GET
 * /user/delete is sent (the caller is identified by the common uid/login_token parameters); on
 * success the account is signed out and the app returns to GuideActivity.
 */
public class UserDeleteActivity extends BaseActivity {

    private CheckBox cbAgree;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_delete);
    }

    @Override
    protected void findViews() {
        cbAgree = findView(R.id.cbUserDeleteAgree);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ivUserDeleteBack).setOnClickListener(this);
        findViewById(R.id.btnUserDelete).setOnClickListener(this);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivUserDeleteBack:
                finish();
                break;
            case R.id.btnUserDelete:
                // The request is never sent without the checkbox, and the dialog does not open
                // either.
                if (!cbAgree.isChecked()) {
                    ToastUtils.showLongToast(getActivity(), "请先阅读并同意注销须知");
                    return;
                }
                DialogUtil.showAlertDialogNoCloseButton(getActivity(), "注销账号", "注销后账号将无法恢复，确定注销？",
                        true, "取消", "确定注销", new XBAlertDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onLeftBtnClicked(XBAlertDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClicked(XBAlertDialog dialog) {
                                // The dialog is closed before the request starts, so only the
                                // loading dialog is on screen while it runs.
                                dialog.dismiss();
                                deleteUser();
                            }
                        });
                break;
        }
    }

    private void deleteUser() {
        // The map stays empty; nothing in this method adds to it.
        Map<String, Object> params = new HashMap<>();
        Api.sDefaultService.userdelete(params)
                .compose(Transformer.<CanelData>serverTransformer())
                .compose(Transformer.<CanelData>switchSchedulers())
                .compose(this.<CanelData>bindToLifecycle())
                .subscribe(new RxSubscriber<CanelData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown when the subscription starts, before the request is sent, and
                        // dismissed in both onError and onNext.
                        showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        // Transport and server-level failures both arrive here as an ApiException,
                        // and its message is shown as it is.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(CanelData data) {
                        super.onNext(data);
                        // The dialog is dismissed before the nested code is checked, so it closes
                        // for both outcomes of that check.
                        dismissLoadingDialog();
                        // The reply nests its own code/msg inside data, as for the other CanelData
                        // endpoints of XBService.
                        if (data != null && data.getCode() != 0) {
                            ToastUtils.showLongToast(getActivity(), data.getMsg());
                            return;
                        }
                        // A null body or a nested code of 0 both count as success.
                        ToastUtils.showLongToast(getActivity(), "账号已注销");
                        // Logout runs only on success; after an error the user stays signed in and
                        // can try again.
                        UserManager.ins().logout();
                    }
                });
    }
}
