/*
 * Builds a translucent overlay in code: a room-info text pinned to the top and a row of four
 * equal-width text buttons pinned to the bottom. Each button is bound to an action index when
 * added, and one shared click handler maps that index to a listener method. Taps do nothing until
 * a listener is set. setRoomInfo fills the top text from a RoomInfoList.
 */
package com.obsato.tonight.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.response.RoomInfoList;

/**
 * Overlay of the admin "god view" of a call: who is in the room at the top, and the admin's
 * actions at the bottom (kick out, shield the anchor, shield the user, leave). Every tap goes to
 * IGodVideoChatControllerListener. The views are built in code.
 */
public class GodVideoChatController extends RelativeLayout {

    public interface IGodVideoChatControllerListener {
        void onClickKickout();

        void onClickReceiverIdGodView();

        void onClickSenderIdGodView();

        void onClickExitGodView();
    }

    private TextView tvRoomInfo;
    private IGodVideoChatControllerListener listener;

    public GodVideoChatController(Context context) {
        super(context);
        init(context);
    }

    public GodVideoChatController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GodVideoChatController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int pad = dp(12);
        tvRoomInfo = new TextView(context);
        tvRoomInfo.setTextColor(Color.WHITE);
        // 0x66000000 is black at alpha 0x66, about 40 percent opacity, so the video beneath stays
        // visible.
        tvRoomInfo.setBackgroundColor(0x66000000);
        // Top padding is 36dp against 12dp on the other sides, leaving extra space above the text
        // at the top edge.
        tvRoomInfo.setPadding(pad, dp(36), pad, pad);
        LayoutParams top = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        top.addRule(ALIGN_PARENT_TOP);
        addView(tvRoomInfo, top);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x66000000);
        bar.setPadding(0, pad, 0, pad);
        // The index passed with each label decides which listener method it calls; 3 reaches the
        // default branch, as would any other index.
        addButton(bar, "踢出房间", 0);
        addButton(bar, "屏蔽主播", 1);
        addButton(bar, "屏蔽用户", 2);
        addButton(bar, "退出", 3);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, bottom);
    }

    private void addButton(LinearLayout bar, String text, final int action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(8), 0, dp(8));
        // The listener is read at click time, not when the button is made, so a listener set after
        // init still receives taps.
        button.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            switch (action) {
                case 0:
                    listener.onClickKickout();
                    break;
                case 1:
                    // Index 1, shield the anchor, maps to onClickReceiverIdGodView, and index 2,
                    // shield the user, to onClickSenderIdGodView.
                    listener.onClickReceiverIdGodView();
                    break;
                case 2:
                    listener.onClickSenderIdGodView();
                    break;
                default:
                    listener.onClickExitGodView();
                    break;
            }
        });
        // Zero width with weight 1 makes the four buttons share the bar's width equally.
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density, truncating toward zero: at density 3.0,
        // dp(12) is 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows the room id, the call type and both parties (user = caller, anchor = callee). */
    public void setRoomInfo(RoomInfoList roomInfo) {
        // A null room clears the text instead of leaving the previous room's details.
        if (roomInfo == null) {
            tvRoomInfo.setText("");
            return;
        }
        // Any room type other than RoomInfo.ROOM_TYPE_VIDEO is labelled as voice.
        String type = roomInfo.getRoom_type() == RoomInfo.ROOM_TYPE_VIDEO ? "视频" : "语音";
        // Gives three lines: the room id and call type, then the user, then the anchor, each party
        // shown as nick followed by uid in brackets.
        tvRoomInfo.setText("房间 " + roomInfo.getRoom_id() + " · " + type + "聊天\n用户: " + describe(roomInfo.getUser_info())
                + "\n主播: " + describe(roomInfo.getTarget_user_info()));
    }

    private static String describe(AnchorEntity user) {
        if (user == null) {
            return "-";
        }
        // A null nick leaves only the bracketed uid, such as " (42)", and a null user shows "-".
        return (user.getNick() == null ? "" : user.getNick()) + " (" + user.getUid() + ")";
    }

    public void setVideoChatControllerListener(IGodVideoChatControllerListener listener) {
        this.listener = listener;
    }
}
