// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served, with the app maker's chat
// extensions): the input area under a chat: a row of actions (gift, video date, recharge; reported
// through XBExtManager's chat events) and a text box with a send button. Built in code.
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;

/**
 * Can only send typed text; TUIKit's own input group can also send voice, emoji and image
 * messages, none of which this stub can produce.
 */
public class ChatBottomInputGroup extends LinearLayout {
    /** Receives what the user chose to send. */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private LinearLayout actionRow;
    private TextView giftAction;
    private TextView dateAction;
    private TextView rechargeAction;
    private EditText input;
    private Button send;
    private MessageHandler messageHandler;

    public ChatBottomInputGroup(Context context) {
        super(context);
        init();
    }

    public ChatBottomInputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        int pad = dp(8);
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(HORIZONTAL);
        giftAction = action("礼物");
        dateAction = action("视频约会");
        rechargeAction = action("充值");
        addView(actionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(getContext());
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(pad, pad, pad, pad);
        input = new EditText(getContext());
        input.setHint("说点什么…");
        input.setMaxLines(4);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        send = new Button(getContext());
        send.setText("发送");
        inputRow.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(v -> sendText());
        giftAction.setOnClickListener(v -> {
            XBExtManager.IOnChatEvent e = XBExtManager.getInstance().getOnChatEvent();
            if (e != null) {
                e.onClickGift(XBExtManager.getInstance().getPeerId(), 0);
            }
        });
        dateAction.setOnClickListener(v -> {
            XBExtManager.IOnChatEvent e = XBExtManager.getInstance().getOnChatEvent();
            if (e != null) {
                e.onJurisdiction();
                e.onClickDate(XBExtManager.getInstance().getPeerId());
            }
        });
        rechargeAction.setOnClickListener(v -> {
            XBExtManager.IOnChatEvent e = XBExtManager.getInstance().getOnChatEvent();
            if (e != null) {
                e.onClickRecharge();
            }
        });
    }

    private TextView action(String label) {
        TextView t = new TextView(getContext());
        t.setText(label);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.DKGRAY);
        t.setPadding(0, dp(8), 0, dp(8));
        actionRow.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sends the typed text (if any) through the message handler and empties the box. */
    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || messageHandler == null) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        input.setText("");
        messageHandler.sendMessage(MessageInfoUtil.TIMMessage2MessageInfo(msg, false));
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Shows or hides the action row (one-to-one chats only). */
    public void setActionsVisible(boolean visible) {
        actionRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public EditText getInputText() {
        return input;
    }

    public Button getSendButton() {
        return send;
    }
}
