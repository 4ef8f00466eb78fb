// Stand-in for Tencent IM's servers (not the real service): the message relay the IM stand-in
// (stubs/com/tencent/imsdk) talks to: login, send, poll, groups, profiles. One session per user: a
// new login ends the older one, whose next poll answers KICKED (a poll naming no session, as the
// tests' second party makes, reads the user's messages without one).
package standin.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.State.ImMessage;
import standin.server.State.User;
import standin.server.StandInServer.Req;

import static standin.server.State.fail;
import static standin.server.State.map;

final class ImRelay {
    /** A poll of a session that a newer login of the same user has ended. */
    static final int KICKED = 6208;

    private ImRelay() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.route("/im/login", false, r -> {
            String uid = r.ps("", "uid");
            User u = user(st, uid);
            if (u == null) {
                throw fail(6014, "用户不存在: " + uid);
            }
            if (!r.ps("", "userSig").equals(u.tls_usersig)) {
                throw fail(70001, "userSig 无效");
            }
            st.imSeen.put(uid, r.now);
            String session = st.hex(8);
            st.imSessions.put(uid, session);
            return map("uid", uid, "session", session);
        });

        s.route("/im/logout", false, r -> {
            String uid = r.ps("", "uid");
            if (!st.imSessions.remove(uid, r.ps("", "session"))) {
                return map("uid", uid); // an ended session: the newer one stays
            }
            st.imSeen.remove(uid);
            User u = user(st, uid);
            if (u != null) {
                u.last_offline_time = r.now;
            }
            return map("uid", uid);
        });

        s.route("/im/send", false, r -> {
            String from = r.ps("", "from");
            String to = r.p("to");
            String group = r.p("groupId");
            if (from.isEmpty() || (isEmpty(to) && isEmpty(group))) {
                throw fail(1, "from and to / groupId are required");
            }
            JsonArray elems = r.json != null && r.json.has("elems") && r.json.get("elems").isJsonArray()
                    ? r.json.getAsJsonArray("elems") : new JsonArray();
            if (elems.size() == 0) {
                throw fail(1, "elems is empty");
            }
            ImMessage m = st.imSend(from, isEmpty(group) ? to : null, isEmpty(group) ? null : group, elems);
            User u = user(st, from);
            if (u != null && m.groupId == null) {
                st.markTask(u, "chat");
            }
            return map("seq", m.seq, "time", m.time);
        });

        s.route("/im/poll", false, r -> {
            String uid = r.ps("", "uid");
            long since = r.pl(0, "since");
            String session = r.p("session");
            if (session != null && !session.equals(st.imSessions.get(uid))) {
                throw fail(KICKED, "账号已在其他设备登录");
            }
            st.imSeen.put(uid, r.now);
            List<Object> out = new ArrayList<>();
            for (ImMessage m : st.im) {
                if (m.seq <= since || uid.equals(m.from)) {
                    continue;
                }
                boolean mine = m.groupId == null ? uid.equals(m.to) : st.imGroups.getOrDefault(m.groupId, new HashSet<>()).contains(uid);
                if (mine) {
                    out.add(map("seq", m.seq, "from", m.from, "to", m.to, "groupId", m.groupId, "time", m.time, "elems", m.elems));
                }
            }
            return out;
        });

        s.route("/im/group/join", false, r -> {
            String group = r.ps("", "groupId");
            if (group.isEmpty()) {
                throw fail(1, "groupId is required");
            }
            st.imGroups.computeIfAbsent(group, k -> new HashSet<>()).add(r.ps("", "uid"));
            return map("groupId", group);
        });

        s.route("/im/group/quit", false, r -> {
            String group = r.ps("", "groupId");
            Set<String> m = st.imGroups.get(group);
            if (m != null) {
                m.remove(r.ps("", "uid"));
            }
            return map("groupId", group);
        });

        s.route("/im/profile", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : UserApi.splitIds(r.ps("", "uids"))) {
                User u = user(st, id);
                if (u != null) {
                    out.add(map("uid", id, "nick", u.nick, "portrait", u.portrait, "gender", u.gender));
                } else if (id.equals("admin")) {
                    out.add(map("uid", id, "nick", "系统消息", "portrait", "", "gender", 0));
                }
            }
            return out;
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static User user(State st, String uid) {
        try {
            return st.user(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
