/*
 * Shows the recharge screen. It loads purchasable items into a grid and lets the user pick WeChat
 * or Alipay. It then asks the server for an order for the selected item, hands that order to the
 * matching payment SDK, and refreshes the coin balance when payment succeeds. A reward video ad
 * can also be loaded on demand, and when it finishes playing the server is asked for a gift. The
 * Rx requests share the same server and scheduler transformers and are bound to the activity
 * lifecycle. Account results are written into UserManager's shared account info, which updateCoin
 * reads to display the balance.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.CanelData;
import com.obsato.entity.RechargeItem;
import com.obsato.entity.WxPayOrderInfo;
import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.AlipayData;
import com.obsato.entity.response.RechargeItemData;
import com.obsato.entity.response.WxPayData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.RechargeAdapter;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.advertising.DownloadConfirmHelper;
import com.obsato.umeng.UmengExt;
import com.obsato.umeng.UmengManager;
import com.lzy.widget.ExpandGridView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;
import com.xgr.utils.ToastUtils;

import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for reward video ad events, so the ad callbacks below drive
 * loading, showing and the gift request.
 */
public class RechargeActivity extends BaseActivity implements RewardVideoADListener, AdapterView.OnItemSelectedListener{

    @BindView(R.id.tvCoin)
    TextView tvCoin;
    @BindView(R.id.gvRechargeItems)
    ExpandGridView gvRechargeItems;
    @BindView(R.id.llWxPay)
    LinearLayout llWxPay;

    @BindView(R.id.llAliPay)
    LinearLayout llAliPay;

    @BindView(R.id.btnRecharge)
    Button btnRecharge;

    @BindView(R.id.btnAdvertising)
    Button btnAdvertising;

    @BindView(R.id.ivSelectWechat)
    ImageView ivSelectWechat;

    @BindView(R.id.ivSelectAliPay)
    ImageView ivSelectAliPay;


    /**
     * Stays null until the first non-empty item list arrives. Later responses replace its data
     * instead of creating a new adapter, which keeps the grid's listener in place.
     */
    RechargeAdapter rechargeAdapter = null;
    /**
     * Defaults to the first item of the first loaded list and is replaced whenever the adapter
     * reports a selection. Null means the items have not loaded yet, and onClickPay handles that
     * case by refetching.
     */
    private RechargeItem rechargeItem;

    public static final int PAY_TYPE_WECHAT  = 0;
    public static final int PAY_TYPE_ALI = 1;
    /**
     * Defaults to WeChat. It decides both which check icon is highlighted and which order endpoint
     * onClickPay calls.
     */
    private int selectedPayType = PAY_TYPE_WECHAT;
    /**
     * Read from intent extras and defaulting to 0. Both this and star_uid are sent with every
     * order request.
     */
    private int type;
    private int star_uid;
    /**
     * The selected count truncated to an int and then multiplied by 100. For example, a count of
     * 6.5 becomes 6 and then 600. A successful payment sets it to 1800 if it is still 0.
     */
    private int moneys;

    /**
     * Adds no extras, so an activity launched this way reads type and star_uid as 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        // The status bar is made translucent, so the content view is padded down by the status bar
        // height to keep the layout from sitting under it.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        type = getIntent().getIntExtra("type", 0);
        star_uid = getIntent().getIntExtra("star_uid", 0);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private RewardVideoAD rewardVideoAD;
    private boolean isLoadSuccess;
    private String currentPosId;


    /**
     * Returns the existing ad only when one is held and the current position id matches. Otherwise
     * it builds a new ad whose server-side verification carries the user's uid. The caller stores
     * the result in rewardVideoAD, so later taps reuse that instance.
     */
    protected RewardVideoAD getRewardVideoAD() {
        if (rewardVideoAD != null && "YOUR_REWARD_POS_ID".equals(currentPosId)) {
            return rewardVideoAD;
        }
        RewardVideoAD newRewardVideoAD =
            new RewardVideoAD(this, "YOUR_REWARD_POS_ID", this, true);
        // 设置激励视频服务端验证的选项
        newRewardVideoAD.setServerSideVerificationOptions(
            new ServerSideVerificationOptions.Builder()
                .setCustomData("APP's custom data")
                .setUserId(UserManager.ins().getUid()+"")
                .build()
        );
        currentPosId = "YOUR_REWARD_POS_ID";
        return newRewardVideoAD;
    }


    @Override
    protected void findViews() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void updateUI() {
        getRechargeItems();
        setSelectedView();
    }

    @Override
    protected void onResume() {
        // The cached balance is shown at once, then replaced by a fresh server read, so coins
        // credited while the screen was away appear on return.
        super.onResume();
        updateCoin();
        getAccountInfo();
    }

    private void updateCoin() {
        // With no cached account info the text is left unchanged.
        if(UserManager.ins().getAccountInfo() != null) {
            tvCoin.setText(String.valueOf(UserManager.ins().getAccountInfo().getCoin()));
        }
    }

    private void setSelectedView() {
        if(selectedPayType == PAY_TYPE_WECHAT) {
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_selected);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_normal);
        }else {
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_normal);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_selected);
        }
    }

    /**
     * Fetches the recharge item list. A null or empty list is ignored, and errors get only the
     * base subscriber's handling, with no extra toast.
     */
    private void getRechargeItems() {
        Api.sDefaultService.getRechargeItems()
            .compose(Transformer.serverTransformer())
            .compose(Transformer.switchSchedulers())
            .compose(this.<RechargeItemData>bindToLifecycle())
            .subscribe(new RxSubscriber<RechargeItemData>() {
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
                public void onNext(RechargeItemData rechargeItemData) {
                    super.onNext(rechargeItemData);
                    if(rechargeItemData != null && rechargeItemData.getItem_list() != null && !rechargeItemData.getItem_list().isEmpty()) {
                        // On the first response the adapter is created, the first item is
                        // preselected, and the selection listener is attached. Later responses
                        // only swap the list, so the current rechargeItem is kept.
                        if(rechargeAdapter == null) {
                            rechargeAdapter = new RechargeAdapter(getActivity(), rechargeItemData.getItem_list());
                            rechargeItem = rechargeItemData.getItem_list().get(0);
                            gvRechargeItems.setAdapter(rechargeAdapter);
                            rechargeAdapter.setListener(new RechargeAdapter.IOnSelectRechargeItemListener() {
                                @Override
                                public void onSelected(RechargeItem item, int position, double count) {
                                    rechargeItem = item;
                                    rechargeItem = item;
                                    // Only this callback sets moneys, so it stays 0 until the user
                                    // actually taps an item.
                                    moneys = new Double(count).intValue()*100;
                                }
                            });
                        }else {
                            rechargeAdapter.setListData(rechargeItemData.getItem_list());
                        }
                    }
                }
            });
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    @OnClick({R.id.llWxPay, R.id.llAliPay, R.id.btnRecharge,R.id.btnAdvertising})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llWxPay:
                selectedPayType = PAY_TYPE_WECHAT;
                setSelectedView();
                break;

            case R.id.llAliPay:
                selectedPayType = PAY_TYPE_ALI;
                setSelectedView();
                break;

            case R.id.btnRecharge:
                UmengManager.onEvent(getActivity(), "PressRecharge");
                onClickPay();
                break;
            case R.id.btnAdvertising:
                rewardVideoAD = getRewardVideoAD();
                isLoadSuccess  = false;

                rewardVideoAD.loadAD();
                break;
        }
    }

    private void onClickPay() {
        // A null item means the list has not arrived. The user gets a toast, the list is requested
        // again, and the user must tap once more.
        if(rechargeItem == null) {
            ToastUtils.showLongToast(getActivity(), "正在获取充值项目");
            getRechargeItems();
            return;
        }
        switch (selectedPayType) {
            case PAY_TYPE_WECHAT:
                // WeChat Pay needs the WeChat app, so the check runs before any order is created.
                // Alipay has no such check.
                if(!UmengExt.isWechatInstall(getActivity())) {
                    ToastUtils.showLongToast(getActivity(),"您还没有安装微信，请先安装微信客户端");
                    return;
                }

                createOrderInfo();

                break;

            case PAY_TYPE_ALI:
                createAlipayOrderInfo();
                break;
        }
    }

    /**
     * Asks the server for a WeChat order for the selected item with type and star_uid. A response
     * goes to performWxPay, and an error shows the server's message.
     */
    private void createOrderInfo() {
        Api.sDefaultService.getOrderInfo(HttpParams.getOrderParams(rechargeItem.getId(), type, star_uid))
            .compose(Transformer.serverTransformer())
            .compose(Transformer.switchSchedulers())
            .compose(this.<WxPayData>bindToLifecycle())
            .subscribe(new RxSubscriber<WxPayData>() {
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
                    ToastUtils.showLongToast(getActivity(), e.message);
                }

                @Override
                public void onNext(WxPayData wxPayData) {
                    super.onNext(wxPayData);
                    performWxPay(wxPayData);
                }
            });
    }


    /**
     * Same request shape as createOrderInfo, but against the Alipay endpoint; the result goes to
     * performAlipay.
     */
    private void createAlipayOrderInfo() {
        Api.sDefaultService.getAlipayOrderInfo(HttpParams.getOrderParams(rechargeItem.getId(), type, star_uid))
            .compose(Transformer.serverTransformer())
            .compose(Transformer.switchSchedulers())
            .compose(this.<AlipayData>bindToLifecycle())
            .subscribe(new RxSubscriber<AlipayData>() {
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
                    ToastUtils.showLongToast(getActivity(), e.message);
                }

                @Override
                public void onNext(AlipayData alipayData) {
                    super.onNext(alipayData);
                    performAlipay(alipayData);
                }
            });
    }


    /**
     * The server's res string is passed unchanged to the Alipay SDK as the order info. The loading
     * dialog opens before paying and is dismissed in each of the three outcomes.
     */
    private void performAlipay(AlipayData alipayData) {
        if(alipayData != null && alipayData.getRes() != null) {

            AliPay aliPay = new AliPay();

            AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
            alipayInfoImpli.setOrderInfo(alipayData.getRes());
            showLoadingDialog();
            EasyPay.pay(aliPay, getActivity(), alipayInfoImpli, new IPayCallback() {
                @Override
                public void success() {
                    ToastUtils.showLongToast(getActivity(), "充值成功");
                    dismissLoadingDialog();
                    // Refetching the account is what makes the new coin balance appear.
                    getAccountInfo();

                    // If no item was tapped, moneys is still 0 and is set to 1800 here.
                    if (moneys==0){
                        moneys = 1800;
                    }
                }

                @Override
                public void failed() {
                    ToastUtils.showLongToast(getActivity(), "充值失败");
                    dismissLoadingDialog();
                }

                @Override
                public void cancel() {
                    ToastUtils.showLongToast(getActivity(), "充值取消");
                    dismissLoadingDialog();
                }
            });
        }else {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
        }
    }

    /**
     * Builds the WeChat request from the server's prepay fields. The same appId selects the WXPay
     * instance and goes into the request, and the package value is the shared constant.
     */
    private void performWxPay(WxPayData wxPayData) {

        if(wxPayData != null && wxPayData.getPay_info() != null) {
            WxPayOrderInfo payinfo = wxPayData.getPay_info();
            String appId = "YOUR_WECHAT_APP_ID";
            WXPay wxPay = WXPay.getInstance(getActivity(), appId);
            WXPayInfoImpli wxPayInfo = new WXPayInfoImpli();
            wxPayInfo.setAppid(appId);
            wxPayInfo.setPackageValue(WxPayOrderInfo.PACKAGE_VALUE);
            wxPayInfo.setNonceStr(payinfo.getNoncestr());
            wxPayInfo.setPartnerid(payinfo.getPartnerid());
            wxPayInfo.setPrepayId(payinfo.getPrepayid());
            wxPayInfo.setSign(payinfo.getSign());
            wxPayInfo.setTimestamp(payinfo.getTimestamp());

            showLoadingDialog();

            EasyPay.pay(wxPay, getActivity(), wxPayInfo, new IPayCallback() {
                @Override
                public void success() {

                    ToastUtils.showLongToast(getActivity(), "充值成功");
                    dismissLoadingDialog();
                    getAccountInfo();
                    if (moneys==0){
                        moneys = 1800;
                    }

                }

                @Override
                public void failed() {
                    ToastUtils.showLongToast(getActivity(), "充值失败");
                    dismissLoadingDialog();
                }

                @Override
                public void cancel() {
                    ToastUtils.showLongToast(getActivity(), "充值取消");
                    dismissLoadingDialog();
                }
            });
        }else {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
        }
    }

    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
            .compose(Transformer.serverTransformer())
            .compose(Transformer.switchSchedulers())
            .compose(this.<AccountData>bindToLifecycle())
            .subscribe(new RxSubscriber<AccountData>() {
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
                public void onNext(AccountData accountData) {
                    super.onNext(accountData);
                    if(accountData != null && accountData.getAccount_info() != null) {
                        // The first-recharge event fires only when the cached order_money is 0 and
                        // the fresh one is above 0. It therefore has to run before setAccountInfo
                        // overwrites the cache. With no cached info, no event is sent.
                        if(UserManager.ins().getAccountInfo() != null && UserManager.ins().getAccountInfo().getOrder_money() == 0 && accountData.getAccount_info().getOrder_money() > 0) {
                            UmengManager.onEvent(getActivity(), "FinishFirstRecharge");
                        }
                        UserManager.ins().setAccountInfo(accountData.getAccount_info());
                        updateCoin();
                    }
                }
            });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onADLoad() {
        if (this.rewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG,
                "eCPMLevel = " + rewardVideoAD.getECPMLevel() + ", ECPM: " + rewardVideoAD
                    .getECPM() + " ,video duration = " + rewardVideoAD.getVideoDuration());
        } else if (this.rewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG,
                "eCPMLevel = " + rewardVideoAD.getECPMLevel() + ", ECPM: " + rewardVideoAD
                    .getECPM() );
        }
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            rewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        isLoadSuccess=true;
        if (rewardVideoAD == null  || !true) {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
            return;
        }
        VideoAdValidity validity = rewardVideoAD.checkValidity();

        // OVERDUE and SHOWED toast and return without showing. NONE_CACHE toasts and then falls
        // through to VALID, so the ad is still shown.
        switch (validity) {
            case OVERDUE:
                Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onClick: " + validity.getMessage());
                return;
            case SHOWED:
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onClick: " + validity.getMessage());
                return;
            case NONE_CACHE:
                Toast.makeText(this, "广告素材未缓存成功", Toast.LENGTH_SHORT).show();
            case VALID:
                Log.i(TAG, "onClick: " + validity.getMessage());
                break;
            default:
                break;
        }

        rewardVideoAD.showAD(RechargeActivity.this);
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
        // Only logs the transaction id. The gift is requested in onVideoComplete.
        Log.i(TAG, "onReward " + map.get("transId"));
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    /**
     * The gift request runs when playback completes, not in onReward. A successful response
     * refreshes the balance; an error response shows the server's message and a failure a toast.
     */
    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        // This uses a plain Retrofit Callback instead of the Rx chain, so it is not bound to the
        // lifecycle. On Android, Retrofit's enqueue delivers callbacks on the main thread, so
        // toasts can be shown directly.
        RetrofitApi.getInstance().getService().advertGift(UserManager.ins().getUid(),UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    getAccountInfo();
                } else {
                    ToastUtils.showLongToast(getActivity(), response.body() != null ? response.body().getMsg() : "领取奖励失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {
                ToastUtils.showLongToast(getActivity(), "领取奖励失败，请重试");
            }
        });
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError error) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
            error.getErrorCode(), error.getErrorMsg());
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        Log.i(TAG, "onError, adError=" + msg);
    }
}
