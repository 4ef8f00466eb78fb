/*
 * Builds the settings menu, where every row click goes through one dispatcher. The rows open price
 * setting, the admin room list, account deletion, notification settings, the agreement or privacy
 * pages, logout, or an update check. An update runs from a server check, through a permission
 * request, to a confirm dialog. That dialog downloads only when the system download provider is
 * enabled and otherwise opens the provider's settings. Logout clears the stored user, signs out of
 * chat, stops the socket service and restarts at the guide screen with the task cleared.
 */
package com.obsato.tonight.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.activity.MyWebViewActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.entity.CanelData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.GlobalConfigManager;
import com.obsato.tonight.manager.TUIKitManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.AppVersionUtil;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.NotificationUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.XPermissionUtils;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.obsato.tonight.util.service.JWebSocketClientService;
import com.obsato.tonight.util.update.CheckUpdateUtils;
import com.obsato.tonight.util.update.DownLoadApk;
import com.obsato.tonight.view.dialog.XBAlertDialog;

import java.util.List;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.nbSettings)
    NavigationBar nbSettings;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.llDetection)
    LinearLayout llDetection;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.llAgreement)
    LinearLayout llAgreement;
    @BindView(R.id.tvPrivacy)
    TextView tvPrivacy;
    @BindView(R.id.tvAgreementRight)
    TextView tvAgreementRight;
    @BindView(R.id.llCancel)
    LinearLayout llCancel;
    @BindView(R.id.tvCancels)
    TextView tvCancels;
    @BindView(R.id.ivCancels)
    ImageView ivCancels;
    @BindView(R.id.exitDivider)
    View exitDivider;
    @BindView(R.id.llExit)
    LinearLayout llExit;
    @BindView(R.id.exitDividers)
    View exitDividers;
    @BindView(R.id.tvGodView)
    TextView tvGodView;
    @BindView(R.id.ivGodView)
    ImageView ivGodView;
    @BindView(R.id.llGodMode)
    LinearLayout llGodMode;
    @BindView(R.id.set_permissions_view)
    View setPermissionsView;
    @BindView(R.id.set_permissions_im)
    ImageView setPermissionsIm;
    @BindView(R.id.set_permissions_tv)
    TextView setPermissionsTv;
    @BindView(R.id.set_permissions)
    LinearLayout setPermissions;
    @BindView(R.id.tvSettings)
    TextView tvSettings;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;

    /**
     * Holds the builder for the latest update dialog. forceUpdate replaces it on each call.
     */
    private AlertDialog.Builder mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // The god-mode row opens the room list and is visible only when the global config marks
        // the user as admin. GONE also removes the space the row takes in the layout.
        if (GlobalConfigManager.getInstance().isAdmin()) {
            llGodMode.setVisibility(View.VISIBLE);
        } else {
            llGodMode.setVisibility(View.GONE);
        }
        // Shows the installed version name after a fixed prefix, read fresh on each updateUI call.
        tvVersion.setText("版本号: v" + AppVersionUtil.getVersionName(this));
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    @OnClick({R.id.llCancel, R.id.llExit, R.id.llGodMode,R.id.llMoney, R.id.set_permissions, R.id.tvAgreement, R.id.tvPrivacy,R.id.llDetection})
    public void onClick(View view) {
        // Every id registered in @OnClick has a case here, and any other id falls through without
        // doing anything.
        switch (view.getId()) {
            case R.id.llExit:
                onClickExit();
                break;
            case R.id.llGodMode:
                startActivity(new Intent(this, RoomListActivity.class));
                break;
            case R.id.llMoney:
                startActivity(new Intent(this, SetMoneyActivity.class));
                break;
            case R.id.llDetection:
                // The toast appears at once, before the asynchronous check answers. Only onSuccess
                // continues the flow, and onError does nothing.
                ToastUtil.showToast(mContext, "检测更新");
                CheckUpdateUtils.checkUpdate(SettingsActivity.this, AppVersionUtil.getVersionName(SettingsActivity.this), new CheckUpdateUtils.CheckCallBack() {
                    @Override
                    public void onSuccess(CanelData data) {
                        final String downUrl = data.getData().getUrl();
                        final String info = data.getData().getDesc();
                        final String appName = data.getData().getTitle();
                        // The confirm dialog opens only after all three permissions are granted. A
                        // denial ends the flow with no message.
                        String[] permsPowerList = {
                                Manifest.permission.INTERNET,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        XPermissionUtils.requestPermissions(SettingsActivity.this, 0, permsPowerList, new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                forceUpdate(SettingsActivity.this, appName, downUrl, info);

                            }

                            @Override
                            public void onPermissionDenied() {
                            }
                        });

                    }

                    @Override
                    public void onError() {

                    }
                });
                break;
            case R.id.set_permissions:
                NotificationUtil.openNotificationSettings(getActivity());
                break;
            case R.id.llCancel:
                Intent intent = new Intent(this, UserDeleteActivity.class);
                startActivity(intent);
                break;
            case R.id.tvAgreement:
                // The agreement page is built from Api.URL_HOST, so it follows whichever server
                // that host points to. The privacy page uses a fixed address.
                MyWebViewActivity.startWebView(this, "用户协议", Api.URL_HOST + "/agreement.html");
                break;
            case R.id.tvPrivacy:
                MyWebViewActivity.startWebView(getActivity(), "隐私政策","https://h5.example/privacyagreement.html");
                break;
        }
    }

    /**
     * Shows a dialog titled with the server-supplied app name plus a fixed suffix, with the update
     * description as its message. The positive button downloads only when the download provider is
     * enabled, and the neutral button just dismisses the dialog.
     */
    private void forceUpdate(Context context, String appName, final String downUrl, final String updateInfo) {
        mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle(appName + "又更新咯！");
        mDialog.setMessage(updateInfo);
        mDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the system download provider is disabled, no download is attempted. The
                // user is sent to that provider's app details page so it can be enabled.
                if (!canDownloadState()) {
                    showDownloadSetting();
                } else {
                    DownLoadApk.download(SettingsActivity.this, downUrl, updateInfo, appName);
                }
            }
        });

        mDialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mDialog.create().show();
    }

    private void showDownloadSetting() {
        // Points the app details settings screen at the system download provider through a package
        // URI.
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // Starting an intent that no activity can handle would throw ActivityNotFoundException. So
        // the screen opens only when one resolves, and otherwise the tap does nothing.
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only the activities that accept the default category, which are
        // the ones startActivity would use. An empty list means none can handle the intent.
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private boolean canDownloadState() {
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
            // installed, and the catch turns that into false. The three disabled states also give
            // false, while the default and enabled states give true.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 点击退出登录按钮
     */
    private void onClickExit() {
        // The right button confirms logout and the left button only dismisses the dialog.
        DialogUtil.showAlertDialogNoCloseButton(
                getActivity(),
                "退出登录",
                "确定退出当前的账号？",
                true,
                "取消",
                "确定",
                new XBAlertDialog.OnDialogBtnClickListener() {

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                        // Teardown runs in a fixed order: stored user, chat session, socket
                        // service, then navigation to the guide screen.
                        UserManager.ins().clearUserEntity();
                        TUIKitManager.ins().logout();
                        Intent i = new Intent(SettingsActivity.this, JWebSocketClientService.class);
                        stopService(i);
                        Intent intent = new Intent(SettingsActivity.this, GuideActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // going back from the guide screen cannot return to logged-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }
}
