// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): user profiles, read from the
// stand-in server's user store through the IM relay (GET /im/profile?uids=...) and cached for the
// process. Callbacks run on the main thread.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> cache = new ConcurrentHashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's profile, fetched afresh; returns 0 (the request was started). */
    public int getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMRelay.fail(cb, IMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return 0;
        }
        List<String> one = new ArrayList<>();
        one.add(me);
        getUsersProfile(one, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                if (cb != null) {
                    cb.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> list) {
                if (cb != null) {
                    cb.onSuccess(list.isEmpty() ? null : list.get(0));
                }
            }
        });
        return 0;
    }

    /**
     * Profiles of the given users, in the order the relay returns them. Without forceUpdate, a
     * request whose users are all cached is answered from the cache.
     */
    public void getUsersProfile(final List<String> identifiers, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (identifiers == null || identifiers.isEmpty()) {
            IMRelay.fail(cb, 6017, "no identifiers");
            return;
        }
        if (!forceUpdate) {
            final List<TIMUserProfile> cached = new ArrayList<>();
            for (String id : identifiers) {
                TIMUserProfile p = cache.get(id);
                if (p == null) {
                    break;
                }
                cached.add(p);
            }
            if (cached.size() == identifiers.size()) {
                if (cb != null) {
                    IMRelay.onMain(() -> cb.onSuccess(cached));
                }
                return;
            }
        }
        final List<String> ids = new ArrayList<>(identifiers);
        IMRelay.background(() -> {
            try {
                final List<TIMUserProfile> got = fetch(ids);
                if (cb != null) {
                    IMRelay.onMain(() -> cb.onSuccess(got));
                }
            } catch (IMRelay.RelayException e) {
                IMRelay.fail(cb, e.code, e.getMessage());
            }
        });
    }

    /**
     * Applies nick (Tag_Profile_IM_Nick), gender (Tag_Profile_IM_Gender) and avatar
     * (Tag_Profile_IM_Image) to the cached own profile. The relay reads profiles from the server's
     * user store, which the app updates through its own API, so nothing is sent.
     */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMRelay.fail(cb, IMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMUserProfile old = cache.get(me);
        String nick = old == null ? "" : old.getNickName();
        String face = old == null ? "" : old.getFaceUrl();
        int gender = old == null ? 0 : old.getGender();
        if (profileMap != null) {
            Object v = profileMap.get("Tag_Profile_IM_Nick");
            if (v != null) {
                nick = String.valueOf(v);
            }
            v = profileMap.get("Tag_Profile_IM_Image");
            if (v != null) {
                face = String.valueOf(v);
            }
            v = profileMap.get("Tag_Profile_IM_Gender");
            if (v instanceof Number) {
                gender = ((Number) v).intValue();
            }
        }
        cache.put(me, new TIMUserProfile(me, nick, face, gender));
        if (cb != null) {
            IMRelay.onMain(cb::onSuccess);
        }
    }

    /** The cached profile of a user, or null. */
    public TIMUserProfile queryUserProfile(String identifier) {
        return identifier == null ? null : cache.get(identifier);
    }

    /** Cached profile at once, else fetched; cb runs on the caller's thread or the main thread. */
    void profileOf(String identifier, final TIMValueCallBack<TIMUserProfile> cb) {
        if (cb == null) {
            return;
        }
        TIMUserProfile p = queryUserProfile(identifier);
        if (p != null) {
            cb.onSuccess(p);
            return;
        }
        if (identifier == null || identifier.isEmpty()) {
            IMRelay.fail(cb, 6017, "no sender");
            return;
        }
        List<String> one = new ArrayList<>();
        one.add(identifier);
        getUsersProfile(one, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> list) {
                if (list.isEmpty()) {
                    cb.onError(6017, "no profile");
                } else {
                    cb.onSuccess(list.get(0));
                }
            }
        });
    }

    /** GET /im/profile on the calling (background) thread; caches and returns the profiles. */
    List<TIMUserProfile> fetch(List<String> ids) throws IMRelay.RelayException {
        StringBuilder q = new StringBuilder();
        for (String id : ids) {
            if (q.length() > 0) {
                q.append(',');
            }
            q.append(id);
        }
        JSONArray arr = IMRelay.get("/im/profile?uids=" + IMRelay.enc(q.toString())).optJSONArray("data");
        List<TIMUserProfile> out = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject j = arr.optJSONObject(i);
                if (j == null) {
                    continue;
                }
                TIMUserProfile p = new TIMUserProfile(j.optString("uid", ""), j.optString("nick", ""),
                        j.optString("portrait", ""), j.optInt("gender", 0));
                cache.put(p.getIdentifier(), p);
                out.add(p);
            }
        }
        return out;
    }
}
