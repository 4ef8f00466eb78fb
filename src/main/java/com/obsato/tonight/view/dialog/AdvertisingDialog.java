/*
 * Builds a cancelable dialog from the dialog_advertising layout, with a title, an image, content
 * text and two buttons. The constructor finds every view and wires both buttons before any setter
 * can run, so the setters depend on it. Each button calls its own listener method when a listener
 * is set, and otherwise just dismisses the dialog.
 */
package com.obsato.tonight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsato.tonight.R;

/**
 * 广告对话框
 */
public class AdvertisingDialog extends CommonDialog implements View.OnClickListener {
    protected TextView txt_title;
    protected TextView txt_content;
    protected ImageView ivDialogImage;
    protected Button btn_confirm;
    protected Button btn_confirms;
    protected OnConfirmListener mOnConfirmListener;
    protected View line_first;

    /**
     * Views are looked up only after setContentView, because findViewById finds nothing until the
     * layout is set.
     */
    public AdvertisingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_advertising);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = (TextView) findViewById(R.id.tv_title);
        ivDialogImage = (ImageView) findViewById(R.id.ivDialogImage);
        txt_content = (TextView) findViewById(R.id.txt_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirms = (Button) findViewById(R.id.btn_confirms);
        btn_confirm.setOnClickListener(this);
        btn_confirms.setOnClickListener(this);
    }

    public static RechargeDialog newInstance(Context context) {
        return new RechargeDialog(context);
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

    public void setContentImage(int resid) {
        ivDialogImage.setImageResource(resid);
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setBtnText(String text) {
        btn_confirm.setText(text);
    }

    public void setRightBtnTextColor(int id) {
        btn_confirm.setTextColor(id);
    }


    /**
     * Without a listener, either button closes the dialog. With a listener set, the dialog stays
     * open unless the listener dismisses the dialog it is handed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            } else {
                this.dismiss();
            }
        }
        if (id == R.id.btn_confirms) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirms(this);
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * onConfirm is called for btn_confirm and onConfirms for btn_confirms, each with this dialog.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);

        void onConfirms(Dialog dialog);
    }
}
