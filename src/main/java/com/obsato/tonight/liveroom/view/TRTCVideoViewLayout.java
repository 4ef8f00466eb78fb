package com.obsato.tonight.liveroom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The video cells of a call. Cell 0 fills the layout; the other cells are small windows stacked at
 * the top right. A cell is hidden until a member takes it (onMemberEnter) or the screen shows it.
 * Members are looked up by the key passed to onMemberEnter, or by the user id the screen wrote on
 * the cell's TXCloudVideoView (setUserId).
 */
public class TRTCVideoViewLayout extends RelativeLayout {

    /**
     * Implemented by the call screens, for per-user video / audio / fill-mode switches. This
     * layout draws no such switches, so it keeps the listener without calling it.
     */
    public interface ITRTCVideoViewLayoutListener {
        void onEnableRemoteVideo(String userId, boolean enable);

        void onEnableRemoteAudio(String userId, boolean enable);

        void onChangeVideoFillMode(String userId, boolean isFit);
    }

    private static final int MAX_CELLS = 4;

    private final TXCloudVideoView[] cells = new TXCloudVideoView[MAX_CELLS];
    /** key given to onMemberEnter -> cell index. */
    private final Map<String, Integer> members = new HashMap<>();
    private String selfUserId;
    private ITRTCVideoViewLayoutListener listener;

    public TRTCVideoViewLayout(Context context) {
        super(context);
        init(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int w = dp(100);
        int h = dp(150);
        int margin = dp(12);
        int top = dp(80);
        for (int i = 0; i < MAX_CELLS; i++) {
            TXCloudVideoView cell = new TXCloudVideoView(context);
            LayoutParams lp;
            if (i == 0) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                cell.setBackgroundColor(Color.BLACK);
            } else {
                lp = new LayoutParams(w, h);
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.addRule(ALIGN_PARENT_TOP);
                lp.rightMargin = margin;
                lp.topMargin = top + (i - 1) * (h + margin);
                cell.setBackgroundColor(Color.DKGRAY);
            }
            cell.setVisibility(View.GONE);
            cells[i] = cell;
            addView(cell, lp);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The local user's id. */
    public void setUserId(String userId) {
        this.selfUserId = userId;
    }

    public void setListener(ITRTCVideoViewLayoutListener listener) {
        this.listener = listener;
    }

    /** Shows every cell that already has a user. */
    public void onRoomEnter() {
        for (TXCloudVideoView cell : cells) {
            if (!TextUtils.isEmpty(cell.getUserId())) {
                cell.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The cell of this member: the one it already has, else the cell the screen marked with this
     * user id, else the first free cell. Null when all cells are taken. The cell is shown.
     */
    public TXCloudVideoView onMemberEnter(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Integer index = members.get(key);
        if (index == null) {
            for (int i = 0; i < MAX_CELLS && index == null; i++) {
                if (!members.containsValue(i) && key.equals(cells[i].getUserId())) {
                    index = i;
                }
            }
            for (int i = 0; i < MAX_CELLS && index == null; i++) {
                if (!members.containsValue(i) && TextUtils.isEmpty(cells[i].getUserId())) {
                    index = i;
                }
            }
            if (index == null) {
                return null;
            }
            members.put(key, index);
            cells[index].setUserId(key);
        }
        TXCloudVideoView cell = cells[index];
        cell.setVisibility(View.VISIBLE);
        return cell;
    }

    /** Frees the member's cell and hides it. */
    public void onMemberLeave(String key) {
        Integer index = members.remove(key);
        if (index != null) {
            cells[index].setUserId(null);
            cells[index].setVisibility(View.GONE);
        }
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        return index >= 0 && index < MAX_CELLS ? cells[index] : null;
    }

    /** The cell whose TXCloudVideoView carries this user id, or null. */
    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        if (userId == null) {
            return null;
        }
        for (TXCloudVideoView cell : cells) {
            if (userId.equals(cell.getUserId())) {
                return cell;
            }
        }
        return null;
    }

    /** Shows or hides the picture of a user, found by its id or its main-stream id (id + "0"). */
    public void updateVideoStatus(String userId, boolean enabled) {
        TXCloudVideoView cell = find(userId);
        if (cell == null && userId != null) {
            cell = find(userId + "0");
        }
        if (cell != null) {
            cell.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Brings the member's cell into view; a small window stays above the full-size cell. */
    public void freshToolbarLayoutOnMemberEnter(String userId) {
        TXCloudVideoView cell = find(userId);
        if (cell == null && userId != null) {
            cell = find(userId + "0");
        }
        if (cell != null) {
            cell.setVisibility(View.VISIBLE);
            if (cell != cells[0]) {
                cell.bringToFront();
            }
        }
    }

    private TXCloudVideoView find(String key) {
        if (key == null) {
            return null;
        }
        Integer index = members.get(key);
        return index != null ? cells[index] : getCloudVideoViewByUseId(key);
    }
}
