// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): joining and leaving groups
// through the stand-in server's IM relay (POST /im/group/join, /im/group/quit). Callbacks run on
// the main thread.
package com.tencent.imsdk;

import org.json.JSONObject;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins the group at once (the relay has no approval step); reason is not sent. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        groupCall("/im/group/join", groupId, cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        groupCall("/im/group/quit", groupId, cb);
    }

    private static void groupCall(String path, String groupId, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMRelay.fail(cb, IMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("uid", me);
            body.put("groupId", groupId == null ? "" : groupId);
        } catch (Exception ignored) {
        }
        IMRelay.call(path, body, cb);
    }
}
