package com.obsato.tonight.ui.activity;

import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.prinetix.lib.activity.TabActivity;
import com.prinetix.lib.bean.TabInfo;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.CouponData;
import com.obsato.entity.response.AccountData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.TUIKitManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.push.OfflinePushUtil;
import com.obsato.tonight.ui.floatview.FloatViewManager;
import com.obsato.tonight.ui.fragment.CircleFragment;
import com.obsato.tonight.ui.fragment.DatingFragment;
import com.obsato.tonight.ui.fragment.MessageFragment;
import com.obsato.tonight.ui.fragment.MineFragment;
import com.obsato.tonight.ui.fragment.VideoChatFragment;
import com.obsato.tonight.util.XPermissionUtils;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * Home screen of a signed-up user (from splash, login, registration and message notifications):
 * five tabs, 首页 (VideoChatFragment), 速配 (DatingFragment), 动态 (CircleFragment), 消息
 * (MessageFragment) and 我的 (MineFragment). On creation it signs in to IM again when the session
 * was restored from storage, starts polling the floating gift/recharge notices, offers the
 * free-minute coupon screen when the user holds vouchers, loads the account (balance, invites) that
 * the other screens read from UserManager, and asks once for location access to store the current
 * location. Back twice within two seconds leaves the app.
 */
public class MainActivity extends TabActivity {

    private AMapLocationClient locationClient;

    @Override
    protected Fragment[] getFragments() {
        return new Fragment[]{
                new VideoChatFragment(),
                new DatingFragment(),
                new CircleFragment(),
                new MessageFragment(),
                new MineFragment()
        };
    }

    @Override
    protected TabInfo[] getTabInfos() {
        return new TabInfo[]{
                new TabInfo(R.id.tabHome, "首页", android.R.drawable.ic_menu_camera, android.R.color.tab_indicator_text),
                new TabInfo(R.id.tabDating, "速配", android.R.drawable.ic_menu_search, android.R.color.tab_indicator_text),
                new TabInfo(R.id.tabCircle, "动态", android.R.drawable.ic_menu_gallery, android.R.color.tab_indicator_text),
                new TabInfo(R.id.tabMessage, "消息", android.R.drawable.ic_dialog_email, android.R.color.tab_indicator_text),
                new TabInfo(R.id.tabMine, "我的", android.R.drawable.ic_menu_myplaces, android.R.color.tab_indicator_text)
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab texts follow the checked state: highlighted on the current tab, grey elsewhere.
        ColorStateList tabColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{Color.parseColor("#A167FC"), Color.parseColor("#999999")});
        for (int i = 0; i < mainMenu.getChildCount(); i++) {
            View child = mainMenu.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setTextColor(tabColors);
            }
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        loginIMIfNeeded();
        new FloatViewManager(this).startInterval(this);
        checkCoupons();
        loadAccount();
        updateLocation();
    }

    /** Caches the account, as 我的 does, so screens opened from home (ShareActivity) find it. */
    private void loadAccount() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.<AccountData>serverTransformer())
                .compose(Transformer.<AccountData>switchSchedulers())
                .compose(this.<AccountData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<AccountData>() {
                    @Override
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);
                        if (accountData != null && accountData.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                        }
                    }
                });
    }

    /**
     * LoginActivity signs a signed-up user in to IM before opening this screen (it passes extra
     * "type"). Every other way here needs the sign-in done now: a cold start with the stored
     * session (splash) and the end of registration (extra "first"; the new nick, gender and
     * avatar are then copied to the IM profile). Otherwise calls and chats would not arrive.
     */
    private void loginIMIfNeeded() {
        if (getIntent().hasExtra("type") || UserManager.ins().timHasLogin()
                || UserManager.ins().getUserEntity() == null) {
            return;
        }
        // RegisterActivity always puts "first" (its value may be null).
        final boolean firstLogin = getIntent().hasExtra("first");
        TUIKitManager.ins().login(UserManager.ins().getStringUid(), UserManager.ins().getUserEntity().getTls_usersig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                OfflinePushUtil.saveTokenToTIM();
                if (firstLogin) {
                    TUIKitManager.ins().uploadUserInfoToTCloud();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.d(errMsg);
            }
        });
    }

    /** Opens the coupon screen when the user holds free-minute vouchers. */
    private void checkCoupons() {
        Api.sDefaultService.getCouponList()
                .compose(Transformer.<CouponData>serverTransformer())
                .compose(Transformer.<CouponData>switchSchedulers())
                .compose(this.<CouponData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<CouponData>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CouponData couponData) {
                        super.onNext(couponData);
                        if (couponData == null || couponData.getPackageX() == null
                                || couponData.getPackageX().getRoom() == null
                                || couponData.getPackageX().getRoom().isEmpty()) {
                            return;
                        }
                        int count = couponData.getPackageX().getRoom().get(0).getCount();
                        if (count > 0) {
                            CouponActivity.start(MainActivity.this, count);
                        }
                    }
                });
    }

    /**
     * Asks for location access, then takes one location fix, stored with the user (UserManager
     * leaves VIP users' location alone).
     */
    private void updateLocation() {
        XPermissionUtils.requestPermissions(this, 0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                startLocation();
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null || location.getErrorCode() != 0) {
                    return;
                }
                if (!TextUtils.isEmpty(location.getCity())) {
                    UserManager.ins().setLocation(location.getCity(), String.valueOf(location.getLongitude()),
                            String.valueOf(location.getLatitude()));
                }
                locationClient.stopLocation();
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        doubleClickExitApp();
    }
}
