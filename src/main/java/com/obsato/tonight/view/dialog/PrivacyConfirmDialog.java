package com.obsato.tonight.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Second prompt after the privacy dialog was declined: without agreeing the app cannot be used;
 * agree once more or leave. It cannot be dismissed any other way; either button closes it before
 * calling the listener.
 */
public class PrivacyConfirmDialog extends CommonDialog {
    private IOnClickListener mListener;

    public PrivacyConfirmDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // CommonDialog's key listener would close it on back; here back is swallowed instead.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        LinearLayout card = DialogViews.card(context);
        TextView title = DialogViews.title(context);
        title.setText("温馨提示");
        card.addView(title, DialogViews.matchWidth(context, 0, 0));
        TextView content = DialogViews.content(context);
        content.setText(PrivacyDetailDialog.policyText(context,
                "您需要同意",
                "后才能继续使用小火苗。若您不同意，将无法使用我们的服务并退出应用。"));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        card.addView(content, DialogViews.matchWidth(context, 0, 12));
        Button disagree = DialogViews.button(context, "不同意并退出", false);
        Button agree = DialogViews.button(context, "同意并继续", true);
        card.addView(DialogViews.buttonRow(context, disagree, agree), DialogViews.matchWidth(context, 40, 20));
        setContentView(card, new ViewGroup.LayoutParams(DialogViews.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.onClickDisAgree();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.onClickAgree();
            }
        });
    }

    public void setOnClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    public interface IOnClickListener {
        void onClickAgree();

        void onClickDisAgree();
    }
}
