package com.obsato.tonight.view.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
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
        LinearLayout card = DialogViews.card(context);
        TextView title = DialogViews.title(context);
        title.setText("温馨提示");
        card.addView(title, DialogViews.matchWidth(context, 0, 0));
        TextView content = DialogViews.content(context);
        content.setText(PrivacyDetailDialog.policyText(context,
                "您需要同意",
                "后才能继续使用" + context.getString(com.obsato.tonight.R.string.app_name) + "。若您不同意，将无法使用我们的服务并退出应用。"));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        card.addView(content, DialogViews.matchWidth(context, 0, 12));
        DialogViews.finishConsent(this, card, "不同意并退出", "同意并继续",
                () -> { if (mListener != null) mListener.onClickDisAgree(); },
                () -> { if (mListener != null) mListener.onClickAgree(); });
    }

    public void setOnClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    public interface IOnClickListener {
        void onClickAgree();

        void onClickDisAgree();
    }
}
