/*
 * Shows the user's income balances and lets them exchange part of the balance or start a
 * withdrawal. Every onResume calls getAccountInfo, which stores the account in mAccountInfo and in
 * UserManager and then refreshes the three amount views. The exchange button opens a dialog seeded
 * with UserManager's balance; confirming calls exChangeMoney, and dismissing its success alert
 * fetches the account again. The withdrawal button does nothing until a fetch has filled
 * mAccountInfo, then routes by real-name status.
 */
package com.obsato.tonight.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.entity.AccountInfo;
import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.RealAuthData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.NumberUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.view.dialog.ExchangeDialog;
import com.obsato.tonight.view.dialog.XBDialogOneButton;
import com.xgr.utils.ToastUtils;

import java.util.Calendar;

/**
 * 我的收益界面
 */
public class IncomeActivity extends BaseActivity {
    @BindView(R.id.nbIncome)
    NavigationBar navigationBar;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvMoneyTotal)
    TextView tvMoneyTotal;
    @BindView(R.id.tvMoneyCashing)
    TextView tvMoneyCashing;
    @BindView(R.id.btnWithdrawal)
    Button btnWithdrawal;
    @BindView(R.id.btnExchange)
    Button btnExchange;


    /**
     * Null until a getAccountInfo response carries a non-null account; it is replaced by each
     * later fetch.
     */
    private AccountInfo mAccountInfo;

    /**
     * Starts this screen with no extras, so any Context can launch it.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,IncomeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the window is translucent before the base activity
        // builds its content.
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        // The layout is drawn under the translucent status bar, so padding the root content frame
        // by the bar's height keeps it below the bar.
        findViewById(android.R.id.content).setPadding(0,
                ScreenUtils.getStatusBarHeight(this),
                0,
                0);

    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_income);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void updateUI() {
        // Puts a text option on the right side of the bar; tapping it opens the withdrawal list.
        navigationBar.setNavOptions("提现记录");

        navigationBar.setRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithDrawalListActivity.start(getActivity());
            }
        });
    }

    @Override
    protected void setListener() {

    }
    @OnClick({R.id.btnExchange,R.id.btnWithdrawal})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnExchange:
                // The dialog gets the balance cached in UserManager, which getAccountInfo keeps
                // equal to the last fetched account.
                DialogUtil.showExchangeDialog(getActivity(), UserManager.ins().getAccountInfo().getMoney(), new ExchangeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, int numValue) {
                        // The dialog is closed before the request starts, so only the loading
                        // dialog shows during the call.
                        dialog.dismiss();
                        exChangeMoney(numValue);
                    }
                });
                break;
            case R.id.btnWithdrawal:
                // A tap before the first account fetch succeeds is ignored, because the real-name
                // flag is not yet known.
                if(mAccountInfo == null){
                    return;
                }
                // Verified users go to the withdrawal form; everyone else is sent to real-name
                // verification first.
                if(mAccountInfo.isRealAuth()){
                    //跳转提现
                    WithDrawalActivity.start(getActivity());
                }else {
                    //实名认证
                    RealAuthActivity.start(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewClick(View v) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means the balances are current after returning from
        // withdrawal, verification or the withdrawal list.
        getAccountInfo();
    }


    /**
     * Asks the server to exchange the given amount for the current uid, then reports the result.
     * Results are delivered through the scheduler switch and only while the activity's lifecycle
     * binding allows.
     */
    private void exChangeMoney(int coin){
        Api.sDefaultService.exchangeCoin(HttpParams.getExchangeCoinParams(UserManager.ins().getUid(),coin))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>(){


                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }



                    // Leaves the loading dialog alone; onNext and onError each dismiss it.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(),e.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // The alert uses the device's local time, not a server time. For day 5,
                        // 09:07 and coin 100, "%2d" pads to a width of two, so hour and minute
                        // print as " 9" and " 7".
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(Calendar.DATE);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        String alertInfo = String.format("您在%d日%2d时%2d分，从系统中兑换了%d钻石，已发放到您的账户！",day,hour,minute,coin);
                        DialogUtil.showAlertWithOneButton(getActivity(), alertInfo, "知道了", new XBDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // Refreshes only after the user acknowledges the alert, so the new
                                // balance appears once the dialog is gone.
                                getAccountInfo();
                            }
                        },true);

                    }
                });
    }


    private void getAccountInfo(){
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<AccountData>(){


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
                        ToastUtils.showLongToast(getActivity(),e.message);
                    }

                    @Override
                    public void onNext(AccountData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // An empty payload keeps the previous account and views unchanged.
                        if(data == null || data.getAccount_info() == null){
                            return;
                        }
                        mAccountInfo = data.getAccount_info();
                        // Also written to UserManager so the exchange dialog's next balance
                        // matches the screen.
                        UserManager.ins().setAccountInfo(data.getAccount_info());
                        updateAccountView(data.getAccount_info());
                    }
                });
    }


    private void updateAccountView(AccountInfo accountInfo){
        // The main balance is shown without a unit; the cashed and in-progress amounts get a "元"
        // suffix.
        tvMoney.setText(NumberUtil.formatNumber(accountInfo.getMoney()));
        tvMoneyTotal.setText(NumberUtil.formatNumber(accountInfo.getMoney_cashed())+"元");
        tvMoneyCashing.setText(NumberUtil.formatNumber(accountInfo.getMoney_cashing())+"元");
    }
}
