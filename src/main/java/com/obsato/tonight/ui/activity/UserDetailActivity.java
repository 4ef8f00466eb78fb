/*
 * Shows another user's profile page: it reads the user passed in the launching Intent, fetches
 * fuller details from the server, and builds one or two tabbed pages from the result. Buttons on
 * the page open chat, gifting, recharge, or a voice or video call. Before a call, the server is
 * asked whether the balance is enough. If it is not, the user is offered a recharge or, when the
 * flag `close` fetched in onCreate is 0, a rewarded video ad that is capped by a daily count and
 * pays out through advertGift when the video completes. A pop-up bar slides in from the bottom as
 * a call shortcut and hides itself after a timer.
 */
package com.obsato.tonight.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.response.UserInfoData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.AnchorFragmentPagerAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.ui.fragment.UserDetailLeftFragment;
import com.obsato.tonight.ui.fragment.UserDetailRightFragment;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.advertising.DownloadConfirmHelper;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.obsato.tonight.view.dialog.AdvertisingDialog;
import com.obsato.tonight.view.dialog.GiftDialog;
import com.obsato.umeng.UmengManager;
import com.lzy.widget.CircleImageView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ToastUtils;
import com.xgr.video.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class UserDetailActivity extends BaseActivity implements RewardVideoADListener, AdapterView.OnItemSelectedListener {

    /**
     * Launches this screen for the given user; the entity is stored as a Serializable extra under
     * KEY_USER, which onCreate reads back with getSerializableExtra.
     */
    public static void start(Context context, AnchorEntity anchorEntity) {
        Intent starter = new Intent(context, UserDetailActivity.class);
        starter.putExtra(KEY_USER, anchorEntity);
        context.startActivity(starter);
    }

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tablayout)
    SlidingScaleTabLayout pagerStrip;
    @BindView(R.id.tvVoice)
    TextView tvVoice;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.callLayout)
    LinearLayout callLayout;
    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.tvGift)
    TextView tvGift;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.tvTalk)
    TextView tvTalk;

    /**
     * Inflated by hand in setupPopView rather than bound, because it comes from a separate layout
     * and is added to rlContainer at runtime.
     */
    LinearLayout popGuideView;

    public static final String KEY_USER = "user";

    /**
     * Starts as the entity from the Intent and is replaced by the server's UserInfoData in
     * getOtherUserInfo; every button handler reads whichever value is current.
     */
    private AnchorEntity anchorEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that any override run during the base class's creation,
        // such as findViews calling isMySelf, already has a user to work with.
        anchorEntity = (AnchorEntity) getIntent().getSerializableExtra(KEY_USER);

        StatusBarUtils.setStatusBarTranslucent(UserDetailActivity.this, true);
        super.onCreate(savedInstanceState);

        // Pushes the top bar down by the status bar height, since the status bar was just made
        // translucent and would otherwise overlap the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(UserDetailActivity.this);
        rlTopBar.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
        // Fetches the `close` flag without blocking creation. Until this reply arrives, `close`
        // keeps its default of 0, so a call button tapped early still takes the ad-offer path.
        RetrofitApi.getInstance().getService().advertbutton(UserManager.ins().getUid(),UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                // A missing body or data leaves `close` unchanged; a failed request is likewise
                // ignored.
                if (response.body() == null || response.body().getData()==null)return;
                close = response.body().getData().getClose();
                Log.i("whz", "onResponse: "+close);
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_detail);
    }

    @Override
    protected void findViews() {
        // A user viewing their own profile gets no call buttons, because calling oneself is not
        // offered.
        if (isMySelf()) {
            callLayout.setVisibility(View.GONE);
        }
        // Built here with the entity from the Intent; setupPopGuide later refreshes its avatar and
        // nickname from the fetched data.
        setupPopView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void updateUI() {
        // The server fetch is the only step that builds the pager, so the tabs stay empty until it
        // succeeds.
        getOtherUserInfo();
    }

    /**
     * One handler serves all six buttons, dispatching on the view id.
     */
    @OnClick({R.id.ivBack, R.id.tvGift, R.id.tvPay, R.id.tvVoice, R.id.tvVideo, R.id.tvTalk})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGift:
                // After a gift is sent from the dialog, the user is taken straight into a
                // one-to-one chat with this user.
                DialogUtil.showGiftDialog(getActivity(), anchorEntity.getUid(), 0, 0, 1, new GiftDialog.IAfterSendGiftListener() {
                    @Override
                    public void afterSendGift() {
                        ChatActivity.startC2CChatWithAnchor(getActivity(),anchorEntity.getUid()+"",anchorEntity);
                    }
                });
                break;
            case R.id.tvPay:
                Intent intent = new Intent(UserDetailActivity.this, RechargeActivity.class);
                // Type 1 with star_uid tells the recharge screen which user the top-up is for; the
                // same two extras are used by the recharge paths inside the call flows.
                intent.putExtra("type", 1);
                intent.putExtra("star_uid", anchorEntity.getUid());
                startActivity(intent);
                break;
            case R.id.tvTalk:
                ChatActivity.startC2CChatWithAnchor(getActivity(),anchorEntity.getUid()+"",anchorEntity);
                break;
            case R.id.tvVoice:
                // Voice call: the last argument 2 asks whether the balance covers a voice call,
                // and the call started on success also uses 2. The video case below uses 1 for
                // both.
                RetrofitApi.getInstance().getService().isEnough(UserManager.ins().getUid(),anchorEntity.getUid(),UserManager.ins().getLoginToken(),2).enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        // A missing body or data ends the tap silently, with no dialog and no
                        // call.
                        if (response.body() == null || response.body().getData()==null)return;
                        // An isEnough of 0 means the balance is short; any other value goes
                        // straight to the call.
                        if (response.body().getData().getIsEnough()==0){
                            // With `close` at 0 the dialog offers both recharge and a free top-up
                            // by watching an ad; otherwise only the plain recharge dialog is
                            // shown.
                            if (close== 0){
                                DialogUtil.showDialogWithAdvertising(mContext, "", R.drawable.recharge_ic_dimaond, "余额不足，观看完视频即可获得8钻。", "节省时间立即充值", new AdvertisingDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // Confirm button: dismisses the dialog, logs an analytics
                                        // event, and opens recharge for this user.
                                        dialog.dismiss();
                                        UmengManager.onEvent(mContext, "PressMediaChatRecharge");
                                        Intent intent = new Intent(mContext, RechargeActivity.class);
                                        intent.putExtra("type",1);
                                        intent.putExtra("star_uid",anchorEntity.getUid());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onConfirms(Dialog dialog) {
                                        // Second button: the server's count of ads already watched
                                        // decides whether another ad may load, and the dialog
                                        // closes in both outcomes.
                                        RetrofitApi.getInstance().getService().advertNum(UserManager.ins().getUid(),UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                            @Override
                            public void onResponse(Call<CanelData> call1, Response<CanelData> response) {
                                if (response.body() == null || response.body().getData() == null) return;
                                // Fewer than 3 allows another ad: for example, a count of 2 loads
                                // an ad, while 3 shows the daily-limit toast.
                                if (response.body().getData().getCount() < 3){
                                    // The result must be stored in the field before loadAD,
                                    // because onADLoad reads the field rather than a local.
                                    rewardVideoAD = getRewardVideoAD();
                                    isLoadSuccess = false;//加载成功的标志位设为false
                                    rewardVideoAD.loadAD();
                                    dialog.dismiss();
                                }else{
                                    ToastUtil.showToast(mContext,"已超过当日免费获取最大次数");
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<CanelData> call, Throwable t) {

                            }
                        });

                                    }
                                });
                            }else{
                                DialogUtil.showRechargeDialog(mContext,1,anchorEntity.getUid());
                            }
                        }else{
                            CallManager.beginVideoCall(UserDetailActivity.this, null, anchorEntity, 2, "", 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {
                        ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                    }
                });
                break;
            case R.id.tvVideo:
                // Same flow as the voice case, but with type 1 for both the balance check and the
                // call.
                RetrofitApi.getInstance().getService().isEnough(UserManager.ins().getUid(),anchorEntity.getUid(),UserManager.ins().getLoginToken(),1).enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        if (response.body() == null || response.body().getData()==null)return;
                        // A balance of 0 leads to the ad or recharge choice; otherwise a video
                        // call starts.
                        if (response.body().getData().getIsEnough()==0){
                            if (close== 0){
                                DialogUtil.showDialogWithAdvertising(mContext, "", R.drawable.recharge_ic_dimaond, "余额不足，观看完视频即可获得8钻。", "节省时间立即充值", new AdvertisingDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        UmengManager.onEvent(mContext, "PressMediaChatRecharge");
                                        Intent intent = new Intent(mContext, RechargeActivity.class);
                                        intent.putExtra("type",1);
                                        intent.putExtra("star_uid",anchorEntity.getUid());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onConfirms(Dialog dialog) {
                                        RetrofitApi.getInstance().getService().advertNum(UserManager.ins().getUid(),UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                            @Override
                            public void onResponse(Call<CanelData> call1, Response<CanelData> response) {
                                if (response.body() == null || response.body().getData() == null) return;
                                if (response.body().getData().getCount() < 3){
                                    // Stored in the field before loading for the same reason as in
                                    // the voice case: onADLoad shows whatever the field holds.
                                    rewardVideoAD = getRewardVideoAD();
                                    isLoadSuccess = false;//加载成功的标志位设为false
                                    rewardVideoAD.loadAD();
                                    dialog.dismiss();
                                }else{
                                    ToastUtil.showToast(mContext,"已超过当日免费获取最大次数");
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<CanelData> call, Throwable t) {

                            }
                        });

                                    }
                                });
                            }else{
                                DialogUtil.showRechargeDialog(mContext,1,anchorEntity.getUid());
                            }
                        }else{
                            CallManager.beginVideoCall(UserDetailActivity.this, null, anchorEntity, 1, "", 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {
                        ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                    }
                });

                break;



        }
    }

    private void setupPopView() {
        // Inflated with a null parent and no attachment, so it has no layout params until addView
        // below supplies them.
        popGuideView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_pop_guide, null, false);
        popGuideView.setVisibility(View.GONE);
        // Tapping the bar starts a video call (type 1) with no balance check first, unlike the
        // tvVideo button.
        popGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.beginVideoCall(UserDetailActivity.this, null, anchorEntity, 1, "", 0);
            }
        });
        CircleImageView ivPopAvatar = popGuideView.findViewById(R.id.ivPopAvatar);
        TextView tvPopNick = popGuideView.findViewById(R.id.tvPopNick);

        GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivPopAvatar);
        tvPopNick.setText(anchorEntity.getNick());

        // Full width and pinned to the bottom of the container with 10dp side margins. It stays
        // hidden until setupPopGuide's animation makes it visible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.leftMargin = DensityUtils.dip2px(getActivity(), 10);
        params.rightMargin = DensityUtil.dp2px(getActivity(), 10);
        rlContainer.addView(popGuideView, params);
    }

    /**
     * 设置fragment pager视频用户资料等的展示
     *
     * @param viewPager
     * @param tabLayout
     */
    public void initFragmentPager(ViewPager viewPager, SlidingScaleTabLayout tabLayout) {
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> pageTitles = new ArrayList<>();

        // The video tab exists only when the user has a video, so the pager holds either one page
        // ("资料") or two ("视频" then "资料").
        if (!TextUtils.isEmpty(anchorEntity.getVideo())) {
            UserDetailLeftFragment leftFragment = UserDetailLeftFragment.newInstance(anchorEntity);
            fragments.add(leftFragment);
            pageTitles.add("视频");
            // The video fragment listens to page changes, so it learns when it gains or loses the
            // visible page.
            viewPager.addOnPageChangeListener(leftFragment);
        }

        UserDetailRightFragment rightFragment = UserDetailRightFragment.newInstance(anchorEntity);
        fragments.add(rightFragment);
        pageTitles.add("资料");


        // With at most two pages, a limit of 1 keeps the other page alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        // Called from onNext, so every successful fetch builds a fresh adapter with new fragment
        // instances.
        viewPager.setAdapter(new AnchorFragmentPagerAdapter(getSupportFragmentManager(), fragments, pageTitles));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 改变顶部栏的背景色
     * @param contentBgColorResId 顶部栏背景布局颜色
     * @param titleTextColorResId
     * @param backRes
     */
    public void changeTopBarBackgroundColor(int contentBgColorResId, int titleTextColorResId, int backRes) {
        // The first argument goes straight to setBackgroundColor and setTextSelectColor, so
        // callers must pass a resolved color int, not a resource id. Selected and unselected tab
        // text get the same color.
        rlTopBar.setBackgroundColor(contentBgColorResId);
        pagerStrip.setTextSelectColor(titleTextColorResId);
        pagerStrip.setTextUnselectColor(titleTextColorResId);
    }

    public void showPagerStrip(boolean isShow) {
        pagerStrip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断是否是自己主页
     */
    private boolean isMySelf() {
        // The comparison reads the current anchorEntity, so it reflects the fetched user once
        // getOtherUserInfo has replaced it.
        return UserManager.ins().getUid() == anchorEntity.getUid();
    }

    private void getOtherUserInfo() {
        // Asks the server for this user's details on behalf of the logged-in user.
        // serverTransformer and switchSchedulers are applied in that order before binding to the
        // activity lifecycle.
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), anchorEntity.getUid()))
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opens when the subscription starts. It is closed in
                        // onCompleted and in onError, so every outcome that reaches either
                        // callback closes it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        if (userInfoData != null) {
                            // The assignment compiles only because UserInfoData is an
                            // AnchorEntity, so later reads of uid, video, portrait and nick all
                            // see the server's values.
                            anchorEntity = userInfoData;
                            // The pager is built only after the data arrives, since the choice of
                            // tabs depends on the fetched video field.
                            initFragmentPager(viewpager, pagerStrip);
                            // The call shortcut bar is animated in only for other users' profiles,
                            // which matches the hidden call buttons in findViews.
                            if (!isMySelf()) {
                                setupPopGuide();
                            }

                        }
                    }
                });
    }

    private void setupPopGuide() {
        // Overwrites the avatar and nickname set in setupPopView with the freshly fetched values.
        if (anchorEntity != null) {
            CircleImageView ivPopAvatar = popGuideView.findViewById(R.id.ivPopAvatar);
            TextView tvPopNick = popGuideView.findViewById(R.id.tvPopNick);
            GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivPopAvatar);
            tvPopNick.setText(anchorEntity.getNick());
        }

        // After a 3-second delay, slides the bar over 300ms from 90dp below its resting place to
        // 67dp above it. For example, at 3x density it moves from 270px to -201px.
        ObjectAnimator marqueeAnimator = ObjectAnimator.ofFloat(
                popGuideView, "translationY", DensityUtil.dp2px(getActivity(), 90), -DensityUtil.dp2px(getActivity(), 67));
        marqueeAnimator.setDuration(300);
        marqueeAnimator.setStartDelay(3000);
        marqueeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        marqueeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible only when the slide begins, so the bar stays hidden during the
                // delay.
                popGuideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the bar 5 seconds after the slide ends. Binding until DESTROY stops the
                // timer from touching the view after the activity is destroyed.
                Observable.timer(5, TimeUnit.SECONDS).compose(Transformer.<Long>switchSchedulers())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                popGuideView.setVisibility(View.GONE);
                            }
                        });

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        marqueeAnimator.start();
    }

    private RewardVideoAD rewardVideoAD;
    private  String currentPosId ;

    /**
     * Returns the cached ad when one exists for the current placement id, and otherwise builds a
     * new one with this activity as listener. It does not store the new ad in the field itself;
     * callers assign it.
     */
    protected RewardVideoAD getRewardVideoAD(){
        RewardVideoAD rewardVideoAD = this.rewardVideoAD;
        if(rewardVideoAD == null || !"YOUR_REWARD_VIDEO_POS_ID".equals(currentPosId)){
            rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this, true);

            // The server-side verification options carry the logged-in uid as a string, so the
            // reward can be tied to this user.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId(""+ UserManager.ins().getUid())
                    .build();
            rewardVideoAD.setServerSideVerificationOptions(options);
            // Recorded so that the next call sees a matching id and reuses the ad instead of
            // building another.
            currentPosId =  "YOUR_REWARD_VIDEO_POS_ID";
        }
        return rewardVideoAD;
    }
    ///////////////////////////////////////////////////////////////////////////
    // RewardVideoADListener 激励视频广告各个阶段的回调
    ///////////////////////////////////////////////////////////////////////////

    private boolean isLoadSuccess;
    /**
     * Fetched in onCreate; 0 enables the watch-an-ad option in the low-balance dialogs, and any
     * other value shows only the recharge dialog.
     */
    private int close;


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Load success triggers display right away: it logs eCPM data by ad type, installs the custom
     * download-confirm listener if enabled, then checks validity before showing.
     */
    @Override
    public void onADLoad() {
        // 0: 视频类激励广告, 1: 页面类激励广告
        if (rewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel() + ", ECPM: " + rewardVideoAD.getECPM()
                    + " ,video duration = " + rewardVideoAD.getVideoDuration());
        } else if (rewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel() + ", ECPM: " + rewardVideoAD.getECPM());
        }
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            rewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        // The flag is set here, so the show path below depends only on rewardVideoAD being
        // non-null.
        isLoadSuccess = true;
        if (rewardVideoAD != null && isLoadSuccess) {
            VideoAdValidity validity = rewardVideoAD.checkValidity();
            // SHOWED and OVERDUE toast and return without showing. VALID and NONE_CACHE fall
            // through to showAD, so an ad whose video is not cached yet is still shown.
            switch (validity) {
                case SHOWED:
                    Toast.makeText(UserDetailActivity.this,"此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick: " + validity.getMessage());
                    return;
                case OVERDUE:
                    Toast.makeText(UserDetailActivity.this,"激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick: " + validity.getMessage());
                    return;
                case VALID:
                case NONE_CACHE:
                    Log.i(TAG, "onClick: " + validity.getMessage());
                    break;
            }
            rewardVideoAD.showAD(UserDetailActivity.this);

        } else {
            Toast.makeText(UserDetailActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Only logs the transaction id; the diamonds are requested from the server in
        // onVideoComplete, not here.
        Log.i(TAG, "onReward " + map.get("transId"));
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        // Playing the video to the end is what triggers the reward request, and the server's
        // message is shown as the result.
        RetrofitApi.getInstance().getService().advertGift(UserManager.ins().getUid(),UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                                        @Override
                                        public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                                                // A missing body skips the toast; a network failure
                                                // shows a retry message instead.
                                                if (response.body() == null) return;
                                                ToastUtil.showToast(mContext,response.body().getMsg());
                                        }

                                        @Override
                                        public void onFailure(Call<CanelData> call, Throwable t) {
                                                ToastUtil.showToast(mContext, "领取奖励失败，请重试");
                                        }
                                    });
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
        // Puts the SDK's error code and message into one string using the device locale, then
        // toasts and logs it.
        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        Log.i(TAG, "onError, adError=" + error);
    }
}
