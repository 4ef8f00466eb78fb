/*
 * Shows the signed-in user's own profile page: portrait, nickname, id, level, follow and fan
 * counts, money and diamond balances, a do-not-disturb switch, a location switch, and entries that
 * start other screens. getDetailInfo zips the user-info and account requests, then writes the
 * result into UserManager and the views. It runs on every resume, whenever the fragment is shown
 * again, and when the EVENT_UPDATE_BUSY_MODE string arrives over EventBus. Toggling a switch sends
 * setWorkStatus or setLocationStatus, and a failed request flips that switch back. The listeners,
 * the failure handlers and updateUserInfoView share workChecked and siteChecked, so a switch set
 * by code never sends a request.
 */
package com.obsato.tonight.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.obsato.entity.AccountAndUserInfo;
import com.obsato.entity.AccountInfo;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.StatusInfoData;
import com.obsato.entity.response.UserInfoData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.PermissionManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.EditProfileActivity;
import com.obsato.tonight.ui.activity.IncomeActivity;
import com.obsato.tonight.ui.activity.MakeupActivity;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.activity.RelationUserActivity;
import com.obsato.tonight.ui.activity.SettingsActivity;
import com.obsato.tonight.ui.activity.ShareActivity;
import com.obsato.tonight.ui.activity.TaskActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.util.NumberUtil;
import com.obsato.tonight.util.UserHelpActivity;
import com.obsato.umeng.UmengManager;
import com.suke.widget.SwitchButton;
import com.xgr.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.functions.Func2;

public class MineFragment extends BaseFragment {
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvUid)
    TextView tvUid;
    @BindView(R.id.tvFollowNum)
    TextView tvFollowNum;
    @BindView(R.id.tvFansNum)
    TextView tvFansNum;
    @BindView(R.id.tvMoneyCount)
    TextView tvMoneyCount;
    @BindView(R.id.tvDiamondCount)
    TextView tvDiamondCount;
    @BindView(R.id.sbWorkStatus)
    SwitchButton sbWorkStatus;
    @BindView(R.id.llPurse)
    LinearLayout llPurse;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.llSettings)
    LinearLayout llSettings;
    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.llMakeup)
    LinearLayout llMakeup;
    @BindView(R.id.llBusy)
    LinearLayout llBusy;
    @BindView(R.id.llUserHelp)
    LinearLayout llUserHelp;
    @BindView(R.id.followArea)
    LinearLayout followArea;
    @BindView(R.id.fansArea)
    LinearLayout fansArea;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.llShare_view)
    View llShare_view;
    @BindView(R.id.llTask)
    LinearLayout llTask;
    /**
     * Location switch, sent through setLocationStatus. sbWorkStatus is the do-not-disturb switch,
     * kept in line with dont_disturb_switch and sent through setWorkStatus.
     */
    @BindView(R.id.siteStatus)
    SwitchButton siteStatus;
    @BindView(R.id.llBecomeAnchor)
    LinearLayout llBecomeAnchor;
    // Last state set on each switch, by the user or by the code; a listener call matching it is ignored.
    private boolean workChecked;
    private boolean siteChecked;
    /**
     * Any String posted on the default EventBus reaches onEventMainThread, and only this value
     * triggers a refresh of the profile data.
     */
    public static final String EVENT_UPDATE_BUSY_MODE = "update_busy_mode";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void findViews(View view) {
    }

    @Override
    protected void initViews() {
        // Portrait, nickname and id come from the cached user entity at once, so the page is not
        // blank before getDetailInfo's network result replaces the portrait and nickname.
        GlideImageLoader.loadRoundRectImage(UserManager.ins().getUserEntity().getPortrait(), 6, R.drawable.default_head, ivCover);
        tvNickName.setText(UserManager.ins().getUserEntity().getNick());
        tvUid.setText("小火苗号: " + UserManager.ins().getUid());
        // Seeding the guards from the switches' current state means a listener sends a request
        // only for a change away from that state.
        workChecked = sbWorkStatus.isChecked();
        siteChecked = siteStatus.isChecked();
        sbWorkStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Example: the switch is on and workChecked is true. The user turns it off, so
                // isChecked is false and differs; workChecked becomes false and setWorkStatus(0)
                // is sent. A later setChecked(false) from code returns here without a request.
                if (isChecked == workChecked) return;
                workChecked = isChecked;
                setWorkStatus(isChecked ? 1 : 0);
            }
        });
        siteStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked == siteChecked) return;
                siteChecked = isChecked;
                // Sends 1 when switched on and 0 when off, the same mapping as the work switch.
                setLocationStatus(isChecked ? 1 : 0);
            }
        });
    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with unregistering in onDestroyView, so events arrive only
        // while the view and its bound widgets exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The method name follows the EventBus convention for delivery on the main thread. Every
     * String event lands here and is compared with equals, so a null event is not expected.
     */
    public void onEventMainThread(String event) {
        if (event.equals(EVENT_UPDATE_BUSY_MODE))
            getDetailInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so balances and switches reflect changes made on the screens
        // that onClick opens.
        getDetailInfo();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment through a transaction does not run onResume again, so
        // showing it refreshes the data here instead.
        if (!hidden) {
            getDetailInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same class-name key.
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * workStatus is 1 for on and 0 for off. The loading dialog lasts from onStart until
     * onCompleted or onError. On success, the returned status info is copied into UserManager's
     * cached detail when both exist, so other readers see the change without a refetch.
     */
    private void setWorkStatus(int workStatus) {
        Api.sDefaultService.setWorkStatus(HttpParams.getWorkStatusParams(UserManager.ins().getUid(), workStatus))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<StatusInfoData>() {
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
                        if (workStatus == 1)
                            ToastUtils.showLongToast(getActivity(), "关闭勿扰功能失败，请重试");
                        else
                            ToastUtils.showLongToast(getActivity(), "打开勿扰功能失败，请重试");
                        // The guard is set to the pre-toggle state before setChecked, so the
                        // listener sees a match and the revert sends no second request. Example: a
                        // failed setWorkStatus(1) sets workChecked to false and unchecks the
                        // switch.
                        workChecked = workStatus == 0;
                        if (workStatus == 0)
                            sbWorkStatus.setChecked(true);
                        else sbWorkStatus.setChecked(false);
                    }

                    @Override
                    public void onNext(StatusInfoData statusInfoData) {
                        super.onNext(statusInfoData);
                        if (workStatus == 1)
                            ToastUtils.showLongToast(getActivity(), "已打开勿扰功能");
                        else
                            ToastUtils.showLongToast(getActivity(), "已关闭勿扰功能");
                        // Nothing is cached when the detail has not loaded yet or the response
                        // carries no status info. In either case the switch keeps the state the
                        // user chose.
                        if (statusInfoData.getUser_status_info() != null) {
                            if (UserManager.ins().getUserInfoDetail() != null) {
                                UserManager.ins().getUserInfoDetail().setStatus_info(statusInfoData.getUser_status_info());
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same flow as setWorkStatus against the location endpoint, with siteChecked and
     * siteStatus in place of workChecked and sbWorkStatus. workStatus is again 1 for on and 0 for
     * off.
     */
    private void setLocationStatus(int workStatus) {
        Api.sDefaultService.setLocationtatus(HttpParams.getWorkStatusParams(UserManager.ins().getUid(), workStatus))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<StatusInfoData>() {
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
                        if (workStatus == 1)
                            ToastUtils.showLongToast(getActivity(), "关闭勿扰功能失败，请重试");
                        else
                            ToastUtils.showLongToast(getActivity(), "打开勿扰功能失败，请重试");
                        // revert the location switch after a failed request
                        siteChecked = workStatus == 0;
                        if (workStatus == 0)
                            siteStatus.setChecked(true);
                        else siteStatus.setChecked(false);
                    }

                    @Override
                    public void onNext(StatusInfoData statusInfoData) {
                        super.onNext(statusInfoData);
                        if (workStatus == 1)
                            ToastUtils.showLongToast(getActivity(), "位置已关闭");
                        else
                            ToastUtils.showLongToast(getActivity(), "位置已开启");
                        if (statusInfoData.getUser_status_info() != null) {
                            if (UserManager.ins().getUserInfoDetail() != null) {
                                UserManager.ins().getUserInfoDetail().setStatus_info(statusInfoData.getUser_status_info());
                            }
                        }
                    }
                });
    }

    private void getDetailInfo() {
        // zip emits only after both requests have each produced a value, and pairs them into one
        // AccountAndUserInfo. If either request fails, onError runs and no view is updated, so the
        // page keeps its previous values. Unlike the switch requests, no loading dialog is shown.
        Observable
                .zip(getUserInfo(), getAccountInfo(), new Func2<UserInfoData, AccountData, AccountAndUserInfo>() {
                    @Override
                    public AccountAndUserInfo call(UserInfoData userInfoData, AccountData accountData) {
                        return new AccountAndUserInfo(accountData, userInfoData);
                    }
                }).subscribe(new RxSubscriber<AccountAndUserInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onNext(AccountAndUserInfo accountAndUserInfo) {
                super.onNext(accountAndUserInfo);
                // The cached detail is replaced before the views are drawn, so later setWorkStatus
                // and setLocationStatus successes write status info into this fresh object.
                UserManager.ins().setUserInfoDetail(accountAndUserInfo.getUserInfoData());

                // Also resets both switches and their guards from the server's status without
                // sending any requests.
                updateUserInfoView(accountAndUserInfo.getUserInfoData());
                if (accountAndUserInfo != null &&
                        accountAndUserInfo.getAccountData() != null) {
                    UserManager.ins().setAccountInfo(accountAndUserInfo.getAccountData().getAccount_info());
                    updateAccountView(accountAndUserInfo.getAccountData().getAccount_info());
                }
                if (accountAndUserInfo != null &&
                        accountAndUserInfo.getUserInfoData() != null) {
                    tvLevel.setText("Lv." + accountAndUserInfo.getUserInfoData().getUser_account().getLevel_info().getLevel() + " " + "经验值" + accountAndUserInfo.getAccountData().getAccount_info().getCoin_consume());
                    GlideImageLoader.loadRoundRectImage(accountAndUserInfo.getUserInfoData().getPortrait(), 6, R.drawable.default_head, ivCover);
                    tvNickName.setText(accountAndUserInfo.getUserInfoData().getNick());
                }
                // When is_invite is 1, llShare and llShare_view are hidden. Nothing here makes
                // them visible again, so they stay hidden for the life of this view.
                if (accountAndUserInfo != null && accountAndUserInfo.getAccountData() != null) {
                    if (accountAndUserInfo.getAccountData().getAccount_info().getIs_invite() == 1) {
                        llShare.setVisibility(View.GONE);
                        llShare_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The observable is returned unsubscribed, and the request starts only when getDetailInfo
     * subscribes to the zip. It uses the same transformer chain as the account fetch and the
     * switch requests.
     */
    private Observable<UserInfoData> getUserInfo() {
        return Api.sDefaultService.getUserInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle());
    }

    /**
     * A missing status_info counts as both switches off. Each guard is set before its setChecked,
     * so the listeners return early and the server's state is not sent back to it.
     */
    private void updateUserInfoView(UserInfoData info) {
        tvFollowNum.setText(String.valueOf(info.getFollow_count()));
        tvFansNum.setText(String.valueOf(info.getFollower_count()));
        if (info.getStatus_info() != null)
            Log.i("whz", "updateUserInfoView: " + info.getStatus_info().getPosition_switch());
        // Example: dont_disturb_switch 1 gives workChecked true and a checked switch. A value of
        // 0, or no status info, gives false and an unchecked switch.
        workChecked = info.getStatus_info() != null && info.getStatus_info().getDont_disturb_switch() == 1;
        if (info.getStatus_info() != null && info.getStatus_info().getDont_disturb_switch() == 1) {
            sbWorkStatus.setChecked(true);
        } else sbWorkStatus.setChecked(false);
        siteChecked = info.getStatus_info() != null && info.getStatus_info().getPosition_switch() == 1;
        if (info.getStatus_info() != null && info.getStatus_info().getPosition_switch() == 1) {
            siteStatus.setChecked(true);
        } else siteStatus.setChecked(false);
        info.getUser_type();
    }

    private Observable<AccountData> getAccountInfo() {

        return Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle());
    }

    private void updateAccountView(AccountInfo info) {
        // Money passes through NumberUtil.formatNumber before the yuan suffix is added, while coin
        // is shown as is with the diamond suffix.
        tvMoneyCount.setText(NumberUtil.formatNumber(info.getMoney()) + "元");
        tvDiamondCount.setText(info.getCoin() + "钻");
    }

    /**
     * Only the listed ids are wired here, and each case starts one screen from the host activity.
     */
    @OnClick({R.id.llPurse, R.id.llMoney, R.id.llSettings, R.id.llInfo, R.id.llMakeup, R.id.llUserHelp, R.id.ivCover, R.id.followArea, R.id.fansArea, R.id.llShare, R.id.llTask, R.id.llBecomeAnchor})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llInfo: {
                EditProfileActivity.start(getActivity(), EditProfileActivity.EDIT_TYPE_NORMAL);
            }
            break;
            // Opens the same profile editor as llInfo, but with EDIT_TYPE_IDENTIFY instead of
            // EDIT_TYPE_NORMAL.
            case R.id.llBecomeAnchor: {
                EditProfileActivity.start(getActivity(), EditProfileActivity.EDIT_TYPE_IDENTIFY);
            }
            break;
            case R.id.llMakeup: {
                // MakeupActivity opens only after camera and audio permissions are granted. A
                // denial does nothing.
                PermissionManager.requestCameraAndAudioPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        MakeupActivity.start(getActivity());
                    }

                    @Override
                    public void permissionDenied() {
                    }
                });
            }
            break;
            case R.id.llSettings: {
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
            break;
            case R.id.llMoney: {
                IncomeActivity.start(getActivity());
            }
            break;
            case R.id.llPurse: {
                RechargeActivity.start(getActivity());
            }
            break;
            case R.id.llUserHelp: {
                getActivity().startActivity(new Intent(getActivity(), UserHelpActivity.class));
            }
            break;
            case R.id.followArea:
                RelationUserActivity.start(getActivity(), RelationUserFragment.TYPE_FOLLOW);
                break;
            case R.id.fansArea:
                RelationUserActivity.start(getActivity(), RelationUserFragment.TYPE_FANS);
                break;
            case R.id.ivCover:
                // The entity carries only the current uid, so the detail page opens for the
                // signed-in user.
                AnchorEntity entity = new AnchorEntity();
                entity.setUid(UserManager.ins().getUid());
                UserDetailActivity.start(getActivity(), entity);
                break;
            case R.id.llShare:
                ShareActivity.start(getActivity());
                break;
            case R.id.llTask:
                TaskActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

}
