package com.obsato.tonight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title, a message and one button. The button goes to the listener (which decides
 * whether to dismiss); without a listener it just dismisses.
 */
public class XBDialogOneButton extends CommonDialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnConfirm;
    private OnConfirmListener mListener;

    public static XBDialogOneButton newInstance(Context context) {
        return new XBDialogOneButton(context);
    }

    public XBDialogOneButton(Context context) {
        super(context);
        // Plain Dialog back handling instead of CommonDialog's, so setCancelable(false) also
        // holds against back (the offline and ban dialogs must be left through their button).
        setOnKeyListener(null);
        LinearLayout card = DialogViews.card(context);
        tvTitle = DialogViews.title(context);
        card.addView(tvTitle, DialogViews.matchWidth(context, 0, 0));
        tvContent = DialogViews.content(context);
        card.addView(tvContent, DialogViews.matchWidth(context, 0, 12));
        btnConfirm = DialogViews.button(context, "确定", true);
        card.addView(btnConfirm, DialogViews.matchWidth(context, 40, 20));
        setContentView(card, new ViewGroup.LayoutParams(DialogViews.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(XBDialogOneButton.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setBtnText(String text) {
        btnConfirm.setText(text);
    }

    /**
     * Hides the button: the dialog is then closed by its owner (or back, when cancelable).
     */
    public void setGoneButton() {
        btnConfirm.setVisibility(View.GONE);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
