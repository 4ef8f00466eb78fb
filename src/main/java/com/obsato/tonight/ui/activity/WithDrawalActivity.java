/*
 * Shows the user's withdrawable balance and a three-column grid of cash amounts, and submits a
 * withdrawal for the amount the user picks. setListener starts a request whose reply sets status,
 * builds the grid, and makes item taps store the chosen CashConfig in mCashConfig. updateUI loads
 * the cash config, and its reply fills mWithDrawalData and the views through updateCashItems. The
 * withdraw button reads all three fields: a pending cash-out blocks it, no selection does nothing,
 * and status 0 shows a signing reminder before withDrawal posts the amount. A successful
 * withdrawal shows a dialog whose confirm button closes this screen.
 */
package com.obsato.tonight.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.activity.MyWebViewActivity;
import com.prinetix.lib.base.OnItemClickListener;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.entity.CanelData;
import com.obsato.entity.CashConfig;
import com.obsato.entity.response.RealAuthData;
import com.obsato.entity.response.WithDrawalData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.CashAdapter;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.NumberUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.view.dialog.RechargeDialog;
import com.obsato.tonight.view.dialog.XBDialogOneButton;
import com.xgr.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithDrawalActivity extends BaseActivity {

    @BindView(R.id.nbWithDrawal)
    NavigationBar nbWithDrawal;
    @BindView(R.id.ivWithDrawal)
    ImageView ivWithDrawal;
    @BindView(R.id.tvAlipay)
    TextView tvAlipay;
    @BindView(R.id.tvAlipayTip)
    TextView tvAlipayTip;
    @BindView(R.id.tvAlipayNumber)
    TextView tvAlipayNumber;
    @BindView(R.id.tvWithDrawalTotal)
    TextView tvWithDrawalTotal;
    @BindView(R.id.rvWithdrawal)
    RecyclerView rvWithdrawal;
    @BindView(R.id.tvRule)
    TextView tvRule;
    @BindView(R.id.btnWithdrawal)
    Button btnWithdrawal;
    @BindView(R.id.tvSignRule)
    TextView tvSignRule;
    CashAdapter mCashAdapter;

    /**
     * Null until getCashConfig gets a non-null reply; onClick treats null as no pending cash-out.
     */
    WithDrawalData mWithDrawalData;
    /**
     * Null until the user taps a grid item, and while it is null the withdraw button does nothing.
     */
    CashConfig mCashConfig;

    /**
     * Opens the screen with no extras; everything it shows is fetched after it starts.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, WithDrawalActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate, and the content root is then
        // padded by the status bar height so the layout starts below the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

        // Runs asynchronously. Until the reply arrives, and also when the call fails or the body
        // or its data is null, status keeps its initial 0, so the withdraw button shows the
        // signing reminder.
        RetrofitApi.getInstance().getService().has_apply(UserManager.ins().getUid(), UserManager.ins().getLoginToken())
                .enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        if (response.body() == null)return;
                        if (response.body().getData() == null)return;
                        status = response.body().getData().getStatus();
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {

                    }
                });


        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // Every position gets one span of the three, so the grid always shows three amounts per
        // row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvWithdrawal.setLayoutManager(manager);
        mCashAdapter = new CashAdapter();
        rvWithdrawal.setAdapter(mCashAdapter);

        // A tap marks the item as selected in the adapter and remembers its bean; tapping another
        // item replaces both.
        mCashAdapter.setOnItemClickListener(new OnItemClickListener<CashConfig>() {
            @Override
            public void onItemClick(int position, CashConfig bean, View view) {
                mCashAdapter.setSelectPosition(position);
                mCashConfig = bean;
            }
        });
    }

    @Override
    protected void updateUI() {
        // Each updateUI call refetches the cash config and refreshes the views from the reply.
        getCashConfig();
    }

    /**
     * Written by the apply-status reply. 0, the initial value, makes the withdraw button show the
     * reminder first; any other value withdraws at once.
     */
    private int status;
    @OnClick({R.id.tvRule, R.id.btnWithdrawal, R.id.tvSignRule})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRule:
                WithDrawalRuleActivity.start(getActivity());
                break;
            case R.id.btnWithdrawal:

                // Blocks a second request while one is pending; the button is only dimmed in
                // updateCashItems, so it can still be clicked.
                if (mWithDrawalData != null && mWithDrawalData.hasCashing()) {
                    ToastUtils.showLongToast(getActivity(), "您有提现正在处理中");
                    return;
                }

                if (mCashConfig != null) {
                    // With status 0 the request is sent only after the user confirms the reminder
                    // dialog; otherwise it is sent straight away.
                    if (status == 0){

                        DialogUtil.showAlertWithOneButton(getActivity(), "提现提醒",
                                "您即将收到一条来自“云账户”的短信，请点击链接进行签约收款。（仅第一次提现需要签约，详询客服。）", "我已知晓", new XBDialogOneButton.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        WithDrawalActivity.this.withDrawal(mCashConfig);
                                    }}, false);

                    }else {
                        WithDrawalActivity.this.withDrawal(mCashConfig);
                    }
                }
                break;
            case R.id.tvSignRule:
                // Opens the signing agreement PDF in the shared web view activity.
                MyWebViewActivity.startWebView(getActivity(), "云账户共享经济合作伙伴协议",  "http://files.example/pdf/yunzhanghu.pdf");
                break;
        }
    }

    /**
     * Posts the uid and the selected amount. The loading dialog is shown in onStart and dismissed
     * in onError and onNext; onCompleted leaves it alone. bindToLifecycle ends the subscription
     * when the activity's lifecycle ends.
     */
    private void withDrawal(CashConfig data) {
        if (data == null) return;
        Api.sDefaultService
                .withDrawal(HttpParams.getWithDrawalParams(UserManager.ins().getUid(), data.getMoney()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        // The error's message is shown as-is in a long toast.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        dismissLoadingDialog();
                        DialogUtil.showWithDrawalDialog(WithDrawalActivity.this.getActivity(), new RechargeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // Closing the screen after a successful withdrawal returns the
                                // user to the previous page.
                                WithDrawalActivity.this.getActivity().finish();
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the withdrawal accounts, pending state and amount options, using the same
     * loading-dialog handling as withDrawal.
     */
    private void getCashConfig() {
        Api.sDefaultService
                .getCashConfig()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<WithDrawalData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(WithDrawalData withDrawalData) {
                        super.onNext(withDrawalData);
                        dismissLoadingDialog();
                        // A null reply keeps the earlier mWithDrawalData and leaves the views
                        // unchanged.
                        if (withDrawalData != null) {
                            mWithDrawalData = withDrawalData;
                            updateCashItems();
                        }
                    }
                });
    }

    /**
     * Must run only after mWithDrawalData is set, because it dereferences it without a null check.
     */
    private void updateCashItems() {
        // An Alipay account takes precedence; the bank card number is shown only when the Alipay
        // account is null or empty.
        if (!TextUtils.isEmpty(mWithDrawalData.getAlipay_account())) {
            tvAlipayNumber.setText("支付宝账号（" + mWithDrawalData.getAlipay_account() + "）");
        } else {
            tvAlipayNumber.setText("银行卡账号（" + mWithDrawalData.getBank_no() + "）");
        }

        // The balance comes from the cached account info in UserManager, not from this reply, and
        // the label is left unchanged when that info is null.
        if (UserManager.ins().getAccountInfo() != null) {
            tvWithDrawalTotal.setText("可提现收益 " + NumberUtil.formatNumber(UserManager.ins().getAccountInfo().getMoney()) + " 元");
        }

        if (mWithDrawalData.hasCashing()) {
            // 0.7 alpha only dims the button to signal a pending cash-out; it stays enabled.
            btnWithdrawal.setAlpha(0.7f);
        } else {
            btnWithdrawal.setAlpha(1.0f);
        }

        // A null or empty amount list keeps whatever the adapter already holds.
        if (mWithDrawalData.getCash_conf() != null && !mWithDrawalData.getCash_conf().isEmpty()) {
            mCashAdapter.setList(mWithDrawalData.getCash_conf());
        }
    }
}
