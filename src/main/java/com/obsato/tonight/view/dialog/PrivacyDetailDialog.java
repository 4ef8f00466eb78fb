/*
 * The constructor stacks a title and a scrollable, link-bearing text on a DialogViews card.
 * DialogViews.finishConsent then adds the two buttons, sets the content view and swallows Back.
 * The linked text comes from the static policyText, which PrivacyConfirmDialog also calls. Each
 * link is a ClickableSpan built by appendLink. A tap opens the web view only when the dialog was
 * created with an Activity context.
 */
package com.obsato.tonight.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obsato.tonight.http.Api;
import com.prinetix.lib.activity.MyWebViewActivity;

/**
 * First-launch consent: explains what the app collects, links to the user agreement and the
 * privacy policy (the same pages as in Settings), and asks to agree or not. It cannot be
 * dismissed any other way; either button closes it before calling the listener.
 */
public class PrivacyDetailDialog extends CommonDialog {
    /**
     * Each title serves twice: inside 《》 as the visible link text and as the title of the opened
     * web page.
     */
    static final String AGREEMENT_TITLE = "用户协议";
    static final String PRIVACY_TITLE = "隐私政策";
    /**
     * Only the privacy page uses a fixed address; the agreement address is built from Api.URL_HOST
     * in policyText.
     */
    static final String PRIVACY_URL = "https://h5.example/privacyagreement.html";

    private IOnClickListenter mListener;

    public PrivacyDetailDialog(Context context) {
        super(context);
        // Turns off cancelling by Back and by outside touch; finishConsent also swallows the Back
        // key, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout card = DialogViews.card(context);
        TextView title = DialogViews.title(context);
        title.setText("用户协议与隐私政策");
        card.addView(title, DialogViews.matchWidth(context, 0, 0));

        TextView content = DialogViews.content(context);
        // DialogViews.content centres its text; this long body is switched to start alignment.
        content.setGravity(Gravity.START);
        content.setText(policyText(context,
                "感谢您信任并使用" + context.getString(com.obsato.tonight.R.string.app_name) + "！我们非常重视您的个人信息和隐私保护。为了更好地保障您的权益，请您在使用前仔细阅读",
                "。\n\n为向您提供视频聊天、消息、动态和充值提现等服务，我们会按照上述协议收集和使用必要的信息，"
                        + "如设备信息、位置信息，以及在您使用相关功能时申请的相机、麦克风、存储等权限；未经您的同意，我们不会向第三方提供您的个人信息。\n\n"
                        + "点击“同意”即表示您已阅读并同意上述协议的全部内容。"));
        // Without LinkMovementMethod the spans would still be drawn but would not react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        // A height of 0 makes matchWidth use WRAP_CONTENT, with a 12 dp gap under the title.
        LinearLayout.LayoutParams scrollParams = DialogViews.matchWidth(context, 0, 12);
        card.addView(scroll, scrollParams);

        // The lambdas read mListener at click time, so a listener set after construction is still
        // used; a null one only closes the dialog.
        DialogViews.finishConsent(this, card, "不同意", "同意",
                () -> { if (mListener != null) mListener.onClickDisAgree(); },
                () -> { if (mListener != null) mListener.onClickAgree(); });
    }

    public void setOnClickListener(IOnClickListenter listener) {
        mListener = listener;
    }

    /**
     * before + 《用户协议》和《隐私政策》 + after, the two names opening their pages in the web
     * view. Shared with PrivacyConfirmDialog.
     */
    static CharSequence policyText(final Context context, String before, String after) {
        SpannableStringBuilder text = new SpannableStringBuilder(before);
        appendLink(text, context, "《" + AGREEMENT_TITLE + "》", AGREEMENT_TITLE, Api.URL_HOST + "/agreement.html");
        text.append("和");
        appendLink(text, context, "《" + PRIVACY_TITLE + "》", PRIVACY_TITLE, PRIVACY_URL);
        text.append(after);
        return text;
    }

    private static void appendLink(SpannableStringBuilder text, final Context context, String label, final String title, final String url) {
        // Start is taken before appending, so the span covers exactly the label; for example,
        // after 10 chars of text the 6-char "《用户协议》" spans 10 to 16.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // With a non-Activity context the tap does nothing.
                if (context instanceof Activity) {
                    MyWebViewActivity.startWebView((Activity) context, title, url);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(DialogViews.COLOR_ACCENT);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface IOnClickListenter {
        void onClickAgree();

        void onClickDisAgree();
    }
}
