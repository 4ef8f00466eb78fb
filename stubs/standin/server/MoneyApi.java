// Stand-in for the app's backend (not the real service): accounts, gifts and gift ranks,
// rankings, recharge items and orders (never paid here), withdrawals, tasks, vouchers,
// reward-ad counters, floating notices, update check.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.State.User;
import standin.server.StandInServer.Req;

import static standin.server.State.fail;
import static standin.server.State.map;
import static standin.server.State.page;

final class MoneyApi {
    private MoneyApi() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.route("/user/get_account", true, r -> map("account_info", st.account(r.me)));

        s.route("/gift/list", true, r -> map("list", giftGroups(st.seed.getAsJsonArray("gifts"))));
        s.route("/gift/Wealthlist", true, r -> map("list", giftGroups(st.seed.getAsJsonArray("wealth_gifts"))));

        s.route("/gift/giving", true, r -> {
            User me = r.me;
            User to = st.needUser(UserApi.target(r));
            if (to.uid == me.uid) {
                throw fail(1, "不能给自己送礼物");
            }
            int type = r.pi(0, "type", "gift_type");
            JsonObject gift = findGift(st, r.pi(0, "gift_id"));
            if (gift == null) {
                throw fail(1, "礼物不存在");
            }
            int count = Math.max(1, r.pi(1, "count", "num", "gift_count"));
            int cost = gift.get("coin_price").getAsInt() * count;
            if (me.acc.coin < cost) {
                throw fail(402, "钻石不足，请先充值");
            }
            st.spend(me, cost);
            st.earn(to, cost);
            State.GiftRecord g = new State.GiftRecord();
            g.id = st.id();
            g.from = me.uid;
            g.to = to.uid;
            g.giftId = gift.get("id").getAsInt();
            g.count = count;
            g.coin = cost;
            g.type = type == 1 || isWealth(st, g.giftId) ? 1 : 0;
            g.roomId = r.pl(0, "room_id");
            g.ts = r.now;
            st.giftRecords.add(g);
            State.Room room = st.rooms.get(g.roomId);
            if (room != null && (room.uid == me.uid || room.target_uid == me.uid) && (room.uid == to.uid || room.target_uid == to.uid)) {
                room.gift_count += count;
                room.gift_coin_count += cost;
            }
            st.markTask(me, "gift");
            st.notice(3001, map("user_info", brief(me), "target_user_info", brief(to),
                    "gift_info", map("id", g.giftId, "name", gift.get("name").getAsString(), "cover", gift.get("cover").getAsString(),
                            "coin_price", gift.get("coin_price").getAsInt()), "count", count));
            return map("gift_record_id", g.id, "user_account_info", st.account(me));
        });

        s.route("/gift/isGive", true, r -> {
            User t = st.needUser(UserApi.target(r));
            boolean given = st.giftUnlocked(r.me, t);
            return map("isgive", given ? 1 : 0, "wechat", given ? t.wechat : "");
        });

        s.route("/gift/amountRank", true, r -> {
            int star = UserApi.target(r);
            Map<Integer, Integer> byGift = new LinkedHashMap<>();
            for (State.GiftRecord g : st.giftRecords) {
                if (g.to == star) {
                    byGift.merge(g.giftId, g.coin, Integer::sum);
                }
            }
            List<Map<String, Object>> rank = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : byGift.entrySet()) {
                JsonObject gift = findGift(st, e.getKey());
                rank.add(map("gift_info", map("id", e.getKey(), "cover", gift.get("cover").getAsString(), "name", gift.get("name").getAsString(),
                        "coin_price", gift.get("coin_price").getAsInt()), "coin_amount", e.getValue()));
            }
            rank.sort(Comparator.comparingInt(m -> -((Integer) m.get("coin_amount"))));
            return map("rank", rank);
        });

        s.route("/user/top/intimacy", true, r -> {
            int star = UserApi.target(r);
            long since = since(r);
            Map<Integer, Integer> score = new LinkedHashMap<>();
            for (State.GiftRecord g : st.giftRecords) {
                if (g.to == star && g.ts >= since) {
                    score.merge(g.from, g.coin, Integer::sum);
                }
            }
            return map("top_page", page(rank(st, score, r), r));
        });

        s.route("/user/top/consume", true, r -> map("top_page", page(rank(st, ledger(st, since(r), true), r), r)));
        s.route("/user/top/point", true, r -> map("top_page", page(rank(st, ledger(st, since(r), false), r), r)));

        s.route("/pay/recharge/get_item", true, r -> map("item_list", st.seed.getAsJsonArray("recharge_items")));

        s.route("/pay/wechatApp/pay", true, r -> {
            State.Order o = order(st, r, "wechat");
            String nonce = st.hex(16);
            String ts = String.valueOf(r.now);
            String prepay = "wx" + st.hex(14);
            // WeChat Pay's app-payment sign (API v2) is an MD5 over all the sorted call
            // parameters, including appid and package, with the merchant key appended. This stub
            // hashes only these four fields, with no key.
            return map("order_no", o.orderNo, "pay_info", map("partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", ts, "sign", md5("noncestr=" + nonce + "&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase()));
        });

        s.route("/pay/alipay/app", true, r -> {
            State.Order o = order(st, r, "alipay");
            String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + String.format("%.2f", o.price / 100.0)
                    + "\",\"subject\":\"" + o.coin + "钻石\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String res = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(State.time(r.now)) + "&version=1.0";
            // Alipay's RSA2 sign is a Base64 RSA-SHA256 signature made with the merchant's private
            // key. This stub appends a lowercase MD5 hex of the string instead, so the sign does
            // not match the sign_type it declares.
            return map("order_no", o.orderNo, "res", res + "&sign=" + md5(res));
        });

        s.route("/user/cash/conf", true, r -> map("alipay_account", r.me.alipay_account, "bank_no", r.me.bank_no,
                "is_cashing", pendingCash(st, r.me) != null ? 1 : 0, "cash_conf", st.seed.getAsJsonArray("cash_conf")));

        s.route("/user/cash/list", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = st.cashes.size() - 1; i >= 0; i--) {
                State.Cash c = st.cashes.get(i);
                if (c.uid == r.me.uid) {
                    out.add(map("id", c.id, "money", c.money, "status", c.status, "finish_ts", c.finish_ts,
                            "create_ts", c.ts, "account", c.account));
                }
            }
            return map("list", page(out, r));
        });

        s.route("/user/cash/apply", true, r -> {
            User me = r.me;
            int money = r.pi(0, "money", "amount");
            if (me.acc.real_auth != 1) {
                throw fail(1, "请先完成实名认证");
            }
            boolean tile = false;
            for (JsonElement e : st.seed.getAsJsonArray("cash_conf")) {
                tile |= e.getAsJsonObject().get("money").getAsInt() == money;
            }
            if (!tile) {
                throw fail(1, "请选择提现金额");
            }
            if (pendingCash(st, me) != null) {
                throw fail(1, "您有一笔提现正在处理中");
            }
            if (me.acc.money < money) {
                throw fail(1, "可提现余额不足");
            }
            State.Cash c = new State.Cash();
            c.id = st.id();
            c.uid = me.uid;
            c.money = money;
            c.ts = r.now;
            c.account = me.alipay_account.isEmpty() ? me.bank_no : me.alipay_account;
            st.cashes.add(c);
            me.acc.money -= money;
            me.acc.money_cashing += money;
            return map("id", c.id);
        });

        s.route("/user/cash/has_apply", true, r -> {
            boolean any = false;
            for (State.Cash c : st.cashes) {
                any |= c.uid == r.me.uid;
            }
            return map("status", any ? 1 : 0);
        });

        s.route("/user/account/pointExCoin", true, r -> {
            int coin = r.pi(0, "coin", "num", "count");
            if (coin <= 0) {
                throw fail(1, "请输入兑换数量");
            }
            if (r.me.acc.money < coin * 10) {
                throw fail(1, "可兑换余额不足");
            }
            r.me.acc.money -= coin * 10;
            r.me.acc.money_ex_coin += coin * 10;
            r.me.acc.coin += coin;
            r.me.acc.coin_total += coin;
            return map();
        });

        s.route("/user/task/list", true, r -> {
            Map<String, Object> lists = new LinkedHashMap<>();
            for (String g : new String[]{"new", "day"}) {
                JsonObject seed = st.taskSeed(g);
                Map<String, Object> tasks = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("list").entrySet()) {
                    int[] state = st.taskState(r.me, g, e.getKey());
                    JsonObject t = e.getValue().getAsJsonObject();
                    tasks.put(e.getKey(), map("key", e.getKey(), "desc", t.get("desc").getAsString(),
                            "reward_money", t.get("reward_money").getAsInt(), "is_finish", state[0], "is_get", state[1]));
                }
                lists.put(g, map("name", seed.get("name").getAsString(), "task_list", tasks));
            }
            return map("task_list", lists);
        });

        s.route("/user/task/getReward", true, r -> {
            String type = r.ps("1", "type");
            String group = type.equals("2") || type.equals("day") ? "day" : "new";
            String name = r.ps("", "name", "key", "task");
            JsonObject t = st.taskSeed(group).getAsJsonObject("list").getAsJsonObject(name);
            if (t == null) {
                throw fail(1, "任务不存在");
            }
            int[] state = st.taskState(r.me, group, name);
            if (state[0] != 1) {
                throw fail(1, "任务尚未完成");
            }
            if (state[1] == 1) {
                throw fail(1, "奖励已领取");
            }
            state[1] = 1;
            int fen = t.get("reward_money").getAsInt();
            r.me.acc.money += fen;
            r.me.acc.money_total += fen;
            return map("reward_money", fen);
        });

        s.route("/voucher/list", true, r -> {
            List<Map<String, Object>> room = new ArrayList<>();
            if (r.me.vouchers > 0) {
                room.add(map("count", r.me.vouchers, "minutes", 1, "type", "room"));
            }
            return map("package", map("room", room));
        });

        s.route("/system/notice/floatingScreen", true, r -> {
            int last = r.pi(0, "last_id");
            List<Map<String, Object>> out = new ArrayList<>();
            int max = last;
            for (State.Notice n : st.notices) {
                if (n.id > last) {
                    out.add(map("id", n.id, "type", n.type, "info", n.info));
                    max = Math.max(max, n.id);
                }
            }
            return map("last_id", max, "list", out);
        });

        s.route("/advert/button", true, r -> map("close", 0));

        s.route("/user/account/advertNum", true, r -> map("count", adCount(r.me)));

        s.route("/user/account/advertGift", true, r -> {
            int limit = st.seedInt("advert_daily_limit");
            if (adCount(r.me) >= limit) {
                throw fail(1, "今日奖励次数已用完");
            }
            r.me.advert_count++;
            int coin = st.seedInt("advert_coin");
            r.me.acc.coin += coin;
            r.me.acc.coin_total += coin;
            r.msg = "恭喜获得" + coin + "钻石奖励";
            return map("count", r.me.advert_count, "coin", coin);
        });

        s.route("/user/account/isEnough", true, r -> {
            User t = st.needUser(UserApi.target(r));
            int price = r.pi(1, "type", "room_type") == 2 ? t.audio_price : t.price;
            return map("isEnough", r.me.acc.coin >= price || r.me.vouchers > 0 ? 1 : 0, "price", price, "coin", r.me.acc.coin);
        });

        s.route("/config/app/hot_update", false, r -> {
            JsonObject latest = st.seed.getAsJsonObject("latest_version");
            if (!newer(latest, r.ps("", "version"))) {
                throw fail(1, "已是最新版本");
            }
            return map("url", latest.get("url").getAsString(), "title", latest.get("title").getAsString(),
                    "desc", latest.get("desc").getAsString(), "version", latest.get("name").getAsString());
        });
    }

    private static boolean newer(JsonObject latest, String version) {
        version = version.trim();
        if (version.matches("\\d+")) {
            return Integer.parseInt(version) < latest.get("code").getAsInt();
        }
        String[] a = latest.get("name").getAsString().split("\\."), b = version.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int adCount(User u) {
        if (!State.today().equals(u.advert_day)) {
            u.advert_day = State.today();
            u.advert_count = 0;
        }
        return u.advert_count;
    }

    private static State.Cash pendingCash(State st, User u) {
        for (State.Cash c : st.cashes) {
            if (c.uid == u.uid && c.status == 0) {
                return c;
            }
        }
        return null;
    }

    private static State.Order order(State st, Req r, String channel) {
        int itemId = r.pi(0, "item_id", "id", "recharge_id");
        JsonObject item = null;
        for (JsonElement e : st.seed.getAsJsonArray("recharge_items")) {
            if (e.getAsJsonObject().get("id").getAsInt() == itemId) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            throw fail(1, "充值项不存在");
        }
        State.Order o = new State.Order();
        o.orderNo = "XB" + r.now + st.hex(4);
        o.uid = r.me.uid;
        o.itemId = itemId;
        o.price = item.get("price").getAsInt();
        o.coin = item.get("coin").getAsInt();
        o.scene = r.pi(0, "type", "scene_type", "scene");
        o.starUid = r.pi(0, "star_uid", "target_uid");
        o.channel = channel;
        o.ts = r.now;
        st.orders.add(o);
        st.log("order " + o.orderNo + " (" + channel + ", " + o.price + " fen) created for uid " + o.uid + "; it stays unpaid");
        return o;
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Map<String, Object>> giftGroups(JsonArray gifts) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(map("name", "礼物", "gift_list", gifts));
        return out;
    }

    private static boolean isWealth(State st, int id) {
        for (JsonElement e : st.seed.getAsJsonArray("wealth_gifts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    static JsonObject findGift(State st, int id) {
        for (String k : new String[]{"gifts", "wealth_gifts"}) {
            for (JsonElement e : st.seed.getAsJsonArray(k)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static Map<String, Object> brief(User u) {
        return map("uid", u.uid, "nick", u.nick, "portrait", u.portrait);
    }

    /** Start of the period: type "w" = last 7 days, "m" = last 30 days, else all time. */
    private static long since(Req r) {
        String t = r.ps("", "type", "rank_type");
        return t.equals("w") ? r.now - 7 * 86400L : t.equals("m") ? r.now - 30 * 86400L : 0;
    }

    private static Map<Integer, Integer> ledger(State st, long since, boolean consume) {
        Map<Integer, Integer> score = new LinkedHashMap<>();
        for (State.Ledger l : st.ledger) {
            int v = consume ? l.consume : l.point;
            if (l.ts >= since && v > 0) {
                score.merge(l.uid, v, Integer::sum);
            }
        }
        return score;
    }

    private static List<Map<String, Object>> rank(State st, Map<Integer, Integer> score, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : score.entrySet()) {
            User u = st.user(e.getKey());
            if (u != null) {
                out.add(map("uid", u.uid, "score", e.getValue(), "user_info", st.userJson(u, r.me),
                        "follow_info", map("is_followed", st.follows(r.me.uid, u.uid) ? 1 : 0)));
            }
        }
        out.sort(Comparator.comparingInt(m -> -((Integer) m.get("score"))));
        return out;
    }
}
