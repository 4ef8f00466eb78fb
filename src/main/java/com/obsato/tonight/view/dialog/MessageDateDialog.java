/*
 * The dialog is built in its constructor from DialogViews parts: a title, then three stacked
 * full-width buttons (video, voice, cancel). It then sets the 280 dp content view and wires the
 * clicks. Video and voice both go through choose, which closes the dialog and then notifies the
 * listener. Cancel only closes it. The listener is attached afterwards through the setter and may
 * stay null.
 */
package com.obsato.tonight.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsato.entity.AnchorEntity;

/**
 * "约TA" from the chat: pick a video call (type 1) or a voice call (type 2) with the chat
 * partner, each shown with its price per minute when the partner has one. A choice closes the
 * dialog and goes to the listener with the type and the partner.
 */
public class MessageDateDialog extends CommonDialog {
    /**
     * Passed unchanged as the first argument of onClickDate; choose is only ever called with these
     * two values.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_VOICE = 2;

    /**
     * Kept so choose hands back the same object given to the constructor, which may be null.
     */
    private final AnchorEntity mAnchor;
    private IOnClickDateListener mListener;

    public MessageDateDialog(Context context, AnchorEntity anchor) {
        super(context);
        mAnchor = anchor;
        LinearLayout card = DialogViews.card(context);
        TextView title = DialogViews.title(context);
        // A null anchor or an empty nick falls back to the plain "约TA" title; for example, nick
        // "小美" gives "约 小美".
        String nick = anchor == null ? null : anchor.getNick();
        title.setText(TextUtils.isEmpty(nick) ? "约TA" : "约 " + nick);
        card.addView(title, DialogViews.matchWidth(context, 0, 0));

        String videoPrice = "";
        String voicePrice = "";
        // Without star_info both suffixes stay empty and the buttons read just "视频聊天" / "语音聊天";
        // each price value is concatenated as text.
        if (anchor != null && anchor.getStar_info() != null) {
            videoPrice = "（" + anchor.getStar_info().getPrice() + "钻/分钟）";
            voicePrice = "（" + anchor.getStar_info().getAudio_price() + "钻/分钟）";
        }
        Button video = DialogViews.button(context, "视频聊天" + videoPrice, true);
        // Each button is 40 dp high; the first sits 16 dp under the title and the next two 12 dp
        // apart.
        card.addView(video, DialogViews.matchWidth(context, 40, 16));
        Button voice = DialogViews.button(context, "语音聊天" + voicePrice, true);
        card.addView(voice, DialogViews.matchWidth(context, 40, 12));
        Button cancel = DialogViews.button(context, "取消", false);
        card.addView(cancel, DialogViews.matchWidth(context, 40, 12));
        setContentView(card, new ViewGroup.LayoutParams(DialogViews.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_VIDEO);
            }
        });
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_VOICE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void choose(int type) {
        // Dismissing first closes the dialog even when no listener is set or the listener throws.
        dismiss();
        if (mListener != null) {
            mListener.onClickDate(type, mAnchor);
        }
    }

    public void setOnClickDateListener(IOnClickDateListener listener) {
        mListener = listener;
    }

    public interface IOnClickDateListener {
        void onClickDate(int type, AnchorEntity anchor);
    }
}
