package com.obsato.tonight.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title, a message, a left and a right button and an optional close (×) button.
 * Button clicks go to the listener, which decides whether to dismiss; without a listener any
 * button just dismisses. An empty title or button text hides that view.
 */
public class XBAlertDialog extends CommonDialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnLeft;
    private final Button btnRight;
    private final TextView btnClose;
    private OnDialogBtnClickListener mListener;

    public XBAlertDialog(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        LinearLayout card = DialogViews.card(context);
        tvTitle = DialogViews.title(context);
        tvTitle.setVisibility(View.GONE);
        card.addView(tvTitle, DialogViews.matchWidth(context, 0, 0));
        tvContent = DialogViews.content(context);
        card.addView(tvContent, DialogViews.matchWidth(context, 0, 12));
        btnLeft = DialogViews.button(context, "取消", false);
        btnRight = DialogViews.button(context, "确定", true);
        LinearLayout row = DialogViews.buttonRow(context, btnLeft, btnRight);
        card.addView(row, DialogViews.matchWidth(context, 40, 20));
        root.addView(card);

        btnClose = new TextView(context);
        btnClose.setText("×");
        btnClose.setTextSize(20);
        btnClose.setTextColor(Color.GRAY);
        btnClose.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                DialogViews.dp(context, 36), DialogViews.dp(context, 36), Gravity.TOP | Gravity.END);
        root.addView(btnClose, closeParams);
        setContentView(root, new ViewGroup.LayoutParams(DialogViews.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftBtnClicked(XBAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightBtnClicked(XBAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setLeftBtnText(String text) {
        btnLeft.setText(text);
        btnLeft.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightBtnText(String text) {
        btnRight.setText(text);
        btnRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the close (×) button in the top corner.
     */
    public void isShowCloseButton(boolean show) {
        btnClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface OnDialogBtnClickListener {
        void onLeftBtnClicked(XBAlertDialog dialog);

        void onRightBtnClicked(XBAlertDialog dialog);
    }
}
