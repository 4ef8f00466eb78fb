/*
 * A bottom-anchored gift panel lets the user pick a gift from a four-column grid and a count from
 * a popup list, then send it to a target user in a room. While the dialog is built, two
 * independent requests run: one fills the grid and one reads the server's close flag. Sending goes
 * through an RxJava chain that is guarded against repeats. On success it refreshes the cached coin
 * balance, calls the listener and dismisses the dialog. On a 402 error with mType 0 and close 0,
 * the user may watch a reward video instead of recharging; the reward-video SDK callbacks then
 * load, show and settle the ad.
 */
package com.obsato.tonight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.CanelData;
import com.obsato.entity.GiftCount;
import com.obsato.entity.GiftData;
import com.obsato.entity.SendGiftData;
import com.obsato.tonight.R;
import com.obsato.tonight.XBApplication;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.adapter.GiftAdapter;
import com.obsato.tonight.ui.adapter.GiftCountAdapter;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.advertising.DownloadConfirmHelper;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.obsato.umeng.UmengManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.xgr.uikit.AdapterLinearLayout;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ToastUtils;

import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the masks and as the listener for the reward-video ads it
 * creates, so ad callbacks arrive on this dialog.
 */
public class GiftDialog extends CommonDialog implements View.OnClickListener, RewardVideoADListener {

    @BindView(R.id.tvGiftSend)
    TextView tvGiftSend;
    @BindView(R.id.tvGiftCount)
    TextView tvGiftCount;
    @BindView(R.id.tvGiftCoin)
    TextView tvGiftCoin;
    @BindView(R.id.tvGiftRecharge)
    TextView tvGiftRecharge;
    @BindView(R.id.rvGift)
    RecyclerView rvGift;

    @BindView(R.id.vMask)
    View vMask;
    @BindView(R.id.vMaskTop)
    View mMaskTop;
    @BindView(R.id.gift_title)
    TextView gift_title;
    private long mRoomId;

    private GiftAdapter giftAdapter;

    private GiftCountAdapter mGiftCountAdapter;

    private PopupWindow mPopupWindow;

    private AdapterLinearLayout mPopView;

    private IAfterSendGiftListener mListener;
    /**
     * mScenetype is forwarded as the "type" extra to RechargeActivity and to
     * DialogUtil.showRechargeDialog. mTargetUid is both the gift receiver and the "star_uid"
     * extra.
     */
    private int mTargetUid, mScenetype;
    private Context mContext;
    /**
     * Sent with each gift request, and only 0 allows the reward-video offer on a 402 error. A
     * value of 1 also switches the grid source to the wealth list.
     */
    private int mType;

    /**
     * Views must be bound by ButterKnife.bind before the listeners and the adapter below touch
     * them. The window is set to match parent in both directions at bottom gravity, so the masks
     * can cover the whole screen.
     */
    public GiftDialog(@NonNull Context context, int targetUid, long roomId,int type,int scenetype) {
        super(context, R.style.GiftDialog);
        setContentView(R.layout.dialog_gift);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());
        mContext = context;
        this.mTargetUid = targetUid;
        mScenetype=scenetype;
        this.mRoomId = roomId;
        this.mType=type;
        // Set after ButterKnife.bind, so for mMaskTop this replaces the debounced listener the
        // binding installed. Both routes still end in onClick.
        vMask.setOnClickListener(this);
        mMaskTop.setOnClickListener(this);
        // The call is asynchronous, so close keeps its default 0 until a non-null response
        // arrives. A failed or empty response leaves it at 0, which means the ad offer stays
        // available.
        RetrofitApi.getInstance().getService().advertbutton(
                UserManager.ins().getUid(),
                UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body()==null||response.body().getData()==null){
                    return;
                }
                close=response.body().getData().getClose();
                Log.i("GiftDialog", "onResponse: "+close);
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {

            }
        });
        // Back first closes an open count popup and consumes the key. Only when no popup is
        // showing does it fall through to the dialog's normal cancel.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvGift.setLayoutManager(gridLayoutManager);
        // The coin text is only filled when account info is cached. Otherwise it stays as laid out
        // until a successful send updates it.
        if (null != UserManager.ins().getAccountInfo()) {
            tvGiftCoin.setText(">" + String.valueOf(UserManager.ins().getAccountInfo().getCoin()));
        }

        //礼物数量
        mPopView = (AdapterLinearLayout) LayoutInflater.from(context).inflate(R.layout.gift_count, null, false);
        mGiftCountAdapter = new GiftCountAdapter(getContext(), mPopView);
        // Choosing a count only updates the label here. The send path reads the choice back from
        // the adapter with getSelectGiftCount.
        mGiftCountAdapter.setOnSelectListener(new GiftCountAdapter.IOnSelectListener() {
            @Override
            public void onSelect(GiftCount giftCount) {
                tvGiftCount.setText(giftCount.getCount() + "个");
            }
        });
        mPopView.setAdapter(mGiftCountAdapter);
        // Wrap-content sizing with outside touch enabled lets a tap outside the list close the
        // popup, which then runs the dismiss listener below.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what opening the popup did, 100 ms after dismissal rather than at once.
                // It hides the blocking mask, restores the top mask that closes the dialog,
                // re-enables the count and send buttons, and flips the arrow back down.
                rvGift.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vMask.setVisibility(View.GONE);
                        mMaskTop.setVisibility(View.VISIBLE);
                        tvGiftCount.setClickable(true);
                        tvGiftSend.setClickable(true);
                        tvGiftCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gift_ic_arrow_down, 0);
                    }
                }, 100);

            }
        });
        // Both branches assign giftAdapter only when their request succeeds. Until then, and for
        // good after a failed load, send clicks are ignored.
        if (type == 1) {
            gift_title.setVisibility(View.VISIBLE);
            getWealthlist();
        } else {
            getGiftList();

        }

    }

    /**
     * True from the start of a send request until its onNext or onError. This keeps a second tap
     * from firing a duplicate gift.
     */
    private boolean isSending;

    /**
     * vMask also lands here through the constructor's listener. Its id matches no case, so taps on
     * it are swallowed while the count popup is open.
     */
    @OnClick({R.id.tvGiftSend, R.id.tvGiftCount, R.id.tvGiftRecharge, R.id.vMaskTop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGiftSend:
                if (isSending || giftAdapter == null) {
                    return;
                }
                // Set before the request so that taps made while the request is in flight are
                // rejected. The network call uses the selected gift's id and the count chosen in
                // the popup.
                isSending = true;
                GiftCount giftCount = mGiftCountAdapter.getSelectGiftCount();
                Api.sDefaultService.sendGift(HttpParams.getSendGiftParams(UserManager.ins().getUid(), mTargetUid, mRoomId,
                        giftAdapter.getSelectGift().getId(), giftCount.getCount(), "", mType)
                ).compose(Transformer.<SendGiftData>serverTransformer()).compose(Transformer.<SendGiftData>switchSchedulers())
                        .subscribe(new RxSubscriber<SendGiftData>() {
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
                                isSending = false;
                                // 402 is treated as insufficient balance. Every other error code
                                // just shows the server's message.
                                if (e.code == 402) {
                                    // The ad offer needs both a non-wealth dialog (mType 0) and a
                                    // server close flag of 0. Otherwise the plain recharge dialog
                                    // is shown.
                                    if (mType==0&&close==0){
                                        DialogUtil.showDialogWithAdvertising(mContext, "", R.drawable.recharge_ic_dimaond, "余额不足，观看完视频即可获得8钻。", "节省时间立即充值", new AdvertisingDialog.OnConfirmListener() {
                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                dialog.dismiss();
                                                UmengManager.onEvent(mContext, "PressMediaChatRecharge");
                                                Intent intent = new Intent(mContext, RechargeActivity.class);
                                                intent.putExtra("type", mScenetype);
                                                intent.putExtra("star_uid", mTargetUid);
                                                getContext().startActivity(intent);
                                            }

                                            @Override
                                            public void onConfirms(Dialog dialog) {
                                                // The user chose to watch an ad. The server's count
                                                // for today decides whether another free ad is
                                                // allowed.
                                                RetrofitApi.getInstance().getService().advertNum(
                                                        UserManager.ins().getUid(),
                                                        UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                                                    @Override
                                                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                                                        if (response.body()==null||response.body().getData()==null){
                                                            return;
                                                        }
                                                        // Count 0, 1 or 2 loads a new ad and closes the
                                                        // offer dialog. The result then arrives in onADLoad.
                                                        // Count 3 or more keeps the dialog open and shows
                                                        // the daily limit toast.
                                                        if (response.body().getData().getCount()<3){
                                                            rewardVideoAD = getRewardVideoAD();
                                                            isLoadSuccess = false;
                                                            rewardVideoAD.loadAD();
                                                            dialog.dismiss();
                                                        }else {
                                                            ToastUtil.showToast(mContext,"已超过当日免费获取最大次数");
                                                        }


                                                    }

                                                    @Override
                                                    public void onFailure(Call<CanelData> call, Throwable t) {

                                                    }
                                                });



                                            }
                                        });
                                    } else {
                                        DialogUtil.showRechargeDialog(getContext(), mScenetype, mTargetUid);
                                    }
                                } else {
                                    ToastUtils.showLongToast(getContext(), e.message);
                                }
                            }

                            @Override
                            public void onNext(SendGiftData s) {
                                super.onNext(s);
                                isSending = false;
                                // The server's returned account info replaces the cached one, so
                                // the coin label shows the balance after the spend.
                                UserManager.ins().setAccountInfo(s.getUser_account_info());
                                tvGiftCoin.setText(">" + String.valueOf(UserManager.ins().getAccountInfo().getCoin()));
                                if (null != mListener) {
                                    mListener.afterSendGift();
                                }
                                // The listener runs before dismissal, so it can still read state
                                // from the dialog.
                                dismiss();

                            }
                        });
                break;
            case R.id.tvGiftCount:
                // Tapping the count label toggles the popup. Closing it goes through the dismiss
                // listener that restores the masks.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    int[] xy = new int[2];
                    tvGiftCount.getLocationOnScreen(xy);
                    // The popup is treated as 130 dp wide and 220 dp tall. Worked case at density
                    // 3: w = 390 px and h = 660 px. A label 150 px wide gives offsetX = (390 -
                    // 150) / 2 = 120, so the popup is centred over the label's x position.
                    int w = DensityUtils.dip2px(getContext(), 130);
                    int h = DensityUtils.dip2px(getContext(), 220);
                    int offsetX = (w - tvGiftCount.getWidth()) / 2;
                    int x = (int) tvGiftCount.getX() - offsetX;
                    // This places the popup's top edge so that its bottom sits 64 dp above the
                    // screen bottom. With a 2340 px screen at density 3: y = 2340 - 660 - 192 =
                    // 1488.
                    int y = getScreenSize()[1] - h - DensityUtils.dip2px(getContext(), 64);
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                    // While the popup is open, the full mask swallows taps and the top mask is
                    // hidden, so the dialog cannot be closed behind the popup. Count and send are
                    // disabled until the delayed restore in the dismiss listener.
                    vMask.setVisibility(View.VISIBLE);
                    mMaskTop.setVisibility(View.GONE);
                    tvGiftCount.setClickable(false);
                    tvGiftSend.setClickable(false);
                    tvGiftCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gift_ic_arrow_up, 0);
                }

                break;
            case R.id.tvGiftRecharge:
                UmengManager.onEvent(getContext(), "PressGiftRecharge");
                Intent intent = new Intent(mContext, RechargeActivity.class);
                intent.putExtra("type", mScenetype);
                intent.putExtra("star_uid", mTargetUid);
                getContext().startActivity(intent);
                break;
            // The top mask is the area above the panel, and tapping it closes the dialog.
            case R.id.vMaskTop:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reads the application's display metrics rather than this dialog's window. The result is
     * {widthPixels, heightPixels} and includes no insets.
     */
    public static int[] getScreenSize() {
        DisplayMetrics dm = XBApplication.getInstance().getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        return new int[]{mScreenWidth, mScreenHeight};
    }

    /**
     * Requests the gift list with parameter 1 and shows only the first group's gifts. Errors are
     * left to RxSubscriber's default handling, so giftAdapter stays null.
     */
    private void getGiftList() {
        Api.sDefaultService.getGiftList(HttpParams.getGiftParams(1)).compose(Transformer.<GiftData>serverTransformer()).
                compose(Transformer.<GiftData>switchSchedulers()).subscribe(new RxSubscriber<GiftData>() {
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
            public void onNext(GiftData s) {
                super.onNext(s);
                giftAdapter = new GiftAdapter(s.getList().get(0).getGift_list());
                rvGift.setAdapter(giftAdapter);
            }
        });

    }

    /**
     * Same flow as getGiftList but against the wealth-list endpoint. It is used when the dialog
     * type is 1 and the title is visible.
     */
    private void getWealthlist() {
        Api.sDefaultService.getWealthlist(HttpParams.getGiftParams(1)).compose(Transformer.<GiftData>serverTransformer()).
                compose(Transformer.<GiftData>switchSchedulers()).subscribe(new RxSubscriber<GiftData>() {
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
            public void onNext(GiftData s) {
                super.onNext(s);
                giftAdapter = new GiftAdapter(s.getList().get(0).getGift_list());
                rvGift.setAdapter(giftAdapter);
            }
        });

    }

    /**
     * 设置送礼成功后的回调
     */
    public void setAfterSendGiftListener(IAfterSendGiftListener listener) {
        this.mListener = listener;
    }

    /**
     * Called once per successful send, just before the dialog dismisses itself.
     */
    public interface IAfterSendGiftListener {
        void afterSendGift();
    }
    /**
     * Server flag from the advertbutton request. Only 0 enables the reward-video offer on a 402
     * error.
     */
    private int close;
    /**
     * Holds the ad built by getRewardVideoAD. onADLoad reads it, which is why it is assigned
     * before loadAD is called.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Position id the cached rewardVideoAD was created with, compared on reuse.
     */
    private String currentPosId;
    private boolean isLoadSuccess;

    /**
     * Returns the cached ad when its position id matches. Otherwise it builds a new one with this
     * dialog as listener and the user's uid in server-side verification options, and records the
     * id so later calls reuse it.
     */
    protected RewardVideoAD getRewardVideoAD() {
        RewardVideoAD videoAD;
        if (rewardVideoAD != null && "YOUR_REWARD_VIDEO_POS_ID".equals(currentPosId)) {
            videoAD = rewardVideoAD;
        } else {
            videoAD = new RewardVideoAD(mContext, "YOUR_REWARD_VIDEO_POS_ID", this, true);
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("" + UserManager.ins().getUid())
                    .build();
            videoAD.setServerSideVerificationOptions(options);
            currentPosId = "YOUR_REWARD_VIDEO_POS_ID";
        }
        return videoAD;
    }

    /**
     * Runs after loadAD succeeds. The ad is shown right away instead of being kept for later.
     */
    @Override
    public void onADLoad() {
        if (rewardVideoAD.getRewardAdType() != 0) {
            rewardVideoAD.getRewardAdType();
        }
        // The custom download-confirm listener is attached only when the helper's static switch is
        // on.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            rewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }

        isLoadSuccess = true;
        if (rewardVideoAD != null && true) {
            VideoAdValidity validity = this.rewardVideoAD.checkValidity();
            // An ad already shown or expired only produces a toast, and the user must tap the
            // offer again. Any other validity shows the ad.
            switch (validity) {

                case SHOWED:
                    Toast.makeText(mContext, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case OVERDUE:
                    Toast.makeText(mContext, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    this.rewardVideoAD.showAD();
                    break;
            }
        } else {
            Toast.makeText(mContext, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When the video finishes, the server is asked to grant the reward. Success is silent. A
     * non-2xx response, an empty body or a network failure all show the same retry toast.
     */
    @Override
    public void onVideoComplete() {
        RetrofitApi.getInstance().getService().advertGift(
                UserManager.ins().getUid(),
                UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtil.showToast(mContext, "领取奖励失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {
                ToastUtil.showToast(mContext, "领取奖励失败，请重试");
            }
        });

    }

    /**
     * Ad SDK errors are shown to the user as a toast with the SDK's numeric code and message.
     */
    @Override
    public void onError(AdError error) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoCached() {
    }
    @Override
    public void onADClose() {
    }
}
