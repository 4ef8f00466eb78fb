// Stand-in for the app's backend (not the real service): paid call rooms and their status
// machine (0 ringing, 1 accepted, 2 refused, 3 cancelled, 4 closed, 5 money out, 6 heartbeat
// timeout), per-minute billing of the caller, the IM pushes videoCall / videoMsg, and the
// call-room membership the TRTC stand-in uses (/trtc/*).
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.State.Room;
import standin.server.State.User;
import standin.server.StandInServer.Req;

import static standin.server.State.fail;
import static standin.server.State.map;
import static standin.server.State.page;

final class RoomApi {
    private RoomApi() {
    }

    static final int RING_TIMEOUT = 60;
    static final int HEARTBEAT_TIMEOUT = 30;

    static void register(StandInServer s) {
        State st = s.state;

        s.route("/room/create", true, r -> {
            User me = r.me;
            User to = st.needUser(UserApi.target(r));
            int type = r.pi(1, "type", "room_type") == 2 ? 2 : 1;
            int ifopen = r.pi(0, "ifopen", "is_open", "is_matching");
            if (to.uid == me.uid) {
                throw fail(1, "不能和自己通话");
            }
            if (st.activeRoom(me.uid) != null) {
                throw fail(1, "您正在通话中");
            }
            if (to.dont_disturb_switch == 1) {
                throw fail(1, "对方开启了勿扰模式，请稍后再试");
            }
            if (st.activeRoom(to.uid) != null) {
                throw fail(1, "对方正在通话中，请稍后再试");
            }
            int price = ifopen == 1 ? st.seedInt("matching_price") : type == 2 ? to.audio_price : to.price;
            if (me.vouchers <= 0 && me.acc.coin < price) {
                throw fail(303, "钻石不足，请先充值");
            }
            Room room = new Room();
            room.room_id = 10000 + st.nextRoomId++;
            room.uid = me.uid;
            room.target_uid = to.uid;
            room.room_type = type;
            room.price = price;
            room.create_ts = r.now;
            room.create_time = State.time(r.now);
            room.stream_group_id = (int) room.room_id;
            room.heartbeat_timestamp = (int) r.now;
            room.heartbeat_timestamp_user = (int) r.now;
            room.work_switch = to.dont_disturb_switch == 1 ? 0 : 1;
            room.ifopen = ifopen;
            st.rooms.put(room.room_id, room);
            st.imCustom(String.valueOf(me.uid), to.uid, "videoCall", map("room_info", st.roomJson(room, false), "user_info", st.userJson(me, to), "msg", ""));
            st.log("room " + room.room_id + " created: " + me.uid + " -> " + to.uid + " type " + type + " price " + price);
            return map("room_info", st.roomJson(room, false));
        });

        s.route("/room/heartbeat", true, r -> {
            Room room = party(st, r);
            if (room.status == 0 && r.me.uid == room.target_uid) {
                accept(st, room, r.now);
            }
            if (room.status <= 1) {
                if (r.me.uid == room.uid) {
                    room.heartbeat_timestamp_user = (int) r.now;
                } else {
                    room.heartbeat_timestamp_target = (int) r.now;
                }
                room.heartbeat_timestamp = (int) r.now;
                settle(st, room, r.now);
            }
            return map("room_info", st.roomJson(room, false));
        });

        s.route("/room/accept", true, r -> {
            Room room = party(st, r);
            if (room.status == 0 && r.me.uid == room.target_uid) {
                accept(st, room, r.now);
            }
            return map("room_info", st.roomJson(room, false));
        });

        s.route("/room/refuse", true, r -> {
            Room room = party(st, r);
            end(st, room, room.status == 0 ? 2 : 4, r.now);
            return map("room_info", st.roomJson(room, false));
        });

        s.route("/room/channel", true, r -> {
            Room room = party(st, r);
            end(st, room, room.status == 0 ? 3 : 4, r.now);
            return map("room_info", st.roomJson(room, false));
        });

        s.route("/room/close", true, r -> {
            Room room = party(st, r);
            if (room.status == 1) {
                settle(st, room, r.now);
            }
            end(st, room, room.status == 0 ? 3 : 4, r.now);
            return map("room_info", st.roomJson(room, false));
        });

        s.route("/room/check_status", true, r -> map("status", party(st, r).status));

        s.route("/room/calc_price", true, r -> {
            Room room = party(st, r);
            User payer = st.users.get(room.uid);
            if (room.status == 1) {
                settle(st, room, r.now);
            }
            long left;
            if (room.price <= 0) {
                left = 24 * 3600;
            } else {
                long paidUntil = room.status == 1 ? room.start_time + room.billing_times * 60L - r.now : 0;
                left = Math.max(0, paidUntil) + (payer.acc.coin / room.price + payer.vouchers) * 60L;
            }
            boolean low = room.price > 0 && payer.vouchers <= 0 && payer.acc.coin < room.price;
            Map<String, Object> data = map("uid", payer.uid, "surplusSeconds", (int) left,
                    "is_new", r.now - payer.create_ts < 86400 ? 1 : 0, "is_matching", room.ifopen == 1 ? 1 : 0);
            if (low && room.status <= 1) {
                throw new StandInServer.Fail(300, "余额不足一分钟，请及时充值", data);
            }
            return data;
        });

        s.route("/room/get_list", true, r -> {
            List<Object> out = new ArrayList<>();
            List<Room> all = new ArrayList<>(st.rooms.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Room room = all.get(i);
                if (room.uid == r.me.uid || room.target_uid == r.me.uid) {
                    out.add(st.roomJson(room, true));
                }
            }
            return map("list", page(out, r));
        });

        s.route("/room/invideoList", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Room room : st.rooms.values()) {
                if (room.status == 1) {
                    out.add(st.roomJson(room, true));
                }
            }
            return map("list", out);
        });

        s.route("/room/cut_off", true, r -> {
            if (!st.isAdmin(r.me)) {
                return map("code", 1, "msg", "没有操作权限", "data", map());
            }
            int a = r.pi(0, "star_uid", "target_uid", "anchor_uid", "uid1");
            int b = r.pi(0, "user_uid", "sender_uid", "to_uid", "send_uid", "uid2");
            Room found = null;
            for (Room room : st.rooms.values()) {
                boolean hasA = a > 0 && (room.uid == a || room.target_uid == a);
                boolean hasB = b > 0 && (room.uid == b || room.target_uid == b);
                if ((room.status == 0 || room.status == 1) && (hasA || hasB)) {
                    found = room;
                }
            }
            if (found == null) {
                return map("code", 1, "msg", "该通话已结束", "data", map());
            }
            if (found.status == 1) {
                settle(st, found, r.now);
            }
            end(st, found, 4, r.now);
            return map("code", 0, "msg", "已断开该通话", "data", map("room_id", found.room_id));
        });

        // ---- call-room membership for the TRTC stand-in ----

        s.route("/trtc/enter", false, r -> {
            State.CallRoom c = call(st, r);
            String uid = r.ps("", "uid", "userId");
            c.members.add(uid);
            event(st, c, "enter", uid, 0, "");
            return map("members", new ArrayList<>(c.members));
        });

        s.route("/trtc/exit", false, r -> {
            State.CallRoom c = call(st, r);
            String uid = r.ps("", "uid", "userId");
            if (c.members.remove(uid)) {
                event(st, c, "exit", uid, 0, "");
            }
            return map("members", new ArrayList<>(c.members));
        });

        s.route("/trtc/cmd", false, r -> {
            State.CallRoom c = call(st, r);
            Map<String, Object> e = event(st, c, "cmd", r.ps("", "uid", "userId"), r.pi(0, "cmdId", "cmdID"), r.ps("", "data"));
            return map("seq", e.get("seq"));
        });

        s.route("/trtc/events", false, r -> {
            State.CallRoom c = call(st, r);
            String uid = r.ps("", "uid", "userId");
            long since = r.pl(0, "since");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : c.events) {
                if ((Long) e.get("seq") > since && !uid.equals(e.get("uid"))) {
                    out.add(e);
                }
            }
            return map("members", new ArrayList<>(c.members), "events", out);
        });
    }

    private static State.CallRoom call(State st, Req r) {
        String id = r.ps("", "roomId", "room_id");
        if (id.isEmpty()) {
            throw fail(1, "roomId missing");
        }
        return st.callRooms.computeIfAbsent(id, k -> new State.CallRoom());
    }

    private static Map<String, Object> event(State st, State.CallRoom c, String type, String uid, int cmdId, String data) {
        Map<String, Object> e = map("seq", ++st.callSeq, "type", type, "uid", uid, "cmdId", cmdId, "data", data);
        c.events.add(e);
        return e;
    }

    /** The room named by room_id, which the caller must be a party of. */
    private static Room party(State st, Req r) {
        Room room = st.rooms.get(r.pl(0, "room_id", "roomId", "id"));
        if (room == null) {
            throw fail(1, "房间不存在");
        }
        if (room.uid != r.me.uid && room.target_uid != r.me.uid) {
            throw fail(1, "您不在该房间中");
        }
        return room;
    }

    private static void accept(State st, Room room, long now) {
        room.status = 1;
        room.answer_status = 1;
        room.start_time = now;
        room.heartbeat_timestamp_target = (int) now;
        room.heartbeat_timestamp_user = Math.max(room.heartbeat_timestamp_user, (int) now);
        st.log("room " + room.room_id + " accepted");
        settle(st, room, now);
    }

    /** Bills every started minute of an accepted call to the caller (vouchers first); 5 when the money runs out. */
    static void settle(State st, Room room, long now) {
        if (room.status != 1) {
            return;
        }
        User payer = st.users.get(room.uid);
        User payee = st.users.get(room.target_uid);
        long due = (now - room.start_time) / 60 + 1;
        while (room.billing_times < due) {
            if (room.price <= 0) {
                room.billing_times++;
            } else if (payer.vouchers > 0) {
                payer.vouchers--;
                room.voucher_count++;
                room.is_user_voucher = 1;
                room.billing_times++;
            } else if (payer.acc.coin >= room.price) {
                st.spend(payer, room.price);
                room.amount += room.price;
                room.income += st.earn(payee, room.price);
                payee.acc.live_room_owner_point += room.price;
                room.billing_times++;
            } else {
                end(st, room, 5, now);
                return;
            }
        }
    }

    /** Ends a ringing or running room with the status and tells both parties (IM videoMsg). */
    static void end(State st, Room room, int status, long now) {
        if (room.status > 1) {
            return;
        }
        boolean started = room.status == 1;
        room.status = status;
        room.status_detail = status;
        User payee = st.users.get(room.target_uid);
        payee.acc.live_room_owner_money += room.income;
        if (started) {
            room.end_time = now;
            st.markTask(st.users.get(room.uid), "room");
            st.markTask(payee, "room");
        }
        st.log("room " + room.room_id + " ended with status " + status);
        String[] text = {"", "", "对方已拒绝", "通话已取消", "通话已结束", "余额不足，通话已结束", "连接超时，通话已结束"};
        for (int uid : new int[]{room.uid, room.target_uid}) {
            User caller = st.users.get(room.uid);
            st.imCustom(uid, "videoMsg", map("room_info", st.roomJson(room, false), "user_info", MoneyApi.brief(caller),
                    "msg", status < text.length ? text[status] : ""));
        }
    }

    /** Once a second: ring timeout, heartbeat timeout, billing. */
    static void tick(State st, long now) {
        for (Room room : st.rooms.values()) {
            if (room.status == 0) {
                if (now - room.create_ts > RING_TIMEOUT) {
                    end(st, room, 3, now);
                }
            } else if (room.status == 1) {
                if (now - room.heartbeat_timestamp_user > HEARTBEAT_TIMEOUT || now - room.heartbeat_timestamp_target > HEARTBEAT_TIMEOUT) {
                    settle(st, room, Math.min(room.heartbeat_timestamp_user, room.heartbeat_timestamp_target));
                    end(st, room, 6, now);
                } else {
                    settle(st, room, now);
                }
            }
        }
    }
}
