/*
 * Collects real-name verification details and submits them in one request: a name, an 18-character
 * ID number, a phone number with an SMS code, and either an Alipay account or a bank card. The
 * VerifyButton's send action validates the phone and calls sendCode, which stores the server's
 * request id. The submit button checks every field in order and refuses to submit until that id
 * exists. The radio buttons switch type between the Alipay and bank card inputs. On success the
 * cached account is marked verified, the withdrawal screen opens and this one finishes.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.entity.response.RealAuthData;
import com.obsato.entity.response.SendCodeData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.view.VerifyButton;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.xgr.utils.ToastUtils;
import com.xgr.utils.string.RegularUtils;

public class RealAuthActivity extends BaseActivity {

    @BindView(R.id.nbRealAuth)
    NavigationBar nbRealAuth;
    @BindView(R.id.dvdNickName)
    View dvdNickName;
    @BindView(R.id.tvNickTip)
    TextView tvNickTip;
    @BindView(R.id.etNick)
    EditText etNick;
    @BindView(R.id.llNick)
    LinearLayout llNick;
    @BindView(R.id.dvdId)
    View dvdId;
    @BindView(R.id.tvIDTip)
    TextView tvIDTip;
    @BindView(R.id.etID)
    EditText etID;
    @BindView(R.id.llID)
    LinearLayout llID;
    @BindView(R.id.dvdPhone)
    View dvdPhone;
    @BindView(R.id.tvPhoneTip)
    TextView tvPhoneTip;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.dvdVerifyCode)
    View dvdVerifyCode;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.btnVerify)
    VerifyButton btnVerify;
    @BindView(R.id.llVerify)
    LinearLayout llVerify;
    @BindView(R.id.dvdAlipay)
    View dvdAlipay;
    @BindView(R.id.tvAlipayTip)
    TextView tvAlipayTip;
    @BindView(R.id.etAlipay)
    EditText etAlipay;
    @BindView(R.id.llAlipay)
    LinearLayout llAlipay;
    @BindView(R.id.dvdEnd)
    View dvdEnd;
    @BindView(R.id.tvRealAuthTip)
    TextView tvRealAuthTip;
    @BindView(R.id.btnWithdrawal)
    Button btnWithdrawal;
    @BindView(R.id.rgReason)
    RadioGroup rgReason;
    @BindView(R.id.rb_al)
    RadioButton rb_al;
    @BindView(R.id.rb_yhk)
    RadioButton rb_yhk;
    @BindView(R.id.llYhk)
    LinearLayout llYhk;
    @BindView(R.id.etYhk)
    EditText etYhk;
    /**
     * These fields are read from the inputs at click time and kept for the request; they are not
     * updated as the user types.
     */
    String phoneNum;
    String code;
    String nickName;
    String idNumber;
    String alipayNumber;
    String bank_name;
    String bank_no;
    String bank_opening;
    /**
     * Stays empty until a code is sent successfully. Submission is refused while it is empty, so a
     * code must be requested first within this activity instance.
     */
    String requestId = "";
    /**
     * 1 selects the Alipay input and 2 the bank card input. It starts at 1 to match rb_al being
     * checked in findViews.
     */
    int type = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, RealAuthActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pads the content root by the status bar height so the form starts below the translucent
        // status bar.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_real_auth);
    }

    @Override
    protected void findViews() {
        // Sets only the checked state; onClick does not run, so type keeps its initial 1.
        rb_al.setChecked(true);
    }

    @Override
    protected void setListener() {
        // Checks the phone before a code request, first for emptiness and then for format.
        // sendCode runs only when both checks pass.
        btnVerify.setOnSendClickListener(view -> {
            phoneNum = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                return;
            }
            if (!RegularUtils.isMobileNumber(phoneNum)) {
                ToastUtils.showLongToast(getActivity(), "手机号码格式错误");
                return;
            }
            sendCode();
        });
    }

    @Override
    protected void updateUI() {
        DialogUtil.showIdentifyDialog();
    }

    @Override
    @OnClick({R.id.btnWithdrawal, R.id.rb_al, R.id.rb_yhk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_al:
                // Selecting Alipay hides the bank card input and clears its text, so the bank card
                // input is empty when the user switches back to it.
                rb_al.setChecked(true);
                type = 1;
                llYhk.setVisibility(View.GONE);
                llAlipay.setVisibility(View.VISIBLE);
                etYhk.setText("");
                break;
            case R.id.rb_yhk:
                rb_yhk.setChecked(true);
                // Mirrors the Alipay case: the bank card input is shown and the Alipay text is
                // cleared.
                type = 2;
                llYhk.setVisibility(View.VISIBLE);
                llAlipay.setVisibility(View.GONE);
                etAlipay.setText("");
                break;
            case R.id.btnWithdrawal:
                // Checks run in a fixed order (name, ID number, phone, code, account, then request
                // id) and stop at the first failure with a toast.
                nickName = etNick.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的真实姓名");
                    return;
                }
                idNumber = etID.getText().toString().trim();
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的真实身份证号");
                    return;
                }
                // Checks only the length of the trimmed text: 17 or 19 characters are rejected,
                // and any 18 characters pass.
                if (idNumber.length() != 18) {
                    ToastUtils.showLongToast(getActivity(), "仔细检查身份证号");
                    return;
                }
                // Only emptiness is checked here; the phone format check runs when the code is
                // requested.
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的手机号");
                    return;
                }
                code = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的验证码");
                    return;
                }
                // Only the account for the selected type is kept; the other is set to null and is
                // sent as null.
                if (type == 1) {
                    alipayNumber = etAlipay.getText().toString().trim();
                    bank_no = null;
                    if (TextUtils.isEmpty(alipayNumber)) {
                        ToastUtils.showLongToast(getActivity(), "请输入您本人的支付宝账号");
                        return;
                    }
                } else if (type == 2) {
                    bank_no = etYhk.getText().toString().trim();
                    alipayNumber = null;
                    if (TextUtils.isEmpty(bank_no)) {
                        ToastUtils.showLongToast(getActivity(), "请输入您本人的银行卡账号");
                        return;
                    }
                }
                // Checked after the field checks, so a user who never requested a code sees this
                // toast only once the rest of the form is filled in.
                if(TextUtils.isEmpty(requestId)){
                    ToastUtils.showLongToast(getActivity(),"请重新获取验证码");
                    return;
                }
                // Submits the uid with the collected fields. bindToLifecycle ties the subscription
                // to this activity's lifecycle.
                Api.sDefaultService.realAuth(HttpParams.getRealAuthParams(UserManager.ins().getUid(), nickName, idNumber, phoneNum,
                        alipayNumber, requestId, code, bank_name, bank_no, bank_opening)).compose(Transformer.serverTransformer()).compose(Transformer.switchSchedulers())
                        .compose(this.bindToLifecycle()).subscribe(new RxSubscriber<RealAuthData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog is dismissed in onError or onNext, not in
                        // onCompleted.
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
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        dismissLoadingDialog();
                        // Updates the cached account so other screens that read it see real_auth
                        // as 1.
                        UserManager.ins().getAccountInfo().setReal_auth(1);
                        ToastUtils.showLongToast(getActivity(), "提交审核成功");
                        // Opens the withdrawal screen, then finishes this activity so that going
                        // back does not return to the form.
                        WithDrawalActivity.start(getActivity());
                        finish();
                    }
                });
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    private void sendCode() {
        // Posts the phone number. The loading dialog opens in onStart and closes in onCompleted or
        // onError.
        Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phoneNum, 3)).compose(Transformer.serverTransformer()).compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle()).subscribe(new RxSubscriber<SendCodeData>() {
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
                ToastUtils.showLongToast(getActivity(), e.message);
            }

            @Override
            public void onNext(SendCodeData data) {
                super.onNext(data);
                // Stores the id that the submit step requires; a later successful send overwrites
                // it with the newer id.
                requestId = data.getRequest_id();
                // Starts the button's countdown only after the server has accepted the request.
                btnVerify.updateCounter();
                ToastUtils.showLongToast(getActivity(), "发送成功");
            }
        });
    }
}
