/*
 * Lets the user enter an amount to exchange against a balance, shows the resulting diamond count,
 * and hands that count to a listener when the exchange button is clicked. setMoney stores and
 * displays the balance. Every edit to the input recomputes exCoin, and onClick passes on whatever
 * value it holds at click time. mMoney starts at 0, so until setMoney is called any input of 1 or
 * more fails the balance check.
 */
package com.obsato.tonight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsato.tonight.R;
import com.obsato.tonight.util.NumberUtil;
import com.xgr.utils.ToastUtils;

/**
 * 兑换对话框
 */
public class ExchangeDialog extends CommonDialog implements View.OnClickListener {
    protected TextView txt_title;
    protected TextView tvAccountPoint;
    protected TextView tvAccountMoney;
    protected EditText etAccountPoint;
    protected Button btnExchange;
    protected OnConfirmListener mOnConfirmListener;

    /**
     * Balance compared against the input times 100: with mMoney 500, inputs up to 5 pass.
     */
    private int mMoney;

    public int getMoney() {
        return mMoney;
    }

    public void setMoney(int money) {
        this.mMoney = money;
        tvAccountPoint.setText(NumberUtil.formatNumber(money)+"元");
    }

    public ExchangeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exchange);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = (TextView) findViewById(R.id.tv_title);
        tvAccountPoint = (TextView) findViewById(R.id.tvAccountPoint);
        tvAccountMoney = (TextView) findViewById(R.id.tvAccountMoney);
        etAccountPoint = (EditText) findViewById(R.id.etAccountPoint);
        btnExchange = (Button) findViewById(R.id.btnExchange);
        btnExchange.setOnClickListener(this);
        etAccountPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                exchangePointToCoin();
            }
        });
    }

    /**
     * Last computed diamond count, read by onClick.
     */
    private int exCoin;

    /**
     * exCoin is reset to 0 when the input is empty, exceeds the balance or is not a
     * number.
     */
    private void exchangePointToCoin() {
        // Clearing first leaves exCoin at 0 after any early return or exception. tvAccountMoney
        // keeps its earlier text in those cases.
        exCoin = 0;
        String s = etAccountPoint.getText().toString().trim();
        if(TextUtils.isEmpty(s))
            return;
        try {
            //输入的金额乘以100再和余额做判断
            if (Integer.parseInt(s) * 100L > mMoney) {
                ToastUtils.showLongToast(getContext(), "金额不足，无法兑换");
                return;
            }

            //每1单位金额兑换10钻
            exCoin = Integer.parseInt(s) * 10;
            // Example: input 3 with mMoney 500 passes (300 ≤ 500) and shows "=30钻".
            tvAccountMoney.setText("=" + exCoin + "钻");
        } catch (NumberFormatException e) {
            ToastUtils.showLongToast(getContext(), "请输入纯数字");
        }
    }

    public static ExchangeDialog newInstance(Context context) {
        return new ExchangeDialog(context);
    }


    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public void setTitle(String text) {
        txt_title.setText(text);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    /**
     * The listener gets exCoin as it stands, which is 0 for empty or rejected input. Without a
     * listener the button only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnExchange) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this, exCoin);
            } else {
                this.dismiss();
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, int coin);
    }
}
