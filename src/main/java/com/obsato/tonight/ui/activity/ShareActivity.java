/*
 * Shows the invite screen: the user's invite earnings and count, a switch between an invite list
 * and a ranking list, and a share picture. Pressing the invite button asks for storage permission.
 * A QR code for the user's share link is then built on an io thread. Back on the main thread the
 * code is put into ivQRCode, clShareContent is captured to an image path kept in viewShotUrl, and
 * a ShareDialog opens. shareImage, shareWebPage and saveShareImage build the same link through
 * getShareHost, and shareImage reuses viewShotUrl when it is already set.
 */
package com.obsato.tonight.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.obsato.entity.InviteBackCashRate;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.GlobalConfigManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.fragment.InviteListFragment;
import com.obsato.tonight.ui.fragment.InviteRankingFragment;
import com.obsato.tonight.util.NumberUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.ShareHelper;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.view.dialog.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ToastUtils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 分享页面
 */
public class ShareActivity extends BaseActivity {
    /**
     * These fields are filled by ShareActivity_ViewBinding. btnInvite, ivInviteTitle and
     * ivInviteTitles also get their click listeners there.
     */
    @BindView(R.id.nbShare)
    NavigationBar nbShare;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.ivShareImage)
    ImageView ivShareImage;
    @BindView(R.id.clShareContent)
    ConstraintLayout clShareContent;
    @BindView(R.id.tvShareMoney)
    TextView tvShareMoney;
    @BindView(R.id.tvShareCount)
    TextView tvShareCount;
    @BindView(R.id.btnInvite)
    ImageView btnInvite;
    @BindView(R.id.llInviteContent)
    LinearLayout llInviteContent;
    @BindView(R.id.llInviteContents)
    LinearLayout llInviteContents;
    @BindView(R.id.tvBackCashDesc)
    TextView tvBackCashDesc;
    @BindView(R.id.ivInviteTitle)
    TextView ivInviteTitle;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.ivInviteTitles)
    TextView ivInviteTitles;
    /**
     * Path of the last captured share picture. An empty value means none exists yet, which makes
     * shareImage build one itself.
     */
    String viewShotUrl = "";

    /**
     * Kept so onDestroy can cancel a QR job that is still running. Each grant of permission after
     * an invite press overwrites it.
     */
    private Subscription qrCodeSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate. The content root is then
        // padded by the status bar height so the layout starts below the bar instead of under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void updateUI() {
        // Without a back-cash rate, the description keeps whatever the layout provides. With one,
        // the recharge and income values are shown with a percent sign, so rates 10 and 5 appear
        // as 10% and 5%.
        InviteBackCashRate inviteBackCashRate = GlobalConfigManager.getInstance().getInviteBackCashRate();
        if (inviteBackCashRate != null) {
            tvBackCashDesc.setText("邀请充值奖励 " + inviteBackCashRate.getRecharge() + "% + 邀请收入奖励 " + inviteBackCashRate.getIncome() + "%");
        }
        // Account info is read without a null check, so it must be loaded before updateUI runs.
        // The income total is formatted by NumberUtil, and the invite count is shown as it is.
        String money = NumberUtil.formatNumber(UserManager.ins().getAccountInfo().getInvite_income_money_total());
        tvShareMoney.setText("" + money);
        tvShareCount.setText("" + UserManager.ins().getAccountInfo().getInvite_count());

        // The ranking fragment is added to llInviteContents first. The ivInviteTitles branch of
        // onClick later replaces it with a fresh instance.
        getSupportFragmentManager().beginTransaction().add(R.id.llInviteContents, new InviteRankingFragment()).commit();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext or onError from touching views or showing toasts after the
        // activity is gone. The field stays null until a QR job has started.
        if (qrCodeSubscription != null) {
            qrCodeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onViewClick(View view) {
    }

    /**
     * All three clicks arrive here through the binding, which debounces them, and the view id
     * picks the branch.
     */
    @OnClick({R.id.btnInvite, R.id.ivInviteTitle, R.id.ivInviteTitles})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Invite list tab: it highlights this title and dims the other, shows llInviteContent,
            // and hides llInviteContents and ll_title. It then replaces the content with a new
            // InviteListFragment on every press.
            case R.id.ivInviteTitle:
                ivInviteTitle.setBackground(getResources().getDrawable(R.drawable.share_right_shape_true));
                ivInviteTitles.setBackground(getResources().getDrawable(R.drawable.share_left_shape_flase));
                ivInviteTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivInviteTitles.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                llInviteContent.setVisibility(View.VISIBLE);
                llInviteContents.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.llInviteContent, new InviteListFragment()).commit();
                break;
            // The QR picture is built only after storage permission is granted. A denial shows a
            // short toast and does nothing else.
            case R.id.btnInvite:
                requestPermissions(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        createQRCode();
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(ShareActivity.this, "拒绝授权将无法正常使用分享功能。", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            // The ranking tab mirrors the list tab: it shows llInviteContents and ll_title again
            // and replaces the content with a new InviteRankingFragment.
            case R.id.ivInviteTitles:
                ivInviteTitles.setBackground(getResources().getDrawable(R.drawable.share_left_shape_true));
                ivInviteTitle.setBackground(getResources().getDrawable(R.drawable.share_right_shape_flase));
                ivInviteTitles.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivInviteTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                llInviteContents.setVisibility(View.VISIBLE);
                llInviteContent.setVisibility(View.GONE);
                ll_title.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.llInviteContents, new InviteRankingFragment()).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first entry of mustPermissions, the write-storage permission, is requested. The
     * builder supplies a confirm text, a denied message with a go-to-settings button and a cancel
     * label. The outcome reaches the caller through permissionListener.
     */
    private void requestPermissions(PermissionListener permissionListener) {
        String[] mustPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        CheckPermission.from(this)
                .setPermissions(mustPermissions[0])
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->小火苗->权限 中开启存储空间等权限，以正常使用应用功能。")
                .setGotoSettingButton(true).setDeniedCloseButtonText("取消")
                .setPermissionListener(permissionListener).check();
    }
    /**
     * 生成二维码
     */
    private void createQRCode() {
        // The toast appears at once. The slow QR step runs in fromCallable on the io scheduler,
        // and its result is delivered on the main thread, where views may be changed.
        ToastUtils.showLongToast(getActivity(), "正在生成分享图片");
        qrCodeSubscription = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getQRCode();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in getQRCode only produces a toast, and viewShotUrl keeps its
                        // previous value.
                        ToastUtils.showLongToast(getActivity(), "生成分享图片失败，请重试");
                    }

                    @Override
                    public void onNext(String path) {
                        ToastUtils.showLongToast(getActivity(), "生成分享图片成功");
                        // ivQRCode is set before clShareContent is captured, the same order
                        // saveShareImage and shareImage follow. The captured path is what
                        // shareImage later sends.
                        ivQRCode.setImageURI(Uri.parse(path));
                        viewShotUrl = ShareHelper.takeViewShot(clShareContent);
                        new ShareDialog(ShareActivity.this).show();
                    }
                });
    }

    /**
     * 获取二维码
     *
     */
    private String getQRCode() {

        // The link is the host, then /share/record?suid=, then the uid; host h and uid 42 give
        // h/share/record?suid=42. The QR size is 100 dp converted to pixels, and callers parse the
        // returned string as a URI.
        String url = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
        return ShareHelper.getQRCodeImage(url, DensityUtils.dip2px(getActivity(), 100));
    }

    /**
     * 保存绘图
     */
    public void saveShareImage() {
        // Builds the QR code and saves the picture on the calling thread, without the io scheduler
        // that createQRCode uses. The QR view is set before the save.
        String url = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
        String path = ShareHelper.getQRCodeImage(url, DensityUtils.dip2px(getActivity(), 100));
        ivQRCode.setImageURI(Uri.parse(path));
        ShareHelper.saveViewShotToGallery(clShareContent, "小火苗分享");
    }

    /**
     * 分享图片
     */
    public void shareImage(int shareType) {
        // When no capture exists yet, the QR code and capture are made here synchronously before
        // sharing. This happens, for example, before createQRCode has finished or after
        // setViewShotUrl has cleared the path.
        if (TextUtils.isEmpty(viewShotUrl)){
            String url = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
            String path = ShareHelper.getQRCodeImage(url, DensityUtils.dip2px(getActivity(), 100));
            ivQRCode.setImageURI(Uri.parse(path));
            viewShotUrl = ShareHelper.takeViewShot(clShareContent);
        }

        ShareHelper.shareImage(getActivity(), viewShotUrl, shareType);
    }

    /**
     * 分享网页
     *
     * @param shareType 1：微信好友 其他：朋友圈
     */
    public void shareWebPage(int shareType) {
        // shareType 1 picks WEIXIN, and every other value, such as 0 or 2, picks WEIXIN_CIRCLE.
        // The page link is the same one that is encoded in the QR code.
        String url = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
        ShareHelper.shareWebPage(
                getActivity(),
                (shareType == 1) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE,
                R.drawable.share_image,
                url,
                "附近有单身美女可约哦",
                "这里的美女真是可约，别再被酒托和饭托骗了！"
        );
    }

    public String getViewShotUrl() {
        return viewShotUrl;
    }

    /**
     * Lets other code replace or clear the capture path. An empty value makes the next shareImage
     * call capture again.
     */
    public void setViewShotUrl(String viewShotUrl) {
        this.viewShotUrl = viewShotUrl;
    }


    private String getShareHost() {
        // Api.URL_HOST is the default. A non-null global config with a non-empty share_url
        // overrides it, so a null config or an empty share_url falls back to the default.
        String host = Api.URL_HOST;

        if (GlobalConfigManager.getInstance().getGlobalConfig() != null
                && !TextUtils.isEmpty(GlobalConfigManager.getInstance().getGlobalConfig().getShare_url())) {
            host = GlobalConfigManager.getInstance().getGlobalConfig().getShare_url();
        }

        return host;
    }
}
