/*
 * Hosts the video chat home screen. It shows a three-tab pager of AnchorListFragment lists that
 * opens on the middle tab, a banner asking the user to enable a permission, and header buttons for
 * search, sharing, a red-packet dialog and a gender filter. Each time the fragment resumes or is
 * shown again, checkNotificationPermission decides whether the banner is visible. It also stores
 * in mJurisdiction which settings screen the banner's open button launches, so onClick depends on
 * the last check. The gender button flips mGender between 1 and 2, relabels itself and posts a
 * SwitchGenderEvent on the default EventBus.
 */
package com.obsato.tonight.ui.fragment;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.fragment.BaseFragment;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.obsato.tonight.R;
import com.obsato.tonight.event.SwitchGenderEvent;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.SearchActivity;
import com.obsato.tonight.ui.activity.ShareActivity;
import com.obsato.tonight.ui.adapter.AnchorFragmentPagerAdapter;
import com.obsato.tonight.util.BrandUtil;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.NotificationUtil;
import com.obsato.umeng.UmengManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VideoChatFragment extends BaseFragment {


    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.llNotification)
    LinearLayout llNotification;
    @BindView(R.id.tvNotifyOpen)
    TextView tvNotifyOpen;
    @BindView(R.id.ivRedPackage)
    ImageView ivRedPackage;
    @BindView(R.id.invite_main)
    ImageView invite_main;

    @BindView(R.id.llGenderSwitch)
    LinearLayout llGenderSwitch;

    @BindView(R.id.tvGenderSwitch)
    TextView tvGenderSwitch;

    @BindView(R.id.tvNotifyTip)
    TextView tvNotifyTip;

    private int mGender = 2;//2看男生 1看女生
    /**
     * Index of the recommend tab, matching the second fragment added in initFragmentPager.
     */
    private static final int POSITION_RECOMMAND = 1;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_videochat;
    }

    @Override
    protected void initViews() {
        initFragmentPager(viewpager);
    }

    @Override
    protected void setListenter() {
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findViews(View v) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again by a transaction does not get onResume, so the banner is
        // rechecked here too.
        if (!hidden) {
            checkNotificationPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume lets the banner go away once the user returns from a settings
        // screen with the permission granted.
        checkNotificationPermission();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 0 打开通知设置，1 打开小米权限设置
     */
    private int mJurisdiction;

    /**
     * Tries one permission-editor activity class and then a second. If both launches throw, for
     * example ActivityNotFoundException when the component does not exist, it falls back to the
     * system app-details screen for this package.
     */
    private void gotoMiuiPermission() {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", getActivity().getPackageName());
            getActivity().startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", getActivity().getPackageName());
                getActivity().startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                startActivity(getAppDetailSettingIntent());
            }
        }
    }

    /**
     * On API 9 and above this uses the app-details settings action with a package URI for this
     * app. The other branch covers API 8 and below with an explicit settings component. NEW_TASK
     * is set in both cases.
     */
    private Intent getAppDetailSettingIntent() {

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        return localIntent;
    }

    /**
     * By default the banner shows only when notifications are disabled, and mJurisdiction is reset
     * to 0. When BrandUtil.isBrandXiaoMi() is true, the tip text is replaced and visibility is
     * recomputed from canBackgroundStart alone, overriding the notification result. mJurisdiction
     * then becomes 1, so the open button goes to gotoMiuiPermission.
     */
    private void checkNotificationPermission() {
        boolean enable = NotificationUtil.checkNotifyEnabled(getActivity());
        llNotification.setVisibility(enable ? View.GONE : View.VISIBLE);
        mJurisdiction = 0;
        if (BrandUtil.isBrandXiaoMi()) {
            tvNotifyTip.setText("打开后台弹出界面权限，不要错过任何重要信息哦");
            llNotification.setVisibility(canBackgroundStart(getActivity()) ? View.GONE : View.VISIBLE);
            mJurisdiction = 1;
        }
    }

    /*
     * 0权限开启（白名单）
     * 1权限关闭
     * */
    public static int getvivoBgStartActivityPermissionStatus(Context context) {
        // Returns the currentstate column from the first row whose pkgname equals this package. A
        // null cursor, an empty result or any Throwable from the query or the column read all end
        // in the default 1.
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{packageName};
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int currentstate = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                    return currentstate;
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 1;//默认权限是关闭的
    }

    /**
     * 通过反射检查后台弹出界面权限（op 10021）
     */
    public static boolean canBackgroundStart(Context context) {
        // Reflection reaches the checkOpNoThrow overload that takes a numeric op code, uid and
        // package name. Any failure, such as a missing method, a rejected call or a null service,
        // is swallowed and yields false. Any mode other than MODE_ALLOWED also yields false.
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});

            int op = 10021;
            int result = (Integer) method.invoke(ops, new Object[]{op, android.os.Process.myUid(), context.getPackageName()});
            return result == AppOpsManager.MODE_ALLOWED ? true : false;
        } catch (Exception e) {
        }
        //检测是否支持后台弹窗失败
        return false;
    }


    /**
     * 设置fragmentviewpage
     *
     * @param viewPager
     */
    public void initFragmentPager(ViewPager viewPager) {

        // This order fixes the tab order: 0 follow, 1 recommend, 2 new. The titles below are
        // listed in the same order.
        ArrayList<BaseFragment> fragments = new ArrayList<>();//设置对应的fragment
        fragments.add(AnchorListFragment.newInstance(AnchorListFragment.TYPE_FOLLOW));
        fragments.add(AnchorListFragment.newInstance(AnchorListFragment.TYPE_RECOMMAND));
        fragments.add(AnchorListFragment.newInstance(AnchorListFragment.TYPE_NEW));

        List<String> titles = new ArrayList<>();//标题
        titles.add("关注");
        titles.add("推荐");
        titles.add("新人");

        // With three pages, a limit of 3 keeps every tab's fragment alive while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new AnchorFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Flyco's setViewPager needs the pager's adapter already set, so this call comes after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == POSITION_RECOMMAND && UserManager.ins().getAccountInfo() != null && UserManager.ins().getAccountInfo().getOrder_money() < 100000) {

                    ivRedPackage.setVisibility(View.GONE);
                } else {
                    ivRedPackage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(1);
    }


    @OnClick({R.id.ivSearch, R.id.tvNotifyOpen, R.id.ivRedPackage, R.id.llGenderSwitch, R.id.invite_main})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_main:
                ShareActivity.start(getActivity());
                break;
            case R.id.ivSearch:
                SearchActivity.start(getActivity());
                break;
            case R.id.ivRedPackage:
                UmengManager.onEvent(getActivity(), "PressRedPacketTip");
                DialogUtil.showRedPackageDialog(getActivity());
                break;
            case R.id.llGenderSwitch:
                toggleGenderLayout();
                break;
            case R.id.tvNotifyOpen:
                if (mJurisdiction == 0) {
                    NotificationUtil.openNotificationSettings(getActivity());
                } else {
                    gotoMiuiPermission();
                }
                break;
            default:
                break;
        }
    }

    private void toggleGenderLayout() {
        // Swaps 1 and 2, and any other value becomes 1. From the initial 2, the first tap posts 1
        // and the second posts 2.
        mGender = mGender == 1 ? 2 : 1;
        updateSwitchLayout(mGender);
        EventBus.getDefault().post(new SwitchGenderEvent(mGender));
    }

    /**
     * The parameter shadows the field. A value of 2 shows the 看男生 label with the man icon, and any
     * other value shows the 看女生 label with the woman icon, drawn left of the text.
     */
    private void updateSwitchLayout(int mGender) {
        String tip = mGender == 2 ? "看男生" : "看女生";
        int icon = mGender == 2 ? R.drawable.ic_home_man : R.drawable.ic_home_woman;
        tvGenderSwitch.setText(tip);
        tvGenderSwitch.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

}
