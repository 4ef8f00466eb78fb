package com.obsato.tonight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the content views of the app's simple dialogs in code (white rounded card, centred
 * title and message, pill buttons), for the dialogs that name no layout resource.
 */
final class DialogViews {
    static final int COLOR_TEXT = 0xFF333333;
    static final int COLOR_SUB_TEXT = 0xFF666666;
    static final int COLOR_ACCENT = 0xFFFF4A6B;
    static final int COLOR_GRAY = 0xFFEEEEEE;

    private DialogViews() {
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static GradientDrawable rounded(Context context, int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, radiusDp));
        return drawable;
    }

    /**
     * Vertical white card, 280 dp wide, with 20 dp padding.
     */
    static LinearLayout card(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 20);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(rounded(context, Color.WHITE, 12));
        card.setLayoutParams(new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setMinimumWidth(dp(context, 280));
        return card;
    }

    static TextView title(Context context) {
        TextView title = new TextView(context);
        title.setTextColor(COLOR_TEXT);
        title.setTextSize(17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    static TextView content(Context context) {
        TextView content = new TextView(context);
        content.setTextColor(COLOR_SUB_TEXT);
        content.setTextSize(15);
        content.setGravity(Gravity.CENTER);
        content.setLineSpacing(dp(context, 3), 1f);
        return content;
    }

    /**
     * 40 dp pill button; filled = accent background with white text, else gray with dark text.
     */
    static Button button(Context context, String text, boolean filled) {
        Button button = new Button(context);
        button.setAllCaps(false);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(filled ? Color.WHITE : COLOR_TEXT);
        button.setBackground(rounded(context, filled ? COLOR_ACCENT : COLOR_GRAY, 20));
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    static LinearLayout.LayoutParams matchWidth(Context context, float heightDp, float topMarginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(context, heightDp));
        params.topMargin = dp(context, topMarginDp);
        return params;
    }

    /**
     * Row of equal-width buttons with 12 dp between them.
     */
    static LinearLayout buttonRow(Context context, Button... buttons) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttons.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(context, 40), 1f);
            if (i > 0) params.leftMargin = dp(context, 12);
            row.addView(buttons[i], params);
        }
        return row;
    }

    /**
     * Ends a consent dialog's card: a disagree and an agree button, each closing the dialog before
     * its action runs, and the content set at the dialogs' width. Back is swallowed (CommonDialog's
     * key listener would close it), so only a button leaves the dialog.
     */
    static void finishConsent(final Dialog dialog, LinearLayout card, String disagreeText, String agreeText,
                              final Runnable onDisagree, final Runnable onAgree) {
        Context context = dialog.getContext();
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        Button disagree = button(context, disagreeText, false);
        Button agree = button(context, agreeText, true);
        card.addView(buttonRow(context, disagree, agree), matchWidth(context, 40, 20));
        dialog.setContentView(card, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        disagree.setOnClickListener(v -> {
            dialog.dismiss();
            onDisagree.run();
        });
        agree.setOnClickListener(v -> {
            dialog.dismiss();
            onAgree.run();
        });
    }
}
