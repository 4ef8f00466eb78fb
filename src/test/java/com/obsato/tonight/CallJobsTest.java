/*
 * Drives the app's one-to-one call flows under Robolectric. The app acts as Ann, while Bob's side
 * and the admin's side are played by posting straight to the test server's room, IM and TRTC
 * endpoints. Each test starts the app cold, taps through real screens, then reads the room status
 * the server holds. The tests expect 0 while ringing, 1 once accepted, 2 after a refusal, 3 after
 * a cancel and 4 after a kick. Rx timers run on a TestScheduler that fakeClock installs and tick
 * advances. setUp and tearDown reset shared singletons, the Rx hook and Ann's rooms, and other
 * test classes import the static helpers.
 */
package com.obsato.tonight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.response.LoginData;
import com.obsato.entity.response.SendCodeData;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.CMDGenerator;
import com.obsato.tonight.manager.Command;
import com.obsato.tonight.manager.GodManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.GodViewActivity;
import com.obsato.tonight.ui.activity.RoomListActivity;
import com.obsato.tonight.ui.activity.SettingsActivity;
import com.obsato.tonight.people.PeopleJobsTest;
import com.obsato.tonight.ui.fragment.AnchorListFragment;
import com.prinetix.lib.network.Transformer;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Start, cancel, receive, refuse a call; admin view. The other side is driven through the server. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * Fresh accounts are signed in for each test; the app runs as Ann, and Bob is only ever driven
     * through server requests.
     */
    private AnchorEntity bob;
    private AnchorEntity ann;

    @Before
    public void setUp() {
        // Clears the stored user, IM login, TRTC instance and current room, so nothing from an
        // earlier test leaks into this one before the two sign-ins.
        UserManager.clearUserEntity();
        TIMManager.getInstance().logout(null);
        TRTCCloud.destroySharedInstance();
        VideoRoomManager.ins().setRoomInfo(null);
        bob = AppHarness.signIn("Bob", 2);
        ann = AppHarness.signIn("Ann", 1);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the call screen gets camera and microphone access without a runtime
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Robolectric's MediaPlayer plays only sources it was told about: the ring tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Video call from Bob's profile rings, then shows the call once Bob enters the room. */
    @Test
    public void videoCallFromProfileRingsThenConnects() {
        // The call screen is checked before Bob does anything: the server room is still at status
        // 0 and the caller panel llCallUser is showing.
        VideoRoomActivity room = call(profile(startApp(), bob).findViewById(R.id.tvVideo));
        assertTrue(AppHarness.texts(room.getWindow().getDecorView()).contains("视频聊天(50钻/分钟)"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.llCallUser).getVisibility());
        assertEquals(0, status(bob));

        // answer plays Bob's app; the hidden caller panel and status 1 in Ann's latest room show
        // that the same room was accepted.
        answer(room);
        assertEquals(View.GONE, room.findViewById(R.id.llCallUser).getVisibility());
        assertEquals(1, status(ann));
    }

    /** Ten seconds in, the caller's hang-up cancels the ringing call and closes the screen. */
    @Test
    public void callerCancelsRingingCall() {
        UserDetailActivity profile = profile(startApp(), bob);
        // The fake clock must be in place before the call starts, so the ring timeout and
        // heartbeat subscribe onto it.
        TestScheduler clock = fakeClock();
        VideoRoomActivity room = call(profile.findViewById(R.id.tvVoice));
        // Waiting for two scheduled actions makes sure both timers are queued before time moves;
        // otherwise the ticks would pass before they exist.
        AppHarness.waitUntil("ring timer and heartbeat to start", () -> scheduled[0] >= 2);
        // Ten seconds is the earliest point at which hanging up is allowed; the next test shows
        // that nine seconds is refused.
        tick(clock, 10);
        click(room.findViewById(R.id.llCallUser));
        AppHarness.waitUntil("the screen to close", room::isFinishing);
        // A cancel by the caller leaves Bob's room at status 3.
        assertEquals(3, status(bob));
    }

    /** Rules of cancelling: not before 10 s (a notice instead), and by itself at 30 s. The call starts from Bob's home card. */
    @Test
    public void cancelWaitsTenSecondsAndRingingEndsAtThirty() {
        View card = card(startApp(), bob);
        TestScheduler clock = fakeClock();
        VideoRoomActivity room = call(card.findViewById(R.id.llVideoBtn));
        AppHarness.waitUntil("ring timer and heartbeat to start", () -> scheduled[0] >= 2);
        // At 9 seconds the hang-up only shows a notice dialog, and the screen stays open.
        tick(clock, 9);
        click(room.findViewById(R.id.llCallUser));
        assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("主播正在来的路上，\n请稍等10秒后挂断"));
        assertFalse(room.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // Another 21 seconds brings the total to 30 (9 + 21), where the app ends the unanswered
        // call by itself with the same status 3 as a cancel.
        tick(clock, 21);
        AppHarness.waitUntil("the unanswered call to end", room::isFinishing);
        assertEquals(3, status(bob));
    }

    /** Bob's call reaches the app through IM; accepting enters the room and the heartbeat connects it. */
    @Test
    public void receiveAndAcceptCall() {
        startApp();
        // Only the server is told about the call; the invite reaches the app through IM, and that
        // is what opens VideoRoomActivity.
        long roomId = bobCallsAnn();
        VideoRoomActivity room = AppHarness.awaitAndLaunch(VideoRoomActivity.class);
        assertEquals(roomId, VideoRoomManager.ins().getRoomInfo().getRoom_id());
        List<String> seen = AppHarness.texts(room.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("Bob") && seen.contains("邀请你视频聊天(50钻/分钟)"));
        click(room.findViewById(R.id.llCallAnchorAccept));
        AppHarness.waitUntil("the call to be accepted", () -> status(bob) == 1);
        assertEquals(View.GONE, room.findViewById(R.id.llCallAnchorAccept).getVisibility());
    }

    /** Rules of receiving: a call older than 30 s is dropped; refusing tells the server (status 2) and closes. */
    @Test
    public void staleCallIsDroppedAndRefuseEndsCall() {
        startApp();
        // Builds a videoCall IM payload by hand, with create_ts 31 seconds in the past, one second
        // over the 30-second limit.
        JsonObject stale = new JsonObject();
        stale.add("room_info", new JsonParser().parse("{\"room_id\":1,\"uid\":" + bob.getUid() + ",\"target_uid\":" + ann.getUid()
                + ",\"room_type\":1,\"price\":50,\"stream_group_id\":1,\"create_ts\":" + (System.currentTimeMillis() / 1000 - 31) + "}"));
        stale.add("user_info", GSON.toJsonTree(bob));
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "videoCall");
        payload.add("data", stale);
        imSend(bob.getUid(), ann.getUid(), payload.toString());
        // A real call follows; the screen that opens must carry this fresh room's id, which shows
        // the stale invite was dropped rather than shown.
        long roomId = bobCallsAnn();
        VideoRoomActivity room = AppHarness.awaitAndLaunch(VideoRoomActivity.class);
        assertEquals(roomId, ((RoomInfo) room.getIntent().getSerializableExtra(VideoRoomActivity.KEY_ROOM_INFO)).getRoom_id());
        click(room.findViewById(R.id.llCallAnchorRefuse));
        AppHarness.waitUntil("the screen to close", room::isFinishing);
        assertEquals(2, status(bob));
    }

    /** An admin opens a live room from Settings, watches it and kicks the call. */
    @Test
    public void adminWatchesLiveRoomAndKicksIt() {
        // Signing in with a phone that the server seeds as an admin stores this session, so the
        // app runs as the admin in this test.
        AnchorEntity admin = signInAs("13800000000", "Admin");
        MainActivity main = startApp();
        // Ann calls Bob, Bob's heartbeat accepts, and both enter TRTC, so the room is live and
        // shows in the admin's room list.
        long roomId = http("/room/create", ann, "target_uid", bob.getUid(), "type", 1).getAsJsonObject("data")
                .getAsJsonObject("room_info").get("room_id").getAsLong();
        http("/room/heartbeat", bob, "room_id", roomId);
        trtc("/trtc/enter", (int) roomId, ann.getUid());
        trtc("/trtc/enter", (int) roomId, bob.getUid());
        main.findViewById(R.id.tabMine).performClick(); // a radio button: it checks itself, no click listener
        // The looper is idled by hand because click would fail here: performClick returns false
        // when no listener is set.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.llSettings));
        SettingsActivity settings = AppHarness.awaitAndLaunch(SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llGodMode).getVisibility());
        click(settings.findViewById(R.id.llGodMode));
        RoomListActivity list = AppHarness.awaitAndLaunch(RoomListActivity.class);
        AppHarness.waitUntil("the live room to be listed", () -> findText(list.getWindow().getDecorView(), "Bob") != null);
        View row = findText(list.getWindow().getDecorView(), "Bob");
        // Climbs from the matched text to the first ancestor with a click listener, which is the
        // row; past the decor view the parent is not a View and the cast fails.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        GodViewActivity god = AppHarness.awaitAndLaunch(GodViewActivity.class);
        // The admin counts as joined once their uid appears among the members the TRTC events
        // endpoint reports for Bob.
        AppHarness.waitUntil("the admin to join as a viewer", () -> trtc("/trtc/events", (int) roomId, bob.getUid())
                .getAsJsonObject("data").getAsJsonArray("members").toString().contains("\"" + admin.getUid() + "\""));
        click(findText(god.getWindow().getDecorView(), "踢出房间"));
        AppHarness.waitUntil("the server to end the call", () -> status(bob) == 4);
        // Scans Bob's TRTC events for the first event with KICK_OFF_ID, decodes its data, and
        // compares t, r and s with the kick command and Bob's and Ann's uids. It returns false
        // until such an event exists, so waitUntil keeps polling.
        AppHarness.waitUntil("the kick to reach the room", () -> {
            for (JsonElement e : trtc("/trtc/events", (int) roomId, bob.getUid()).getAsJsonObject("data").getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (ev.get("cmdId").getAsInt() == GodManager.KICK_OFF_ID) {
                    Command c = new CMDGenerator().parseCmd(ev.get("data").getAsString().getBytes());
                    return c.t == CMDGenerator.CMD_KICK_OFF && c.r == bob.getUid() && c.s == ann.getUid();
                }
            }
            return false;
        });
        assertTrue(ShadowToast.showedToast("已断开该通话")); // the Umeng SDK may toast after it
    }

    // ---- helpers ----

    /** AppHarness.signIn for a given phone (the server's seed lists admin phones). */
    private static AnchorEntity signInAs(String phone, String nick) {
        // Follows the normal sign-in steps: ask for a code, then log in with the code the server
        // recorded for this phone.
        SendCodeData sent = Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phone, 2))
                .compose(Transformer.<SendCodeData>serverTransformer()).toBlocking().first();
        LoginData login = Api.sDefaultService.login(HttpParams.getLoginParams(phone, sent.getRequest_id(),
                AppHarness.server().smsCode(phone), "test-device", null, 0, null))
                .compose(Transformer.<LoginData>serverTransformer()).toBlocking().first();
        // Stored before the profile update; the entity is stored again at the end, once it carries
        // the profile fields.
        UserManager.saveUserEntityToLocal(login);
        AnchorEntity me = Api.sDefaultService.updateUserInfo(HttpParams.getRegisterParams("", nick, 1,
                login.getUid(), "1990-01-01", "摩羯座", null, null, null))
                .compose(Transformer.<AnchorEntity>serverTransformer()).toBlocking().first();
        // Copied from the login reply onto the profile reply because http() reads the login token
        // from the entity it is given.
        me.setTls_usersig(login.getTls_usersig());
        me.setLogin_token(login.getLogin_token());
        me.setPhone(login.getPhone());
        UserManager.saveUserEntityToLocal(me);
        return me;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the argument, or
     * null if none matches. It ignores visibility and does not climb to a clickable parent.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Used to turn Bob's entity into the user_info part of the stale invite.
     */
    private static final Gson GSON = new Gson();
    /**
     * Counts every action scheduled on the fake clock. It is an array so the anonymous worker can
     * increment it, and JUnit's new instance per test starts it at zero.
     */
    private final int[] scheduled = new int[1];

    /**
     * Rx timers (ring timeout, heartbeat) run on a clock the test moves. The app schedules them
     * from an io thread and TestScheduler's queue is not thread-safe, so scheduling and ticks
     * take turns on the clock.
     */
    private TestScheduler fakeClock() {
        TestScheduler clock = new TestScheduler();
        // Wraps the test clock so that each scheduled action is counted and queued while holding
        // the clock's lock.
        Scheduler counting = new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = clock.createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        // Immediate scheduling is routed through the delayed form with zero delay,
                        // so it is counted and locked too.
                        return schedule(action, 0, TimeUnit.SECONDS);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        // The same lock that tick takes, so an io-thread schedule never runs while
                        // the clock is advancing.
                        synchronized (clock) {
                            scheduled[0]++;
                            return worker.schedule(action, delay, unit);
                        }
                    }

                    @Override
                    public long now() {
                        return worker.now();
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
        // From here on, every Rx use of the computation scheduler gets the counting one, whatever
        // scheduler is passed in, until tearDown clears the hook.
        RxJavaHooks.setOnComputationScheduler(s -> counting);
        return clock;
    }

    /** One second at a time, so the main thread takes each tick before the next (observeOn buffers few). */
    private static void tick(TestScheduler clock, int seconds) {
        // For example, tick(clock, 10) makes ten one-second advances, each followed by an idle of
        // the main looper.
        for (int i = 0; i < seconds; i++) {
            synchronized (clock) {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** No live call is left for later tests: the admin's list shows every live call. */
    @After
    public void tearDown() {
        // The hook is cleared first, so the next test starts with the real computation scheduler
        // even if closing rooms fails.
        RxJavaHooks.setOnComputationScheduler(null);
        closeRooms(ann);
    }

    /**
     * Closes every room in the user's list; tearDown passes Ann, who takes part in every call
     * these tests make.
     */
    static void closeRooms(AnchorEntity who) {
        for (JsonElement r : http("/room/get_list", who).getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("data")) {
            http("/room/close", who, "room_id", r.getAsJsonObject().get("room_id").getAsLong());
        }
    }

    /** A cold start with consent and a session stored: the Application starts its services, then the launcher. */
    static MainActivity startApp() {
        // Services are started by hand, then the splash screen runs, and the helper waits for it
        // to launch MainActivity.
        XBApplication.getInstance().initService();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.awaitAndLaunch(MainActivity.class);
    }

    /** The user's card on the home screen's 新人 tab, which lists the newest users first. */
    static View card(MainActivity main, AnchorEntity who) {
        // Waits until the user's nickname appears on the new-users tab, then climbs to the nearest
        // ancestor that takes a tap, as the admin test does for its row.
        View list = PeopleJobsTest.tab(main, AnchorListFragment.TYPE_NEW);
        AppHarness.waitUntil(who.getNick() + "'s card", () -> findText(list, who.getNick()) != null);
        View card = findText(list, who.getNick());
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Taps the user's home card; the profile opens. */
    static UserDetailActivity profile(MainActivity main, AnchorEntity who) {
        click(card(main, who));
        return AppHarness.awaitAndLaunch(UserDetailActivity.class);
    }

    /**
     * performClick returns true only when a listener ran, so the assert catches dead buttons. The
     * idle then runs whatever the click posted.
     */
    static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ann taps a call button (视频 or 语音 on a profile, or a home card's); the call screen opens. */
    static VideoRoomActivity call(View button) {
        click(button);
        return AppHarness.awaitAndLaunch(VideoRoomActivity.class);
    }

    /** Bob's app accepts: it enters the TRTC room and its heartbeat accepts the room on the server. */
    private void answer(VideoRoomActivity room) {
        RoomInfo info = VideoRoomManager.ins().getRoomInfo();
        // Bob's side enters the room's stream group, and his heartbeat is what the server treats
        // as accepting the call.
        trtc("/trtc/enter", info.getStream_group_id(), bob.getUid());
        http("/room/heartbeat", bob, "room_id", info.getRoom_id());
        AppHarness.waitUntil("the call to connect", () -> room.findViewById(R.id.rlVideoCall).getVisibility() == View.GONE
                && room.findViewById(R.id.rlVoiceCall).getVisibility() == View.GONE);
    }

    /**
     * Creates a room from Bob to Ann on the server and returns its id.
     */
    private long bobCallsAnn() {
        return http("/room/create", bob, "target_uid", ann.getUid(), "type", 1).getAsJsonObject("data")
                .getAsJsonObject("room_info").get("room_id").getAsLong();
    }

    /** The status of the user's latest room, as the server holds it. */
    static int status(AnchorEntity who) {
        // Reads the status field of latestRoom, which takes entry 0 of the user's room list as the
        // newest and throws if the list is empty.
        return latestRoom(who).get("status").getAsInt();
    }

    static JsonObject latestRoom(AnchorEntity who) {
        return http("/room/get_list", who).getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("data")
                .get(0).getAsJsonObject();
    }

    /** An IM message as another user's app would send it (a custom element with JSON data). */
    static void imSend(int from, int to, String data) {
        // Sends from and to as strings, with a single custom element whose data is the JSON text.
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "custom");
        elem.addProperty("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("from", String.valueOf(from));
        body.addProperty("to", String.valueOf(to));
        body.add("elems", new JsonArray());
        body.getAsJsonArray("elems").add(elem);
        call(AppHarness.server().url() + "/im/send", body.toString());
    }

    // ---- the other side, through the server's HTTP API ----

    static JsonObject http(String path, AnchorEntity who, Object... kv) {
        // kv alternates key and value; an odd count throws at kv[i + 1]. For example, ("room_id",
        // 7) gives the form body room_id=7, while uid and login_token travel in the query.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(enc(String.valueOf(kv[i + 1])));
        }
        return call(AppHarness.server().url() + path + "?uid=" + who.getUid() + "&login_token=" + enc(who.getLogin_token()), form.toString());
    }

    static JsonObject trtc(String path, int group, int uid) {
        // Room id and uid are both sent as JSON strings.
        return call(AppHarness.server().url() + path, "{\"roomId\":\"" + group + "\",\"uid\":\"" + uid + "\"}");
    }

    private static JsonObject call(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The content type is picked from the body's first character: JSON bodies start with a
            // brace, and form bodies never do.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, so a failed request surfaces as the
            // AssertionError below.
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            // Every failure, from connecting to JSON parsing, becomes a test failure that names
            // the URL.
            throw new AssertionError(url, e);
        }
    }

    private static String enc(String s) {
        try {
            // A null login token makes encode throw, which becomes an AssertionError.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
