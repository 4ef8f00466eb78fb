// Stand-in for the app's backend (not the real service): the in-memory state of the stand-in
// server (users, sessions, SMS codes, follows, accounts, ledger, tasks, notices, rooms, gifts,
// orders, articles, IM messages, call rooms) and the JSON shapes the app reads.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.server.StandInServer.Req;

final class State {

    // ---- records ----

    static final class User {
        int uid;
        String nick = "", portrait = "", cover_img = "", images = "[]", video = "", video_cover = "", signature = "";
        String birthday = "", constellation = "", city = "", lat = "", lng = "", phone = "", wechat = "", authentication = "";
        int gender, is_vip, user_type;
        String login_token = "", tls_usersig = "", device_id = "", openid = "", unionid = "";
        int price, audio_price;
        int dont_disturb_switch, position_switch;
        long create_ts, active_time, last_online_time, last_offline_time, switch_time;
        boolean deleted;
        String banned; // the operator's message while banned
        String alipay_account = "", bank_no = "", bank_name = "", bank_opening = "", real_name = "", id_number = "";
        int star_apply;
        int vouchers;
        String advert_day = "";
        int advert_count;
        final Account acc = new Account();
        final Map<String, int[]> tasks = new HashMap<>(); // "new.gift" / "day.2024-01-01.sign" -> {finish, get}

        boolean signedUp() {
            return uid > 0 && !nick.isEmpty() && gender > 0;
        }
    }

    /** Field names as the app's AccountInfo; serialized as is. */
    static final class Account {
        int uid, money, money_total, coin, coin_total, coin_consume, point, point_total, order_count, order_money, order_coin;
        int money_cashing, money_cashed, money_ex_coin, live_room_owner_point, live_room_owner_money, emotion_coin_total;
        int resign_card_cnt, invite_count, is_invite, invite_income_coin, invite_income_point, invite_income_money_total;
        int invite_cash_rate, inviter_uid;
        Object inviter_bind_time;
        int inviter_income_coin, inviter_income_point, inviter_income_money_total;
        Object inviter_channel;
        int cash_back_coin_count;
        String create_time, update_time;
        int user_type, real_auth, is_agent;
    }

    /** Field names as the app's RoomInfo; serialized as is (transient fields stay inside). */
    static final class Room {
        long room_id;
        int uid, target_uid, room_type, price, amount, voucher_count, is_user_voucher, status, status_detail, billing_times;
        int gift_count, gift_coin_count;
        String update_time, create_time;
        long create_ts, start_time, end_time;
        int stream_group_id;
        String user_stream_push_url = "", star_stream_push_url = "";
        int heartbeat_timestamp, heartbeat_timestamp_user, heartbeat_timestamp_target, work_switch, answer_status;
        String im_group_id = "";
        String endTime = "";
        transient int ifopen;
        transient int income; // fen credited to the callee
    }

    static final class SmsCode {
        String phone, code, requestId;
        int type;
        long ts;
        boolean used;
    }

    static final class GiftRecord {
        int id, from, to, giftId, count, coin, type;
        long roomId, ts;
    }

    static final class Ledger {
        int uid, consume, point;
        long ts;
    }

    static final class Notice {
        int id, type;
        Map<String, Object> info;
    }

    static final class Order {
        String orderNo;
        int uid, itemId, price, coin, scene, starUid;
        String channel;
        long ts;
        boolean paid;
    }

    static final class Cash {
        int id, uid, money, status;
        long ts, finish_ts;
        String account;
    }

    static final class Article {
        int id, uid, types, watch_num;
        String content = "", cover_picture = "", location = "", tag = "";
        List<String> pictures = new ArrayList<>();
        long ts;
        boolean deleted;
        final Set<Integer> likes = new HashSet<>();
        final List<Integer> reports = new ArrayList<>();
    }

    static final class ArticleComment {
        int id, article_id, uid, cite_id;
        String comment;
        long ts;
        final Set<Integer> likes = new HashSet<>();
    }

    static final class StarComment {
        int id, from, star, score;
        long roomId, ts;
        String content;
        List<String> tags;
    }

    static final class ImMessage {
        long seq, time;
        String from, to, groupId;
        JsonArray elems;
    }

    static final class CallRoom {
        final Set<String> members = new java.util.LinkedHashSet<>();
        final List<Map<String, Object>> events = new ArrayList<>();
    }

    // ---- state ----

    final String url;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();       // current login_token -> uid
    final Map<String, SmsCode> sms = new HashMap<>();          // request_id -> code
    final Map<String, String> lastSms = new HashMap<>();       // phone -> last code
    final Map<Integer, Map<Integer, Long>> follows = new HashMap<>(); // follower -> (followee -> ts)
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<Long, Room> rooms = new TreeMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Cash> cashes = new ArrayList<>();
    final Map<Integer, Article> articles = new TreeMap<>();
    final List<ArticleComment> articleComments = new ArrayList<>();
    final List<StarComment> starComments = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Set<String> uploadSlots = new HashSet<>();
    final List<ImMessage> im = new ArrayList<>();
    final Map<String, Set<String>> imGroups = new HashMap<>(); // groupId -> uids
    final Map<String, Long> imSeen = new HashMap<>();           // uid -> last poll
    final Map<String, String> imSessions = new HashMap<>();     // uid -> current IM session
    final Map<String, CallRoom> callRooms = new HashMap<>();
    long imSeq, callSeq;
    int nextUid = 100001, nextId = 1;
    long nextRoomId = 1;

    State(String url) {
        this.url = url;
        this.seed = loadSeed(url);
        JsonObject su = seed.getAsJsonObject("system_user");
        systemUser(su.get("cs_uid").getAsInt(), su.get("cs_nick").getAsString());
        systemUser(su.get("notice_uid").getAsInt(), su.get("notice_nick").getAsString());
    }

    private void systemUser(int uid, String nick) {
        User u = new User();
        u.uid = uid;
        u.nick = nick;
        u.gender = 2;
        u.create_ts = now();
        u.acc.uid = uid;
        users.put(uid, u);
    }

    private static JsonObject loadSeed(String url) {
        String text = null;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                text = new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
            }
        } catch (Exception ignored) {
        }
        if (text == null) {
            List<File> tries = new ArrayList<>();
            String prop = System.getProperty("xb.seed");
            if (prop != null) {
                tries.add(new File(prop));
            }
            tries.add(new File(System.getProperty("user.dir"), "stubs/standin/server/seed.json"));
            try {
                URL loc = State.class.getProtectionDomain().getCodeSource().getLocation();
                for (File d = Paths.get(loc.toURI()).toFile(); d != null; d = d.getParentFile()) {
                    tries.add(new File(d, "stubs/standin/server/seed.json"));
                }
            } catch (Exception ignored) {
            }
            for (File f : tries) {
                if (f.isFile()) {
                    try {
                        text = new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                        break;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (text == null) {
            throw new IllegalStateException("stand-in server: seed.json not found (class path standin/server/seed.json or -Dxb.seed=<file>)");
        }
        return new JsonParser().parse(text.replace("{server}", url)).getAsJsonObject();
    }

    // ---- helpers ----

    void log(String s) {
        System.out.println("[standin-server] " + s);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long ts) {
        return ts <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ts * 1000));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    int id() {
        return nextId++;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    int seedInt(String key) {
        return seed.get(key).getAsInt();
    }

    /** A Laravel-like page: {current_page, last_page, per_page, total, data}. */
    static Map<String, Object> page(List<?> all, Req r) {
        int page = Math.max(1, r.pi(1, "page"));
        int per = r.pi(20, "count", "limit", "page_size", "per_page");
        if (per <= 0) {
            per = 20;
        }
        int from = Math.min(all.size(), (page - 1) * per);
        int to = Math.min(all.size(), from + per);
        return map("current_page", page, "last_page", Math.max(1, (all.size() + per - 1) / per), "per_page", per,
                "total", all.size(), "data", new ArrayList<>(all.subList(from, to)));
    }

    static StandInServer.Fail fail(int code, String msg) {
        return new StandInServer.Fail(code, msg);
    }

    // ---- users and sessions ----

    /** Resolves the caller from uid + login_token; a token that is not current gets 611. */
    void identify(Req r, boolean required) {
        String token = r.callerToken();
        if (token != null && !token.isEmpty()) {
            Integer uid = tokens.get(token);
            if (uid == null) {
                throw new StandInServer.Fail(611, "您的账号已在其他设备登录或登录已失效，请重新登录");
            }
            String claimed = r.callerUid();
            if (claimed != null && !claimed.isEmpty() && !claimed.equals(String.valueOf(uid))) {
                throw new StandInServer.Fail(611, "登录信息不一致，请重新登录");
            }
            r.me = users.get(uid);
            if (r.me.banned != null) {
                throw new StandInServer.Fail(900, r.me.banned);
            }
            r.me.active_time = r.now;
            r.me.last_online_time = r.now;
            markTask(r.me, "sign");
        } else if (required) {
            throw fail(401, "请先登录");
        }
    }

    User user(int uid) {
        User u = users.get(uid);
        return u == null || u.deleted ? null : u;
    }

    User needUser(int uid) {
        User u = user(uid);
        if (u == null) {
            throw fail(404, "用户不存在");
        }
        return u;
    }

    User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.create_ts = now();
        u.tls_usersig = "sig-" + u.uid + "-" + hex(12);
        u.price = seed.getAsJsonObject("default_price").get("price").getAsInt();
        u.audio_price = seed.getAsJsonObject("default_price").get("audio_price").getAsInt();
        u.vouchers = seedInt("new_user_voucher");
        u.acc.uid = u.uid;
        u.acc.create_time = time(u.create_ts);
        users.put(u.uid, u);
        log("new user " + u.uid);
        return u;
    }

    /** A new login_token for the user; any older token stops working (611 on its next request). */
    String newSession(User u) {
        if (!u.login_token.isEmpty()) {
            tokens.remove(u.login_token);
        }
        u.login_token = hex(16);
        tokens.put(u.login_token, u.uid);
        u.last_online_time = now();
        return u.login_token;
    }

    boolean online(User u) {
        long seen = Math.max(u.active_time, imSeen.getOrDefault(String.valueOf(u.uid), 0L));
        return !u.login_token.isEmpty() && now() - seen < 180;
    }

    Room activeRoom(int uid) {
        for (Room room : rooms.values()) {
            if ((room.status == 0 || room.status == 1) && (room.uid == uid || room.target_uid == uid)) {
                return room;
            }
        }
        return null;
    }

    boolean isAdmin(User u) {
        for (JsonElement p : seed.getAsJsonArray("admin_phones")) {
            if (!u.phone.isEmpty() && u.phone.equals(p.getAsString())) {
                return true;
            }
        }
        return false;
    }

    boolean follows(int follower, int followee) {
        Map<Integer, Long> m = follows.get(follower);
        return m != null && m.containsKey(followee);
    }

    int followCount(int uid) {
        int n = 0;
        for (Integer f : follows.getOrDefault(uid, new HashMap<>()).keySet()) {
            n += user(f) != null ? 1 : 0;
        }
        return n;
    }

    int followerCount(int uid) {
        int n = 0;
        for (Map.Entry<Integer, Map<Integer, Long>> e : follows.entrySet()) {
            n += e.getValue().containsKey(uid) && user(e.getKey()) != null ? 1 : 0;
        }
        return n;
    }

    // ---- SMS ----

    SmsCode makeSms(String phone, int type) {
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.type = type;
        c.code = String.valueOf(1000 + random.nextInt(9000));
        c.requestId = hex(8);
        c.ts = now();
        sms.put(c.requestId, c);
        lastSms.put(phone, c.code);
        log("SMS code for " + phone + " (type " + type + "): " + c.code);
        return c;
    }

    /** Checks and uses up a code: by request_id when given, else the phone's latest unused one. */
    void checkSms(String phone, String requestId, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw fail(1002, "请输入验证码");
        }
        SmsCode c = requestId != null && !requestId.isEmpty() ? sms.get(requestId) : null;
        if (c == null && phone != null) {
            for (SmsCode s : sms.values()) {
                if (s.phone.equals(phone) && !s.used && (c == null || s.ts >= c.ts)) {
                    c = s;
                }
            }
        }
        if (c == null || c.used || (phone != null && !phone.isEmpty() && !c.phone.equals(phone))) {
            throw fail(1001, "验证码无效，请重新获取");
        }
        if (now() - c.ts > 600) {
            throw fail(1003, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(code.trim())) {
            throw fail(1001, "验证码错误");
        }
        c.used = true;
    }

    // ---- accounts, ledger, tasks, notices ----

    Account account(User u) {
        u.acc.uid = u.uid;
        u.acc.user_type = u.user_type;
        u.acc.update_time = time(now());
        u.acc.invite_cash_rate = seed.getAsJsonObject("invite_back_cash_rate").get("income").getAsInt();
        return u.acc;
    }

    void spend(User u, int coin) {
        u.acc.coin -= coin;
        u.acc.coin_consume += coin;
        Ledger l = new Ledger();
        l.uid = u.uid;
        l.consume = coin;
        l.ts = now();
        ledger.add(l);
    }

    /** Credits points received (1 per 钻) and the callee's income share in fen. Returns fen. */
    int earn(User u, int coin) {
        int fen = coin * 10 * seedInt("income_rate") / 100;
        u.acc.point += coin;
        u.acc.point_total += coin;
        u.acc.money += fen;
        u.acc.money_total += fen;
        Ledger l = new Ledger();
        l.uid = u.uid;
        l.point = coin;
        l.ts = now();
        ledger.add(l);
        User inviter = u.acc.inviter_uid > 0 ? user(u.acc.inviter_uid) : null;
        if (inviter != null) {
            int back = fen * seed.getAsJsonObject("invite_back_cash_rate").get("income").getAsInt() / 100;
            inviter.acc.money += back;
            inviter.acc.money_total += back;
            inviter.acc.invite_income_money_total += back;
            u.acc.inviter_income_money_total += back;
        }
        return fen;
    }

    JsonObject taskSeed(String group) {
        return seed.getAsJsonObject("tasks").getAsJsonObject(group);
    }

    String taskKey(String group, String name) {
        return group.equals("day") ? "day." + today() + "." + name : "new." + name;
    }

    int[] taskState(User u, String group, String name) {
        return u.tasks.computeIfAbsent(taskKey(group, name), k -> new int[2]);
    }

    /** An event happened for the user: every task of that name (new and day) is finished. */
    void markTask(User u, String name) {
        for (String g : new String[]{"new", "day"}) {
            if (taskSeed(g).getAsJsonObject("list").has(name)) {
                taskState(u, g, name)[0] = 1;
            }
        }
    }

    void notice(int type, Map<String, Object> info) {
        Notice n = new Notice();
        n.id = id();
        n.type = type;
        n.info = info;
        notices.add(n);
    }

    // ---- JSON of users ----

    Map<String, Object> statusInfo(User u) {
        Room room = activeRoom(u.uid);
        int inVideo = room != null && room.status == 1 ? room.room_type : 0;
        int calls = 0, answered = 0; // calls to u that rang out, and those of them she answered
        for (Room r : rooms.values()) {
            if (r.target_uid == u.uid && r.status != 0) {
                calls++;
                answered += r.start_time > 0 ? 1 : 0;
            }
        }
        return map("uid", u.uid, "online_status", online(u) ? 0 : 1, "in_video", inVideo,
                "dont_disturb_switch", u.dont_disturb_switch, "position_switch", u.position_switch,
                "connection_rate", calls == 0 ? 100 : Math.round(answered * 100f / calls), "work_switch", u.dont_disturb_switch == 1 ? 0 : 1,
                "work_status", u.dont_disturb_switch == 1 ? 1 : 0,
                "active_time", time(u.active_time), "active_device", u.device_id,
                "last_online_time", time(u.last_online_time), "last_offline_time", time(u.last_offline_time),
                "last_open_switch_time", time(u.switch_time), "last_close_switch_time", time(u.switch_time),
                "update_time", time(now()));
    }

    List<Map<String, Object>> tagCounts(int star) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (StarComment c : starComments) {
            if (c.star == star && c.tags != null) {
                for (String t : c.tags) {
                    counts.merge(t, 1, Integer::sum);
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.add(map("tag", e.getKey(), "count", e.getValue()));
        }
        return out;
    }

    /** The AnchorEntity shape of a user as seen by viewer (null viewer = nobody). */
    Map<String, Object> userJson(User u, User viewer) {
        int level = Math.min(50, (int) Math.sqrt(u.acc.coin_consume / 10.0));
        Map<String, Object> m = map("uid", u.uid, "nick", u.nick, "gender", u.gender, "portrait", u.portrait,
                "cover_img", u.cover_img, "images", u.images, "video", u.video, "video_cover", u.video_cover,
                "signature", u.signature, "birthday", u.birthday, "constellation", u.constellation,
                "city", u.position_switch == 1 ? "" : u.city, "lat", u.position_switch == 1 ? "" : u.lat,
                "lng", u.position_switch == 1 ? "" : u.lng,
                "is_vip", u.is_vip, "user_type", u.user_type,
                "follow_count", followCount(u.uid), "follower_count", followerCount(u.uid),
                "is_followed", viewer != null && follows(viewer.uid, u.uid),
                "active_time", u.active_time, "last_online_time", u.last_online_time,
                "status_info", statusInfo(u),
                "star_info", map("price", u.price, "audio_price", u.audio_price),
                "comment_info", map("tags", tagCounts(u.uid)),
                "user_account", map("coin_total", u.acc.coin_total, "is_agent", u.acc.is_agent,
                        "level_info", map("level", level, "current_level_cost", level * level * 10,
                                "next_level_cost", (level + 1) * (level + 1) * 10)),
                "authentication", u.authentication);
        boolean self = viewer != null && viewer.uid == u.uid;
        m.put("phone", self ? u.phone : "");
        // The app masks the id itself until /gift/isGive says it was unlocked; null = none set.
        m.put("wechat", u.wechat.isEmpty() ? null : u.wechat);
        return m;
    }

    boolean giftUnlocked(User viewer, User star) {
        if (viewer == null) {
            return false;
        }
        for (GiftRecord g : giftRecords) {
            if (g.from == viewer.uid && g.to == star.uid && g.type == 1) {
                return true;
            }
        }
        return false;
    }

    /** Login reply: the user plus login_token and tls_usersig. */
    Map<String, Object> loginJson(User u) {
        Map<String, Object> m = userJson(u, u);
        m.put("login_token", u.login_token);
        m.put("tls_usersig", u.tls_usersig);
        return m;
    }

    JsonObject roomJson(Room room, boolean withUsers) {
        room.update_time = time(now());
        room.endTime = time(room.end_time);
        JsonObject o = gson.toJsonTree(room).getAsJsonObject();
        if (withUsers) {
            User a = users.get(room.uid), b = users.get(room.target_uid);
            o.add("user_info", a == null ? null : gson.toJsonTree(userJson(a, null)));
            o.add("target_user_info", b == null ? null : gson.toJsonTree(userJson(b, null)));
        }
        return o;
    }

    // ---- IM ----

    /** Stores one IM message and returns it (seq/time set). */
    ImMessage imSend(String from, String to, String groupId, JsonArray elems) {
        ImMessage m = new ImMessage();
        m.seq = ++imSeq;
        m.time = now();
        m.from = from;
        m.to = to;
        m.groupId = groupId;
        m.elems = elems;
        im.add(m);
        return m;
    }

    /** A custom message from "admin" to one user, data = {"type":type,"data":payload}. */
    void imCustom(int to, String type, Map<String, Object> payload) {
        imCustom("admin", to, type, payload);
    }

    /** The same from another sender (the caller's videoCall comes from the caller's uid). */
    void imCustom(String from, int to, String type, Map<String, Object> payload) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("data", gson.toJsonTree(payload));
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "custom");
        elem.addProperty("data", data.toString());
        elem.addProperty("desc", type);
        elem.addProperty("ext", "");
        JsonArray elems = new JsonArray();
        elems.add(elem);
        imSend(from, String.valueOf(to), null, elems);
    }
}
