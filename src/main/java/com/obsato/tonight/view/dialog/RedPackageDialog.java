package com.obsato.tonight.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsato.tonight.ui.activity.ShareActivity;

/**
 * Red-packet promotion from the home screen: invite friends to earn cash rewards. The button
 * opens the invite (share) screen; the dialog closes on back or outside touch.
 */
public class RedPackageDialog extends CommonDialog {

    public RedPackageDialog(final Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        card.setBackground(DialogViews.rounded(context, 0xFFE8483B, 12));
        TextView title = DialogViews.title(context);
        title.setTextColor(0xFFFFE3A0);
        title.setTextSize(22);
        title.setText("现金红包");
        card.addView(title, DialogViews.matchWidth(context, 0, 8));
        TextView content = DialogViews.content(context);
        content.setTextColor(Color.WHITE);
        content.setText("邀请好友加入" + context.getString(com.obsato.tonight.R.string.app_name) + "，好友充值和收入都有你的现金奖励，可随时提现！");
        card.addView(content, DialogViews.matchWidth(context, 0, 16));
        Button go = DialogViews.button(context, "去邀请", true);
        go.setBackground(DialogViews.rounded(context, 0xFFFFD36B, 20));
        go.setTextColor(0xFFE8483B);
        card.addView(go, DialogViews.matchWidth(context, 40, 24));
        setContentView(card, new ViewGroup.LayoutParams(DialogViews.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ShareActivity.start(context);
            }
        });
    }
}
