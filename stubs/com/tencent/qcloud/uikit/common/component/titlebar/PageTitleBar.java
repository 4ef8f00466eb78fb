// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): a title bar with a left icon, a
// centre title and a right text, built in code.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out a 48dp white row in code: a square left icon, a centre title that fills the remaining
 * width and ellipsizes, and a right text, with click setters for the icon and the right text.
 */
public class PageTitleBar extends LinearLayout {
    private ImageView leftIcon;
    private TextView centerTitle;
    private TextView rightTitle;

    public PageTitleBar(Context context) {
        super(context);
        init();
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int h = dp(48);
        int pad = dp(12);
        leftIcon = new ImageView(getContext());
        leftIcon.setPadding(pad, pad, pad, pad);
        addView(leftIcon, new LayoutParams(h, h));
        centerTitle = new TextView(getContext());
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setSingleLine(true);
        centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        centerTitle.setTextColor(Color.BLACK);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(centerTitle, new LayoutParams(0, h, 1f));
        rightTitle = new TextView(getContext());
        rightTitle.setGravity(Gravity.CENTER);
        rightTitle.setPadding(pad, 0, pad, 0);
        rightTitle.setTextColor(Color.DKGRAY);
        addView(rightTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, h));
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public void setTitle(String title) {
        centerTitle.setText(title);
    }

    public void setLeftClick(OnClickListener l) {
        leftIcon.setOnClickListener(l);
    }

    public void setRightClick(OnClickListener l) {
        rightTitle.setOnClickListener(l);
    }
}
