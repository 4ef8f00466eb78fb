package com.obsato.tonight.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsato.tonight.ui.activity.ShareActivity;

/**
 * Share sheet shown by ShareActivity once the invite image is ready: share the image or the
 * invite link to a WeChat friend or Moments, or save the image to the gallery. Each choice closes
 * the sheet and calls back into ShareActivity.
 */
public class ShareDialog extends CommonDialog {
    private static final int WECHAT_FRIEND = 1;
    private static final int WECHAT_MOMENTS = 2;

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        int pad = DialogViews.dp(activity, 16);
        sheet.setPadding(pad, pad, pad, pad);
        sheet.setBackgroundColor(Color.WHITE);

        TextView title = DialogViews.title(activity);
        title.setText("分享到");
        sheet.addView(title, DialogViews.matchWidth(activity, 0, 0));

        sheet.addView(label(activity, "分享图片"), DialogViews.matchWidth(activity, 0, 12));
        sheet.addView(DialogViews.buttonRow(activity,
                option(activity, "微信好友", new Runnable() {
                    @Override
                    public void run() {
                        shareActivity().shareImage(WECHAT_FRIEND);
                    }
                }),
                option(activity, "朋友圈", new Runnable() {
                    @Override
                    public void run() {
                        shareActivity().shareImage(WECHAT_MOMENTS);
                    }
                })), DialogViews.matchWidth(activity, 40, 8));

        sheet.addView(label(activity, "分享链接"), DialogViews.matchWidth(activity, 0, 12));
        sheet.addView(DialogViews.buttonRow(activity,
                option(activity, "微信好友", new Runnable() {
                    @Override
                    public void run() {
                        shareActivity().shareWebPage(WECHAT_FRIEND);
                    }
                }),
                option(activity, "朋友圈", new Runnable() {
                    @Override
                    public void run() {
                        shareActivity().shareWebPage(WECHAT_MOMENTS);
                    }
                })), DialogViews.matchWidth(activity, 40, 8));

        sheet.addView(option(activity, "保存图片到相册", new Runnable() {
            @Override
            public void run() {
                shareActivity().saveShareImage();
            }
        }), DialogViews.matchWidth(activity, 40, 16));

        Button cancel = DialogViews.button(activity, "取消", false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.addView(cancel, DialogViews.matchWidth(activity, 40, 12));

        setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private ShareActivity shareActivity() {
        return (ShareActivity) mActivity;
    }

    private static TextView label(Activity activity, String text) {
        TextView label = DialogViews.content(activity);
        label.setGravity(Gravity.START);
        label.setText(text);
        return label;
    }

    private Button option(Activity activity, String text, final Runnable action) {
        Button button = DialogViews.button(activity, text, true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mActivity instanceof ShareActivity && !mActivity.isFinishing()) {
                    action.run();
                }
            }
        });
        return button;
    }
}
