/*
 * A standalone send-code button with the same countdown logic as the phone-field widget but no
 * number check: a tap reaches the listener only while no countdown runs. updateCounter starts a
 * 60-second countdown. Each tick, finish and reset calls updateTextColor, which switches the
 * container background between a disabled and a normal drawable. isCounting and currentSecond are
 * shared by click handling, the timer and the attach/detach hooks, so a countdown cancelled on
 * detach resumes on reattach.
 */
package com.obsato.tonight.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsato.tonight.R;

import java.util.Locale;

public class VerifyButton extends FrameLayout {

    @BindView(R.id.btn_send_verif)
    TextView             btnSendVerif;
    @BindView(R.id.llBtnVerifyContainer)
    LinearLayout         llBtnVerifyContainer;
    /**
     * Formats the remaining seconds shown during a countdown.
     */
    String            countFormat     = "%d秒后重新发送";
    CountDownTimer    timer;
    View.OnClickListener onClickListener;
    boolean           isCounting      = false;
    /**
     * Seconds the next timer runs. Ticks overwrite it so a reattach resumes from there; finish and
     * reset restore 60.
     */
    int               currentSecond   = 60;

    public VerifyButton(Context context) {
        this(context, null);
    }

    public VerifyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.btn_verify,this);
        ButterKnife.bind(this);
    }

    public void setOnSendClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    @OnClick(R.id.btn_send_verif)
    public void onClick() {
        // Taps while counting are ignored; the listener gets the inner text view.
        if ( !isCounting && null !=onClickListener) {
            onClickListener.onClick(btnSendVerif);
        }
    }

    public void updateCounter() {
        if ( isCounting )
            return;
        else {
            startCounter();
        }
    }

    private void startCounter() {
        // For example, 60 seconds gives a 60000 ms timer with 1000 ms ticks.
        timer = new CountDownTimer(1000 * currentSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCounting = true;
                // Floors to whole seconds: 30999 ms left displays 30.
                currentSecond = (int) (millisUntilFinished / 1000);
                btnSendVerif.setText(String.format(Locale.US, countFormat, currentSecond));
                // Applied on each tick because isCounting only becomes true here.
                updateTextColor();
            }

            @Override
            public void onFinish() {
                isCounting = false;
                currentSecond = 60;
                btnSendVerif.setText("发送验证码");
                updateTextColor();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel keeps isCounting, which tells onAttachedToWindow to restart.
        if ( null != timer )
            timer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown cancelled at detach resumes from the seconds it had left.
        if ( isCounting )
            startCounter();
    }

    public void reset() {
        if ( null != timer )
            timer.cancel();
        isCounting = false;
        currentSecond = 60;
        btnSendVerif.setText("发送验证码");
        updateTextColor();
    }

    /**
     * Chooses the background from isCounting; both branches set white text, so only the background
     * marks the state.
     */
    private void updateTextColor(){
        if(isCounting){
            llBtnVerifyContainer.setBackgroundResource(R.drawable.bg_verify_code_disable);
            btnSendVerif.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        }else{
            llBtnVerifyContainer.setBackgroundResource(R.drawable.bg_verify_code);
            btnSendVerif.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        }
    }

}
