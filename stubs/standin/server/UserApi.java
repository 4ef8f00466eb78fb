// Stand-in for the app's backend (not the real service): config, SMS, login, profiles, user
// lists, follows, switches, prices, matching, real-name / star applications, invites, star
// comments, and the operator's ban (/admin/ban: that user's requests then answer 900 with its msg).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.State.User;
import standin.server.StandInServer.Req;

import static standin.server.State.fail;
import static standin.server.State.map;
import static standin.server.State.page;

final class UserApi {
    private UserApi() {
    }

    /** Keys the target user may come under (never "uid": the common params overwrite it). */
    static final String[] TARGET = {"target_uid", "star_uid", "to_uid", "tuid", "user_id", "anchor_uid", "id"};

    static boolean listable(User u) {
        return u != null && !u.deleted && u.uid >= 100001 && u.signedUp();
    }

    static int target(Req r) {
        return r.pi(0, TARGET);
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.route("/config/app/global", false, r -> {
            List<Integer> admins = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.deleted && st.isAdmin(u)) {
                    admins.add(u.uid);
                }
            }
            JsonObject su = st.seed.getAsJsonObject("system_user");
            JsonObject rate = st.seed.getAsJsonObject("invite_back_cash_rate");
            return map("config", map("system_user", map("cs_uid", su.get("cs_uid").getAsInt(), "notice_uid", su.get("notice_uid").getAsInt()),
                    "operate_user", admins, "share_url", st.url,
                    "invite_back_cash_rate", map("recharge", rate.get("recharge").getAsInt(), "income", rate.get("income").getAsInt())));
        });

        s.route("/config/banner/list", false, r -> map("list", st.seed.getAsJsonArray("banners")));

        s.route("/phoneCode/send", false, r -> {
            String phone = r.ps("", "phone", "mobile").trim();
            if (!phone.matches("1\\d{10}")) {
                throw fail(1000, "请输入正确的手机号");
            }
            return map("request_id", st.makeSms(phone, r.pi(2, "type")).requestId);
        });

        s.route("/user/login/phone", false, r -> {
            String phone = r.ps("", "phone", "mobile").trim();
            if (!phone.matches("1\\d{10}")) {
                throw fail(1000, "请输入正确的手机号");
            }
            st.checkSms(phone, r.p("request_id"), r.p("code", "vcode", "verify_code"));
            User u = null;
            for (User x : st.users.values()) {
                if (!x.deleted && phone.equals(x.phone)) {
                    u = x;
                }
            }
            if (u == null) {
                u = st.newUser();
                u.phone = phone;
                bindInviter(st, u, r);
            }
            return login(st, u, r);
        });

        s.route("/user/login/weixin", false, r -> {
            String openid = r.ps("", "openid");
            String unionid = r.ps("", "unionid");
            if (openid.isEmpty() && unionid.isEmpty()) {
                throw fail(1000, "微信授权失败");
            }
            User u = null;
            for (User x : st.users.values()) {
                if (!x.deleted && ((!unionid.isEmpty() && unionid.equals(x.unionid)) || (!openid.isEmpty() && openid.equals(x.openid)))) {
                    u = x;
                }
            }
            if (u == null) {
                u = st.newUser();
                u.openid = openid;
                u.unionid = unionid;
                bindInviter(st, u, r);
            }
            return login(st, u, r);
        });

        s.route("/admin/ban", false, r -> {
            st.needUser(r.pi(0, "uid")).banned = r.ps("您的账号已被封禁", "msg");
            return null;
        });

        s.route("/user/get_info", true, r -> {
            int t = target(r);
            User u = t > 0 ? st.needUser(t) : r.me;
            return st.userJson(u, r.me);
        });

        s.route("/user/info/level", true, r -> ((Map<?, ?>) st.userJson(r.me, r.me).get("user_account")).get("level_info"));

        s.route("/user/update_with_info", true, r -> {
            User me = r.me;
            String phone = r.p("phone", "mobile");
            if (phone != null && !phone.trim().isEmpty() && !phone.trim().equals(me.phone)) {
                phone = phone.trim();
                if (r.p("code", "vcode", "verify_code") != null) { // EditProfile sends a phone without a code
                    st.checkSms(phone, r.p("request_id"), r.p("code", "vcode", "verify_code"));
                }
                for (User x : st.users.values()) {
                    if (x != me && !x.deleted && phone.equals(x.phone)) {
                        throw fail(1004, "该手机号已绑定其他账号");
                    }
                }
                me.phone = phone;
            }
            String v;
            if ((v = r.p("nick", "nickname")) != null && !v.trim().isEmpty()) {
                me.nick = v.trim();
            }
            int g = r.pi(-1, "gender", "sex");
            if (g == 1 || g == 2) {
                me.gender = g;
            }
            if ((v = r.p("portrait", "avatar")) != null && !v.isEmpty()) {
                me.portrait = v;
            }
            if ((v = r.p("birthday")) != null) {
                me.birthday = v;
            }
            if ((v = r.p("constellation")) != null) {
                me.constellation = v;
            }
            if ((v = r.p("signature", "sign")) != null) {
                me.signature = v;
            }
            if ((v = r.p("video")) != null) {
                me.video = v;
            }
            if ((v = r.p("video_cover")) != null) {
                me.video_cover = v;
            }
            if ((v = r.p("cover_img", "cover")) != null) {
                me.cover_img = v;
            }
            if ((v = r.p("images", "imgs")) != null) {
                me.images = v.trim().isEmpty() ? "[]" : v;
            }
            if ((v = r.p("wechat")) != null) {
                me.wechat = v;
            }
            if ((v = r.p("authentication")) != null) {
                me.authentication = v;
            }
            if ((v = r.p("city")) != null) {
                me.city = v;
            }
            if ((v = r.p("lat")) != null) {
                me.lat = v;
            }
            if ((v = r.p("lng")) != null) {
                me.lng = v;
            }
            if (me.cover_img.isEmpty()) {
                me.cover_img = me.portrait;
            }
            return st.userJson(me, me);
        });

        s.route("/user/list", true, r -> {
            int gender = r.pi(0, "gender", "sex");
            List<User> list = new ArrayList<>();
            for (User u : st.users.values()) {
                if (listable(u) && u.uid != r.me.uid && (gender <= 0 || u.gender == gender)) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparingInt((User u) -> -u.user_type)
                    .thenComparingInt(u -> st.online(u) ? 0 : 1)
                    .thenComparingLong(u -> -u.active_time));
            return users(st, list, r);
        });

        s.route("/user/newList", true, r -> {
            List<User> list = new ArrayList<>();
            for (User u : st.users.values()) {
                if (listable(u) && u.uid != r.me.uid) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparingLong((User u) -> -u.create_ts).thenComparingInt(u -> -u.uid));
            return users(st, list, r);
        });

        s.route("/user/followList", true, r -> users(st, followed(st, r.me), r));

        s.route("/user/voucherList", true, r -> {
            int gender = r.pi(0, "gender", "sex");
            int count = r.pi(9, "count", "limit", "num");
            List<User> list = new ArrayList<>();
            for (User u : st.users.values()) {
                if (listable(u) && u.uid != r.me.uid && u.user_type == 1 && (gender <= 0 || u.gender == gender)) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparingInt(u -> st.online(u) ? 0 : 1));
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : list.subList(0, Math.min(count, list.size()))) {
                out.add(st.userJson(u, r.me));
            }
            return map("data", out);
        });

        s.route("/user/search", true, r -> {
            String kw = r.ps("", "keyword", "key", "nick", "name", "search").trim();
            List<User> list = new ArrayList<>();
            if (!kw.isEmpty()) {
                for (User u : st.users.values()) {
                    if (listable(u) && (u.nick.contains(kw) || String.valueOf(u.uid).equals(kw))) {
                        list.add(u);
                    }
                }
            }
            return users(st, list, r);
        });

        s.route("/user/infos", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : splitIds(r.ps("", "uids", "ids", "uid_list"))) {
                try {
                    User u = st.user(Integer.parseInt(id));
                    if (u != null) {
                        out.add(st.userJson(u, r.me));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            return map("infos", out);
        });

        s.route("/user/follow/add", true, r -> {
            User t = st.needUser(target(r));
            if (t.uid == r.me.uid) {
                throw fail(1010, "不能关注自己");
            }
            st.follows.computeIfAbsent(r.me.uid, k -> new HashMap<>()).putIfAbsent(t.uid, r.now);
            st.markTask(r.me, "follow");
            return map("is_followed", 1, "follower_count", st.followerCount(t.uid));
        });

        s.route("/user/follow/cancel", true, r -> {
            User t = st.needUser(target(r));
            Map<Integer, Long> m = st.follows.get(r.me.uid);
            if (m != null) {
                m.remove(t.uid);
            }
            return map("is_followed", 0, "follower_count", st.followerCount(t.uid));
        });

        s.route("/user/follow/list", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : followed(st, r.me)) {
                out.add(map("uid", u.uid, "follower_uid", r.me.uid, "follow_ts", st.follows.get(r.me.uid).get(u.uid),
                        "user_info", st.userJson(u, r.me)));
            }
            return page(out, r);
        });

        s.route("/user/follow/follower_list", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Integer, Map<Integer, Long>> e : st.follows.entrySet()) {
                User fan = st.user(e.getKey());
                Long ts = e.getValue().get(r.me.uid);
                if (fan != null && ts != null) {
                    out.add(map("uid", r.me.uid, "follower_uid", fan.uid, "follow_ts", ts, "user_info", st.userJson(fan, r.me)));
                }
            }
            out.sort(Comparator.comparingLong(m -> -((Long) m.get("follow_ts"))));
            return page(out, r);
        });

        s.route("/user/status/updateLocationSwitch", true, r -> {
            int v = r.pi(r.me.position_switch == 1 ? 0 : 1, "status", "switch", "value", "position_switch");
            r.me.position_switch = v == 1 ? 1 : 0;
            r.me.switch_time = r.now;
            return map("user_status_info", st.statusInfo(r.me));
        });

        s.route("/user/status/dontDisturbSwitch", true, r -> {
            int v = r.pi(r.me.dont_disturb_switch == 1 ? 0 : 1, "status", "switch", "value", "dont_disturb_switch");
            r.me.dont_disturb_switch = v == 1 ? 1 : 0;
            r.me.switch_time = r.now;
            return map("user_status_info", st.statusInfo(r.me));
        });

        s.route("/user/complete", true, r -> map("is_complete", r.me.signedUp() ? 1 : 0));

        s.route("/user/get_images", true, r -> {
            try {
                return new JsonParser().parse(r.me.images).getAsJsonArray();
            } catch (RuntimeException e) {
                return new JsonArray();
            }
        });

        s.route("/user/matching", true, r -> {
            List<User> free = new ArrayList<>();
            for (User u : st.users.values()) {
                if (listable(u) && u.uid != r.me.uid && u.user_type == 1 && u.dont_disturb_switch == 0
                        && st.online(u) && st.activeRoom(u.uid) == null) {
                    free.add(u);
                }
            }
            if (free.isEmpty()) {
                throw fail(1, "当前没有空闲的主播，请稍后再试");
            }
            User u = free.get(st.random.nextInt(free.size()));
            return map("uid", u.uid, "nick", u.nick, "images", u.images, "video", u.video, "video_cover", u.video_cover,
                    "portrait", u.portrait, "user_type", u.user_type, "wechat", st.giftUnlocked(r.me, u) ? u.wechat : "");
        });

        s.route("/user/price/list", true, r -> map("price", r.me.price, "audio_price", r.me.audio_price));

        s.route("/user/price/update", true, r -> {
            int price = r.pi(r.me.price, "price");
            int audio = r.pi(r.me.audio_price, "audio_price");
            if (price < 0 || audio < 0 || price > 1000 || audio > 1000) {
                throw fail(1, "价格需在0到1000钻/分钟之间");
            }
            r.me.price = price;
            r.me.audio_price = audio;
            return map("price", price, "audio_price", audio);
        });

        s.route("/user/realAuth/apply", true, r -> {
            String name = r.ps("", "real_name", "name", "realname", "true_name").trim();
            String idNo = r.ps("", "id_card", "idcard", "id_number", "idnumber", "card_no", "id_no", "identity").trim();
            String phone = r.ps("", "phone", "mobile").trim();
            String alipay = r.ps("", "alipay_account", "alipay", "account").trim();
            String bankNo = r.ps("", "bank_no", "bank_card", "card_number").trim();
            if (name.isEmpty() || idNo.length() != 18) {
                throw fail(1, "请填写真实姓名和18位身份证号");
            }
            if (alipay.isEmpty() && bankNo.isEmpty()) {
                throw fail(1, "请填写支付宝账号或银行卡号");
            }
            st.checkSms(phone, r.p("request_id"), r.p("code", "vcode", "verify_code"));
            User me = r.me;
            me.real_name = name;
            me.id_number = idNo;
            me.alipay_account = alipay;
            me.bank_no = bankNo;
            me.bank_name = r.ps("", "bank_name");
            me.bank_opening = r.ps("", "bank_opening", "bank_branch");
            me.acc.real_auth = 1;
            st.markTask(me, "auth");
            return map();
        });

        s.route("/user/star/apply", true, r -> {
            String wechat = r.p("wechat");
            if (wechat != null && !wechat.trim().isEmpty()) {
                r.me.wechat = wechat.trim();
            }
            r.me.star_apply = 1;
            r.me.user_type = 1;
            return map();
        });

        s.route("/user/delete", true, r -> {
            r.me.deleted = true;
            st.tokens.remove(r.me.login_token);
            r.me.login_token = "";
            return map("code", 0, "msg", "账号已注销", "data", map());
        });

        s.route("/user/top/invite", true, r -> {
            List<User> list = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.deleted && u.acc.invite_count > 0) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparingInt((User u) -> -u.acc.invite_count)
                    .thenComparingInt(u -> -u.acc.invite_income_money_total));
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : list) {
                out.add(map("s_uid", String.valueOf(u.uid), "uid", u.uid, "nick", u.nick, "invite_count", u.acc.invite_count,
                        "invite_income_money_total", u.acc.invite_income_money_total, "user_info", st.userJson(u, r.me)));
            }
            return page(out, r);
        });

        s.route("/user/invite/list", true, r -> {
            List<Object> out = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.deleted && u.acc.inviter_uid == r.me.uid) {
                    JsonObject m = st.gson.toJsonTree(st.account(u)).getAsJsonObject();
                    m.addProperty("nick", u.nick);
                    m.addProperty("s_uid", String.valueOf(u.uid));
                    m.add("user_info", st.gson.toJsonTree(st.userJson(u, r.me)));
                    m.addProperty("inviter_income_recharge", 0);
                    m.addProperty("inviter_income_consume", u.acc.inviter_income_money_total);
                    out.add(m);
                }
            }
            return page(out, r);
        });

        s.route("/user/comment/add", true, r -> {
            long roomId = r.pl(0, "room_id");
            State.Room room = st.rooms.get(roomId);
            int star = target(r);
            if (star <= 0 && room != null) {
                star = room.uid == r.me.uid ? room.target_uid : room.uid;
            }
            User s2 = st.needUser(star);
            if (s2.uid == r.me.uid) {
                throw fail(1, "不能评价自己");
            }
            State.StarComment c = new State.StarComment();
            c.id = st.id();
            c.from = r.me.uid;
            c.star = s2.uid;
            c.roomId = roomId;
            c.score = Math.max(1, Math.min(5, r.pi(5, "score", "star", "good")));
            c.content = r.ps("", "content", "comment");
            c.tags = splitTags(r.ps("", "tags", "tag", "tag_ids"));
            c.ts = r.now;
            st.starComments.add(c);
            return map("comment_id", c.id);
        });

        s.route("/user/comment/starCommentList", true, r -> {
            int star = target(r);
            List<Map<String, Object>> out = new ArrayList<>();
            double sum = 0;
            for (int i = st.starComments.size() - 1; i >= 0; i--) {
                State.StarComment c = st.starComments.get(i);
                User from = st.users.get(c.from);
                if (c.star == star && from != null) {
                    sum += c.score;
                    out.add(map("comment_id", c.id, "user_info", st.userJson(from, r.me), "content", c.content,
                            "tags", c.tags, "score", c.score, "create_time", State.time(c.ts)));
                }
            }
            return map("list", page(out, r), "avg_score", out.isEmpty() ? 0 : Math.round(sum / out.size() * 10) / 10.0);
        });

        s.route("/user/comment/starTagList", true, r -> {
            JsonObject tags = st.seed.getAsJsonObject("star_tags");
            return map("good_tag_list", tagList(tags.getAsJsonArray("good"), 1), "bad_tag_list", tagList(tags.getAsJsonArray("bad"), 2));
        });
    }

    private static List<Map<String, Object>> tagList(JsonArray arr, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 1;
        for (JsonElement e : arr) {
            out.add(map("id", type * 100 + i++, "tag", e.getAsString(), "name", e.getAsString(), "type", type));
        }
        return out;
    }

    static List<String> splitIds(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.replaceAll("[\\[\\]\"\\s]", "").split("[,;|]")) {
            if (!p.isEmpty()) {
                out.add(p);
            }
        }
        return out;
    }

    static List<String> splitTags(String s) {
        s = s.trim();
        if (s.startsWith("[")) {
            List<String> out = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(s).getAsJsonArray()) {
                    out.add(e.isJsonObject() && e.getAsJsonObject().has("tag") ? e.getAsJsonObject().get("tag").getAsString() : e.getAsString());
                }
                return out;
            } catch (RuntimeException ignored) {
            }
        }
        List<String> out = new ArrayList<>(Arrays.asList(s.split("[,，;|]")));
        out.removeIf(String::isEmpty);
        return out;
    }

    private static List<User> followed(State st, User me) {
        List<User> list = new ArrayList<>();
        Map<Integer, Long> m = st.follows.getOrDefault(me.uid, new HashMap<>());
        for (Integer id : m.keySet()) {
            User u = st.user(id);
            if (u != null) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingLong(u -> -m.get(u.uid)));
        return list;
    }

    private static Map<String, Object> users(State st, List<User> list, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : list) {
            out.add(st.userJson(u, r.me));
        }
        return page(out, r);
    }

    private static void bindInviter(State st, User u, Req r) {
        int inviter = r.pi(0, "inviter_uid", "invite_uid", "suid", "invite_code", "s_uid");
        User inv = inviter > 0 ? st.user(inviter) : null;
        if (inv != null && inv != u) {
            u.acc.inviter_uid = inv.uid;
            u.acc.inviter_bind_time = State.time(State.now());
            inv.acc.invite_count++;
        }
    }

    private static Map<String, Object> login(State st, User u, Req r) {
        if (u.banned != null) {
            throw fail(900, u.banned);
        }
        u.device_id = r.ps(u.device_id, "device_id", "android_id", "device", "androidId");
        st.newSession(u);
        st.markTask(u, "sign");
        u.active_time = r.now;
        st.log("login uid " + u.uid + " token " + u.login_token);
        return st.loginJson(u);
    }
}
