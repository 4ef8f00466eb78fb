// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): login session, conversations
// and message delivery, all over the stand-in server's IM relay (standin.StandIn.server()):
// POST /im/login, /im/logout, and while logged in a background poller that asks GET /im/poll about
// once a second and hands new messages to the listeners on the main thread. When the relay says a
// newer login of the same user ended this session, the login ends here and the status listener hears
// onForceOffline.
package com.tencent.imsdk;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final String TAG = "TIMManager";
    private static final long POLL_INTERVAL_MS = 1000;
    private static final TIMManager INSTANCE = new TIMManager();

    /** Per-user local state kept for the life of the process, as the real SDK keeps a local store. */
    private static final class Store {
        /**
         * The conversations and their unread counts live in memory only, so they start empty after
         * the app restarts, unlike the real SDK, which keeps its local store on disk.
         */
        final LinkedHashMap<String, TIMConversation> conversations = new LinkedHashMap<>();
        volatile long since;
    }

    private final Map<String, Store> stores = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser = "";
    private volatile int session;
    private final Object loginLock = new Object();
    private String relaySession = "";
    private TIMOfflinePushToken offlinePushToken;
    private volatile TIMUserStatusListener userStatusListener;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in IM user id, or "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** POST /im/login; on success starts the poller. cb runs on the main thread. */
    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        // Login here only checks the identifier and needs no earlier SDK init, unlike the real
        // SDK, which fails a login made before TIMManager has been initialised.
        if (identifier == null || identifier.isEmpty()) {
            IMRelay.fail(cb, 6017, "empty identifier");
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("uid", identifier);
            body.put("userSig", userSig == null ? "" : userSig);
        } catch (Exception ignored) {
        }
        IMRelay.background(() -> {
            final int mySession;
            final String relay;
            // One login at a time, so that the relay's last session is the one kept here.
            synchronized (loginLock) {
                try {
                    relay = IMRelay.post("/im/login", body).optJSONObject("data").optString("session");
                } catch (IMRelay.RelayException e) {
                    IMRelay.fail(cb, e.code, e.getMessage());
                    return;
                }
                synchronized (TIMManager.this) {
                    mySession = ++session;
                    relaySession = relay;
                    loginUser = identifier;
                    store(identifier);
                }
            }
            startPoller(identifier, relay, mySession);
            if (cb != null) {
                IMRelay.onMain(cb::onSuccess);
            }
        });
    }

    /** Ends the session at once (stops the poller), then tells the relay (POST /im/logout). */
    public void logout(final TIMCallBack cb) {
        final String uid;
        final String relay;
        synchronized (this) {
            uid = loginUser;
            relay = relaySession;
            loginUser = "";
            session++;
        }
        if (uid.isEmpty()) {
            if (cb != null) {
                IMRelay.onMain(cb::onSuccess);
            }
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
            body.put("session", relay);
        } catch (Exception ignored) {
        }
        IMRelay.call("/im/logout", body, cb);
    }

    /** The logged-in user's conversation with peer (created when new). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String uid = loginUser;
        if (uid.isEmpty()) {
            return new TIMConversation(type, peer);
        }
        return conversation(store(uid), type, peer);
    }

    /** The logged-in user's conversations, most recently active first. */
    public List<TIMConversation> getConversationList() {
        String uid = loginUser;
        List<TIMConversation> out = new ArrayList<>();
        if (uid.isEmpty()) {
            return out;
        }
        Store s = store(uid);
        synchronized (s) {
            out.addAll(s.conversations.values());
        }
        Collections.sort(out, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
        return out;
    }

    private static long lastTime(TIMConversation c) {
        TIMMessage m = c.getLastMsg();
        return m == null ? 0 : m.timestamp();
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addRefreshListener(TIMRefreshListener listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(TIMRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    /**
     * Keeps the vendor push token for this session. The stand-in relay has no offline push, so the
     * token goes no further.
     */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        if (loginUser.isEmpty()) {
            IMRelay.fail(cb, IMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        offlinePushToken = token;
        Log.i(TAG, "offline push token kept (the stand-in relay has no offline push): " + (token == null ? null : token.getToken()));
        if (cb != null) {
            IMRelay.onMain(cb::onSuccess);
        }
    }

    // --- internals ---

    private synchronized Store store(String uid) {
        Store s = stores.get(uid);
        if (s == null) {
            s = new Store();
            stores.put(uid, s);
        }
        return s;
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    private static TIMConversation conversation(Store s, TIMConversationType type, String peer) {
        synchronized (s) {
            String k = key(type, peer);
            TIMConversation c = s.conversations.get(k);
            if (c == null) {
                c = new TIMConversation(type, peer);
                s.conversations.put(k, c);
            }
            return c;
        }
    }

    /** Tells the refresh listeners on the main thread. */
    void notifyRefresh(final List<TIMConversation> changed) {
        IMRelay.onMain(() -> {
            for (TIMRefreshListener l : refreshListeners) {
                l.onRefreshConversation(changed);
                l.onRefresh();
            }
        });
    }

    private void startPoller(final String uid, final String relay, final int mySession) {
        Thread t = new Thread(() -> {
            Store s = store(uid);
            while (session == mySession) {
                try {
                    JSONObject env = IMRelay.get("/im/poll?uid=" + IMRelay.enc(uid) + "&session=" + IMRelay.enc(relay)
                            + "&since=" + s.since);
                    JSONArray arr = env.optJSONArray("data");
                    if (arr != null && arr.length() > 0 && session == mySession) {
                        List<TIMMessage> got = new ArrayList<>();
                        List<String> groups = new ArrayList<>();
                        long max = s.since;
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject j = arr.getJSONObject(i);
                            long seq = j.optLong("seq");
                            max = Math.max(max, seq);
                            TIMMessage m = parse(j);
                            if (m != null) {
                                got.add(m);
                                groups.add(j.isNull("groupId") ? null : j.optString("groupId", null));
                            }
                        }
                        s.since = max;
                        prefetchProfiles(got);
                        deliver(uid, mySession, got, groups);
                    }
                } catch (IMRelay.RelayException e) {
                    if (e.code == IMRelay.ERR_KICKED) {
                        forceOffline(mySession);
                        return;
                    }
                    Log.w(TAG, "poll failed: " + e.code + " " + e.getMessage());
                } catch (Exception e) {
                    Log.w(TAG, "poll failed", e);
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-standin-poll-" + uid);
        t.setDaemon(true);
        t.start();
    }

    /** The relay ended this session: the login ends here and the status listener is told. */
    private void forceOffline(int mySession) {
        synchronized (this) {
            if (session != mySession) {
                return;
            }
            session++;
            loginUser = "";
        }
        TIMUserStatusListener l = userStatusListener;
        if (l != null) {
            IMRelay.onMain(l::onForceOffline);
        }
    }

    private static TIMMessage parse(JSONObject j) throws Exception {
        TIMMessage m = TIMMessage.received(j.optLong("seq"), j.optString("from", ""), j.optLong("time", System.currentTimeMillis() / 1000));
        JSONArray elems = j.optJSONArray("elems");
        if (elems != null) {
            for (int i = 0; i < elems.length(); i++) {
                JSONObject e = elems.getJSONObject(i);
                String type = e.optString("type");
                if ("text".equals(type)) {
                    TIMTextElem t = new TIMTextElem();
                    t.setText(e.optString("text", ""));
                    m.addElement(t);
                } else if ("custom".equals(type)) {
                    TIMCustomElem c = new TIMCustomElem();
                    c.setData(e.optString("data", "").getBytes(StandardCharsets.UTF_8));
                    c.setDesc(e.optString("desc", ""));
                    c.setExt(e.optString("ext", "").getBytes(StandardCharsets.UTF_8));
                    m.addElement(c);
                } else {
                    m.addElement(new TIMElem());
                }
            }
        }
        return m;
    }

    private static void prefetchProfiles(List<TIMMessage> msgs) {
        Set<String> unknown = new LinkedHashSet<>();
        for (TIMMessage m : msgs) {
            if (TIMFriendshipManager.getInstance().queryUserProfile(m.getSender()) == null) {
                unknown.add(m.getSender());
            }
        }
        if (!unknown.isEmpty()) {
            try {
                TIMFriendshipManager.getInstance().fetch(new ArrayList<>(unknown));
            } catch (IMRelay.RelayException e) {
                Log.w(TAG, "profile fetch failed: " + e.getMessage());
            }
        }
    }

    /**
     * On the main thread: files each message under its conversation (unread + 1), then hands each
     * one, as a list of one, to the message listeners in order, then tells the refresh listeners.
     */
    private void deliver(final String uid, final int mySession, final List<TIMMessage> msgs, final List<String> groups) {
        IMRelay.onMain(() -> {
            if (session != mySession) {
                return;
            }
            Store s = store(uid);
            LinkedHashSet<TIMConversation> changed = new LinkedHashSet<>();
            for (int i = 0; i < msgs.size(); i++) {
                TIMMessage m = msgs.get(i);
                String g = groups.get(i);
                TIMConversation c = g != null && !g.isEmpty()
                        ? conversation(s, TIMConversationType.Group, g)
                        : conversation(s, TIMConversationType.C2C, m.getSender());
                c.add(m, true);
                changed.add(c);
            }
            for (TIMMessage m : msgs) {
                List<TIMMessage> one = new ArrayList<>();
                one.add(m);
                for (TIMMessageListener l : messageListeners) {
                    if (l.onNewMessages(one)) {
                        break;
                    }
                }
            }
            List<TIMConversation> list = new ArrayList<>(changed);
            for (TIMRefreshListener l : refreshListeners) {
                l.onRefreshConversation(list);
                l.onRefresh();
            }
        });
    }
}
