package com.obsato.tonight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picture dialog (e.g. "钻石不足，需要立即充值！" with a diamond): optional title, an image, a
 * message and one button. The button goes to the listener (which decides whether to dismiss);
 * without a listener it just dismisses. The title stays hidden until setTitle gets a text.
 */
public class RechargeDialog extends CommonDialog {
    private final TextView tvTitle;
    private final ImageView ivImage;
    private final TextView tvContent;
    private final Button btnConfirm;
    private OnConfirmListener mListener;

    public RechargeDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LinearLayout card = DialogViews.card(context);
        tvTitle = DialogViews.title(context);
        tvTitle.setVisibility(View.GONE);
        card.addView(tvTitle, DialogViews.matchWidth(context, 0, 0));
        ivImage = new ImageView(context);
        ivImage.setAdjustViewBounds(true);
        ivImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                DialogViews.dp(context, 96), DialogViews.dp(context, 96));
        imageParams.topMargin = DialogViews.dp(context, 8);
        card.addView(ivImage, imageParams);
        tvContent = DialogViews.content(context);
        card.addView(tvContent, DialogViews.matchWidth(context, 0, 12));
        btnConfirm = DialogViews.button(context, "确定", true);
        card.addView(btnConfirm, DialogViews.matchWidth(context, 40, 20));
        setContentView(card, new ViewGroup.LayoutParams(DialogViews.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(RechargeDialog.this);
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

    public void setContentImage(int resId) {
        ivImage.setImageResource(resId);
        ivImage.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setBtnText(String text) {
        btnConfirm.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
