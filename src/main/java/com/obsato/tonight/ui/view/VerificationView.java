/*
 * A phone-number field with a send-code button. A tap is passed to the listener from
 * setOnSendClickListener only if the trimmed number is non-empty, matches
 * RegularUtils.isMobileNumber, and no countdown is running. The caller then calls updateCounter to
 * start a 60-second countdown shown on the button. isCounting and currentSecond are shared by the
 * click check, the timer callbacks and the attach/detach hooks, so a countdown cancelled on detach
 * resumes on reattach.
 */
package com.obsato.tonight.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsato.tonight.R;
import com.xgr.utils.ToastUtils;
import com.xgr.utils.string.RegularUtils;

import java.util.Locale;

public class VerificationView extends FrameLayout {

    @BindView(R.id.et_phone)
    EditText          etPhone;
    @BindView(R.id.btn_send_verif)
    TextView          btnSendVerif;
    /**
     * Filled with the seconds left on each tick; the %d takes currentSecond.
     */
    String            countFormat     = "%d秒后重新发送";
    CountDownTimer    timer;
    View.OnClickListener onClickListener;
    boolean           isCounting      = false;
    /**
     * Length of the next countdown in seconds. Each tick overwrites it, so a restart after
     * reattach continues from what was left; finish and reset put it back to 60.
     */
    int               currentSecond   = 60;
    String            phoneNumber;
    public VerificationView(Context context) {
        this(context, null);
    }

    public VerificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widght_verification,this);
        ButterKnife.bind(this);
    }

    public void setOnSendClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    @OnClick(R.id.btn_send_verif)
    public void onClick() {
        String phone = etPhone.getText().toString().trim();
        if ( TextUtils.isEmpty(phone) ) {
            ToastUtils.showLongToast(getContext(), "手机号码不能为空");
            return;
        }
        if ( !RegularUtils.isMobileNumber(phone) ) {
            ToastUtils.showLongToast(getContext(), "手机号码格式错误");
            return;
        }
        // Taps during a countdown are dropped. The listener receives the button view, not this
        // widget.
        if ( !isCounting && null !=onClickListener) {
            onClickListener.onClick(btnSendVerif);
        }
    }

    public void updateCounter() {
        // isCounting only turns true at the first tick, not when the timer is created.
        if ( isCounting )
            return;
        else {
            startCounter();
        }
    }

    private void startCounter() {
        // The duration comes from currentSecond: at 60 the timer runs 60000 ms and ticks every
        // 1000 ms.
        timer = new CountDownTimer(1000 * currentSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCounting = true;
                // Integer division floors the value, so 59400 ms left shows as 59.
                currentSecond = (int) (millisUntilFinished / 1000);
                btnSendVerif.setText(String.format(Locale.US, countFormat, currentSecond));
            }

            @Override
            public void onFinish() {
                isCounting = false;
                currentSecond = 60;
                btnSendVerif.setText("发送验证码");
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops callbacks but keeps isCounting and currentSecond, which
        // onAttachedToWindow reads to resume.
        if ( null != timer )
            timer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume a countdown that was cancelled on detach, from the seconds left.
        if ( isCounting )
            startCounter();
    }

    public void reset() {
        // Stops any running countdown and restores the idle label, so the next tap is accepted
        // again.
        if ( null != timer )
            timer.cancel();
        isCounting = false;
        currentSecond = 60;
        btnSendVerif.setText("发送验证码");
    }

    public String getPhoneNumber() {
        // Reads the field on each call, trimmed the same way onClick validates it.
        return etPhone.getText().toString().trim();
    }
}
