package com.obsato.tonight;

import static com.obsato.tonight.AppHarness.texts;
import static com.obsato.tonight.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.GiftMessageData;
import com.obsato.entity.RoomInfo;
import com.obsato.tonight.manager.MessageParser;
import com.obsato.tonight.push.thirdpush.XiaomiMsgReceiver;
import com.obsato.tonight.manager.TUIKitManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.view.dialog.AdvertisingDialog;
import com.obsato.tonight.view.dialog.GiftDialog;
import com.obsato.tonight.view.dialog.RechargeDialog;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.ui.chat.PersonalChatFragment;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/** Conversations, chat, notifications and push, gifts, WeChat unlock (the banner: ChatBannerJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private StandInServer server;

    /** The other side of a chat: a second user, driven through the server's HTTP API. */
    static final class Peer {
        int uid;
        String token;
        /**
         * Poll cursor: the highest message seq this peer has already seen, so each `poll` returns
         * only newer messages.
         */
        long since;
    }

    @Before
    public void setUp() {
        // Logging out of IM and clearing the stored user first means each test's own `signIn`
        // starts from a signed-out app, whatever the previous test left behind.
        server = AppHarness.server();
        TIMManager.getInstance().logout(null);
        UserManager.clearUserEntity();
    }

    @Test
    public void conversationListThenChatBothWays() {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        MainActivity main = startMain();
        text(bob, me.getUid(), "hi Ann");
        SessionPanel panel = messageTab(main);
        waitUntil("Bob's row", () -> texts(panel).toString().contains("Bob"));
        assertTrue(texts(panel).toString(), texts(panel).toString().contains("hi Ann"));

        ListView list = findList(panel);
        // Bob is the only peer who has written, so row 0 of the list is his conversation.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chat = AppHarness.awaitAndLaunch(ChatActivity.class);
        assertEquals(String.valueOf(bob.uid), chat.getPeerId());
        // The chat activity's first fragment is the PersonalChatFragment; its ChatPanel holds both
        // the message list and the input group.
        ChatPanel cp = ((PersonalChatFragment) chat.getSupportFragmentManager().getFragments().get(0)).getChatPanel();
        waitUntil("Bob's message in the chat", () -> texts(cp).toString().contains("hi Ann"));
        cp.getInputGroup().getInputText().setText("hello Bob");
        cp.getInputGroup().getSendButton().performClick();
        // The reply is checked at the server: `poll` returns what reached Bob's inbox, not what
        // the app shows.
        waitUntil("Bob receives the reply", () -> poll(bob).toString().contains("hello Bob"));
        text(bob, me.getUid(), "how are you");
        waitUntil("the new message in the open chat", () -> texts(cp).toString().contains("how are you"));
    }

    /**
     * A Xiaomi phone registers for offline push and the token reaches IM after login; in
     * the background a message and a call raise notifications that open the main screen; a tapped
     * push with its "ext" opens the splash, one without opens nothing.
     */
    @Test
    public void pushTokenAndBackgroundNotifications() throws Exception {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        // The manufacturer must be set before `startMain`, because the Application's onCreate,
        // which it runs again, chooses the push service at that point.
        ShadowBuild.setManufacturer("Xiaomi");
        startMain();
        // The token the app hands to IM is held only in a private field of TIMManager, so it is
        // read by reflection.
        Field token = TIMManager.class.getDeclaredField("offlinePushToken");
        token.setAccessible(true);
        waitUntil("push token given to IM", () -> token.get(TIMManager.getInstance()) != null);
        assertTrue(((TIMOfflinePushToken) token.get(TIMManager.getInstance())).getToken().startsWith("xiaomi-"));

        Application app = RuntimeEnvironment.getApplication();
        // Marking the app's only process as cached makes it look like it is in the background,
        // which is when the app posts system notifications instead of showing messages in place.
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(proc));
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        text(bob, me.getUid(), "miss you");
        waitUntil("message notification", () -> nm.size() == 1);
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Bob", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("miss you", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Bob opening a call room makes the server ring Ann, which adds a second notification next
        // to the message one.
        as(bob, "/room/create?target_uid=" + me.getUid() + "&type=1", "{}");
        waitUntil("call notification", () -> nm.size() == 2);
        assertTrue(nm.getAllNotifications().toString(), nm.getAllNotifications().stream()
                .anyMatch(x -> "Bob 邀请你视频通话".equals(x.extras.getString(Notification.EXTRA_TITLE))));

        // Taking the call screen off the started-activity queue empties it, so the next reads
        // there see only what the push taps start.
        started(VideoRoomActivity.class);
        MiPushMessage push = new MiPushMessage();
        // A push with no "ext" extra must start no activity at all.
        new XiaomiMsgReceiver().onNotificationMessageClicked(app, push);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The same message object is clicked again, now carrying a JSON "ext" with the sender's
        // uid.
        push.getExtra().put("ext", "{\"uid\":" + bob.uid + "}");
        new XiaomiMsgReceiver().onNotificationMessageClicked(app, push);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Short of diamonds, the user watches the offered reward videos (8 each), is refused 10
     * roses (count x price above the balance), then sends one rose from a profile.
     */
    @Test
    public void sendAGiftFromAProfile() throws Exception {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        UserDetailActivity detail = openProfile(startMain(), bob);
        detail.findViewById(R.id.tvGift).performClick();
        GiftDialog gifts = giftDialog();
        // The loop runs twice, for 8 and then 16 coins: each refused send brings the reward video
        // offer, and its confirm button credits 8 diamonds.
        for (int coins = 8; coins <= 16; coins += 8) {
            gifts.findViewById(R.id.tvGiftSend).performClick();
            waitUntil("the reward video offer", () -> ShadowDialog.getLatestDialog() instanceof AdvertisingDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirms).performClick();
            // The loop variable changes, so a final copy is made for the lambda.
            int want = coins;
            waitUntil("the reward", () -> coins(me) == want);
        }
        // Row 1 of the count picker is 10 roses; 10 roses cost more than the 16 diamonds held, so
        // this send is refused with the offer again.
        pickCount(gifts, 1);
        gifts.findViewById(R.id.tvGiftSend).performClick();
        waitUntil("10 roses refused for 16 diamonds", () -> ShadowDialog.getLatestDialog() instanceof AdvertisingDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        pickCount(gifts, 0);
        gifts.findViewById(R.id.tvGiftSend).performClick();
        waitUntil("the gift sent", () -> !gifts.isShowing());
        // Worked numbers: 16 diamonds minus one rose leaves 6, so a rose costs 10, and the rank
        // below shows the same 10; the dialog's private balance label reads ">6".
        assertEquals(">6", ((TextView) field(gifts, "tvGiftCoin")).getText().toString());
        assertEquals(6, coins(me));
        // After a gift is sent from a profile, the app opens the chat with the receiver, whose uid
        // is passed as the "INTENT_DATA" string.
        assertEquals(String.valueOf(bob.uid), started(ChatActivity.class).getStringExtra("INTENT_DATA"));
        JsonObject rank = as(bob, "/gift/amountRank?target_uid=" + bob.uid, null).getAsJsonObject("data");
        assertEquals(10, rank.getAsJsonArray("rank").get(0).getAsJsonObject().get("coin_amount").getAsInt());
    }

    /**
     * A star's WeChat stays masked until the unlock gift is given; short of
     * diamonds the unlock tab offers only recharge (no reward video); after a recharge the gift
     * unlocks it and the id is shown.
     */
    @Test
    public void unlockWeChatWithAGift() throws Exception {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        // Bob applies as a star with a WeChat id, which is what gives his profile the masked id
        // and the unlock button.
        as(bob, "/user/star/apply?wechat=bob_wx", "{}");
        UserDetailActivity detail = openProfile(startMain(), bob);
        waitUntil("masked WeChat", () -> detail.findViewById(R.id.user_wechat) != null
                && "*************".equals(((TextView) detail.findViewById(R.id.user_wechat)).getText().toString()));
        TextView wechat = detail.findViewById(R.id.user_wechat);
        detail.findViewById(R.id.unlock).performClick();
        GiftDialog gifts = giftDialog();
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.gift_title).getVisibility());
        gifts.findViewById(R.id.tvGiftSend).performClick();
        // The wait accepts any newer dialog, and the next line requires it to be a recharge
        // dialog, so a reward-video offer here fails the test.
        waitUntil("the recharge offer", () -> ShadowDialog.getLatestDialog() != gifts);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("*************", wechat.getText().toString());

        credit(me.getUid(), 200);
        gifts.findViewById(R.id.tvGiftSend).performClick();
        waitUntil("WeChat shown", () -> "bob_wx".equals(wechat.getText().toString()));
        // The unlock gift was paid out of the credited diamonds, leaving 12.
        assertEquals(12, coins(me));
        assertEquals(View.GONE, detail.findViewById(R.id.unlock).getVisibility());
    }

    /**
     * MessageParser's rules: a call the server rings through /room/create opens the call
     * screen, while a call older than 30 s or one I placed myself is dropped; the room status push
     * reaches the room handlers; group text and gift messages reach the notice handlers.
     */
    @Test
    public void messageParser_routesCustomTypes_dropsOwnAndStaleCalls() {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        startMain();
        List<RoomInfo> rooms = new ArrayList<>();
        List<Object> notices = new ArrayList<>();
        MessageParser.IVideoMessageHandler rh = rooms::add;
        MessageParser.INoticeMessageHandler nh = (id, o) -> notices.add(id + ":" + (o instanceof GiftMessageData ? "gift" : o));
        MessageParser.addMessageHandler(rh);
        MessageParser.addNoticeHandler(nh);
        try {
            long now = System.currentTimeMillis() / 1000;
            // A call created 31 s ago is older than the 30 s limit and must be dropped.
            custom(bob, me.getUid(), "{\"type\":\"videoCall\",\"data\":{\"room_info\":{\"room_id\":1,\"create_ts\":" + (now - 31)
                    + "},\"user_info\":{\"uid\":" + bob.uid + "}}}");
            // A call whose user_info is Ann herself is her own call and must be dropped too.
            custom(bob, me.getUid(), "{\"type\":\"videoCall\",\"data\":{\"room_info\":{\"room_id\":2,\"create_ts\":" + now
                    + "},\"user_info\":{\"uid\":" + me.getUid() + "}}}");
            // Only this server-rung call should open the call screen.
            long room = as(bob, "/room/create?target_uid=" + me.getUid() + "&type=1", "{}").getAsJsonObject("data")
                    .getAsJsonObject("room_info").get("room_id").getAsLong();
            Intent call = started(VideoRoomActivity.class);
            assertEquals(room, ((RoomInfo) call.getSerializableExtra(VideoRoomActivity.KEY_ROOM_INFO)).getRoom_id());
            // `started` skipped nothing before the real room (the room id matched), and nothing
            // follows it, so neither of the two custom calls opened a screen.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            as(bob, "/room/close?room_id=" + room, "{}");
            waitUntil("the room status push", () -> !rooms.isEmpty());
            assertEquals(room, rooms.get(0).getRoom_id());
            assertEquals(3, rooms.get(0).getStatus());

            // A one-element array lets the anonymous callback set the flag from inside.
            boolean[] joined = new boolean[1];
            // Group ids here are "g" followed by the room id; the app must be a member before
            // group messages reach it.
            TUIKitManager.ins().joinGroup("g" + room, "", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {
                    joined[0] = true;
                }
            });
            waitUntil("group joined", () -> joined[0]);
            send(bob, "groupId", "g" + room, "text", "text", "hello room");
            // The handler above turns any GiftMessageData into "gift", so the expected list does
            // not depend on the gift's fields.
            send(bob, "groupId", "g" + room, "custom", "data", "{\"type\":\"giftMsg\",\"data\":{}}");
            waitUntil("group notices", () -> notices.size() == 2);
            assertEquals(Arrays.asList("g" + room + ":hello room", "g" + room + ":gift"), notices);
        } finally {
            // The handlers are registered through static methods, so they are removed even when an
            // assertion fails, to keep them out of later tests.
            MessageParser.removeMessageHandler(rh);
            MessageParser.removeNoticeHandler(nh);
        }
    }

    // ---- helpers ----

    private static UserDetailActivity openProfile(MainActivity main, Peer p) {
        // Only the uid is set; the profile screen loads the rest itself.
        AnchorEntity who = new AnchorEntity();
        who.setUid(p.uid);
        UserDetailActivity.start(main, who);
        return AppHarness.awaitAndLaunch(UserDetailActivity.class);
    }

    private static GiftDialog giftDialog() {
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        RecyclerView rv = gifts.findViewById(R.id.rvGift);
        // Sending before the list has items does nothing, so callers wait for at least one gift
        // first.
        waitUntil("the gift list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return gifts;
    }

    /** Opens the count picker and taps row i (1, 10, 66, ...). */
    private static void pickCount(GiftDialog gifts, int i) throws Exception {
        gifts.findViewById(R.id.tvGiftCount).performClick();
        // The picker popup is private to the dialog and is reached by reflection.
        PopupWindow pop = (PopupWindow) field(gifts, "mPopupWindow");
        ((ViewGroup) pop.getContentView()).getChildAt(i).performClick();
        pop.dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
    }

    private int coins(AnchorEntity me) {
        // The token comes from UserManager, that is the app's current session, not the
        // AnchorEntity given.
        return call("/user/get_account?uid=" + me.getUid() + "&login_token=" + UserManager.ins().getLoginToken(), null)
                .getAsJsonObject("data").getAsJsonObject("account_info").get("coin").getAsInt();
    }

    /** A recharge paid for: the payment stand-in answers unpaid, so the test credits the diamonds. */
    private void credit(int uid, int coins) throws Exception {
        Object state = field(server, "state");
        // The server's state monitor is held while the balance is read, changed and written back.
        synchronized (state) {
            // `user(int)` is a private lookup in the server state; its record's `acc` object holds
            // the `coin` count.
            Method user = state.getClass().getDeclaredMethod("user", int.class);
            user.setAccessible(true);
            Object acc = field(user.invoke(state, uid), "acc");
            Field coin = acc.getClass().getDeclaredField("coin");
            coin.setAccessible(true);
            // Adds to the balance rather than setting it, so diamonds from earlier reward videos
            // are kept.
            coin.setInt(acc, coin.getInt(acc) + coins);
        }
    }

    static Object field(Object o, String name) {
        try {
            // `getDeclaredField` looks only at the object's own class, not its superclasses, so
            // the name must be declared on the runtime class itself.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so a renamed field fails the test instead
            // of having to be declared.
            throw new AssertionError(e);
        }
    }

    /**
     * A cold start of a signed-in user: the Application was made before signIn stored the consent,
     * so its onCreate runs again as a phone runs it at the next start (IM and push set up), then
     * the splash.
     */
    static MainActivity startMain() {
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        // Returning only after IM login means messages peers send next are delivered to a
        // logged-in app.
        waitUntil("IM login", () -> UserManager.ins().timHasLogin());
        return main;
    }

    /** Waits for the app to start an activity of that type (skipping others) and returns its intent. */
    static Intent started(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] seen = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", () -> {
            // Each pass drains the started-activity queue until a match is found; intents of other
            // types, or with no component, are consumed and lost.
            for (Intent i; seen[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Example: with a location request and then a VideoRoomActivity intent queued, the
                // first is dropped and the second is returned.
                seen[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return seen[0] != null;
        });
        return seen[0];
    }

    private static SessionPanel messageTab(MainActivity main) {
        main.findViewById(R.id.tabMessage).performClick();
        waitUntil("message tab", () -> main.findViewById(R.id.session_panel) != null);
        return main.findViewById(R.id.session_panel);
    }

    /**
     * Depth-first search that returns the first ListView it reaches, or null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static Peer peer(String nick, int gender) {
        Peer p = new Peer();
        String phone = AppHarness.newPhone();
        // Type 2 asks for a login code; the server hands out the code it "sent" through `smsCode`,
        // so no SMS is needed.
        String rid = call("/phoneCode/send?phone=" + phone + "&type=2", null).getAsJsonObject("data").get("request_id").getAsString();
        JsonObject login = call("/user/login/phone?phone=" + phone + "&request_id=" + rid + "&code=" + AppHarness.server().smsCode(phone), null)
                .getAsJsonObject("data");
        p.uid = login.get("uid").getAsInt();
        p.token = login.get("login_token").getAsString();
        // A nick, sex and birthday are set so the app has a full profile to show for the peer, for
        // example "Bob" in conversation rows.
        as(p, "/user/update_with_info?nick=" + enc(nick) + "&sex=" + gender + "&birthday=1995-06-01", null);
        return p;
    }

    static JsonObject as(Peer p, String path, String json) {
        // Adds the peer's credentials with "&" when the path already has a query and "?"
        // otherwise, e.g. "/room/close?room_id=5" becomes
        // "/room/close?room_id=5&uid=…&login_token=…".
        return call(path + (path.contains("?") ? "&" : "?") + "uid=" + p.uid + "&login_token=" + p.token, json);
    }

    static void text(Peer from, int to, String text) {
        send(from, "to", String.valueOf(to), "text", "text", text);
    }

    private static void custom(Peer from, int to, String data) {
        send(from, "to", String.valueOf(to), "custom", "data", data);
    }

    /** An IM message of one element from a peer to a user ("to") or a group ("groupId"). */
    private static void send(Peer from, String toKey, String to, String type, String key, String value) {
        // Builds {"from": uid, "to" or "groupId": target, "elems": [{"type": type, key: value}]}
        // and posts it to /im/send.
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty(key, value);
        JsonObject m = new JsonObject();
        m.addProperty("from", String.valueOf(from.uid));
        m.addProperty(toKey, to);
        JsonArray elems = new JsonArray();
        elems.add(e);
        m.add("elems", elems);
        call("/im/send", m.toString());
    }

    static JsonArray poll(Peer p) {
        // If the returned seqs are 3 and 4, `since` becomes 4 and the next poll starts after them;
        // an empty reply leaves it unchanged.
        JsonArray got = call("/im/poll?uid=" + p.uid + "&since=" + p.since, null).getAsJsonArray("data");
        for (int i = 0; i < got.size(); i++) {
            p.since = Math.max(p.since, got.get(i).getAsJsonObject().get("seq").getAsLong());
        }
        return got;
    }

    static JsonObject call(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path).openConnection();
            // A null body means GET; any body is sent as a UTF-8 JSON POST.
            c.setRequestMethod(json == null ? "GET" : "POST");
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException on an error HTTP status, so such responses end
            // up as the AssertionError below.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
            JsonObject env = new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
            // Every server reply must carry code 0; the failure message holds the path and the
            // whole reply.
            assertEquals(path + " -> " + env, 0, env.get("code").getAsInt());
            return env;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            // The nick is URL-encoded before going into the query string.
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
