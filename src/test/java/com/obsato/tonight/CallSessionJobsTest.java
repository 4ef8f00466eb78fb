package com.obsato.tonight;

import static com.obsato.tonight.CallJobsTest.call;
import static com.obsato.tonight.CallJobsTest.closeRooms;
import static com.obsato.tonight.CallJobsTest.http;
import static com.obsato.tonight.CallJobsTest.latestRoom;
import static com.obsato.tonight.CallJobsTest.profile;
import static com.obsato.tonight.CallJobsTest.startApp;
import static com.obsato.tonight.CallJobsTest.status;
import static com.obsato.tonight.CallJobsTest.trtc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.FURenderManager;
import com.obsato.tonight.manager.MessageParser;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.ui.activity.CallRecordActivity;
import com.obsato.tonight.ui.activity.CommentActivity;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.MakeupActivity;
import com.obsato.tonight.ui.activity.MatchingActivity;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.xgr.easypay.wxpay.PaidWXPay;
import com.xgr.easypay.wxpay.WXPay;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.server.PaidOrders;
import standin.server.Rooms;

/** Matching, the in-call session, rating, records, beauty. Bob is driven through the server. */
@RunWith(RobolectricTestRunner.class)
public class CallSessionJobsTest {
    private AnchorEntity bob;
    private AnchorEntity ann;
    private TestScheduler clock;
    private final int[] workers = new int[1];
    private Retrofit retrofit;

    @Before
    public void setUp() {
        UserManager.clearUserEntity();
        TIMManager.getInstance().logout(null);
        TRTCCloud.destroySharedInstance();
        VideoRoomManager.ins().setRoomInfo(null);
        // Call screens of earlier tests are never destroyed: they must not take this test's room pushes.
        ReflectionHelpers.setStaticField(MessageParser.class, "messageHandlers", new ArrayList<>());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        bob = AppHarness.signIn("Bob", 2);
        ann = AppHarness.signIn("Ann", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** No live room or room screen is left for later tests (they list live rooms, and screens take IM pushes). */
    @After
    public void tearDown() {
        closeRooms(ann);
        ReflectionHelpers.setStaticField(MessageParser.class, "messageHandlers", new ArrayList<>());
        RxJavaHooks.setOnComputationScheduler(null);
        ReflectionHelpers.setStaticField(WXPay.class, "instance", null);
        if (retrofit != null) {
            ReflectionHelpers.setField(RetrofitApi.getInstance(), "mRetrofit", retrofit);
        }
    }

    /** 速配 tab → match; after 4–7 s the app calls a free star at the matching price and closes the matching screen. */
    @Test
    public void randomMatching() {
        http("/user/star/apply", bob, "wechat", "bob_wx");
        MatchingActivity matching = openMatching();
        fakeClock();
        VideoRoomActivity room = AppHarness.awaitAndLaunch(VideoRoomActivity.class);
        assertTrue(matching.isFinishing());
        assertTrue(AppHarness.texts(room.getWindow().getDecorView()).contains("视频聊天(30钻/分钟)"));
        assertEquals(30, latestRoom(ann).get("price").getAsInt());
    }

    /** Leaving the matching screen during its wait asks for no match, so no call starts from it. */
    @Test
    public void leaveMatchingDuringTheWait() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        intercept(chain -> {
            if ("/user/matching".equals(chain.request().url().encodedPath())) {
                asked.incrementAndGet();
            }
            return chain.proceed(chain.request());
        });
        MatchingActivity matching = openMatching();
        click(matching.findViewById(R.id.out_matching));
        Thread.sleep(8000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, asked.get());
    }

    /** A match request that cannot reach the server says so and closes the matching screen. */
    @Test
    public void matchingOffline() {
        intercept(chain -> {
            if ("/user/matching".equals(chain.request().url().encodedPath())) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        MatchingActivity matching = openMatching();
        AppHarness.waitUntil("the matching screen to close", matching::isFinishing);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** 速配 tab → match. */
    private MatchingActivity openMatching() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.tabDating));
        click(main.findViewById(R.id.dating_bt));
        return AppHarness.awaitAndLaunch(MatchingActivity.class);
    }

    /** The app's Retrofit calls go through the interceptor until the test ends. */
    private void intercept(Interceptor interceptor) {
        RetrofitApi api = RetrofitApi.getInstance();
        retrofit = ReflectionHelpers.getField(api, "mRetrofit");
        ReflectionHelpers.setField(api, "mRetrofit",
                new Retrofit.Builder().baseUrl(retrofit.baseUrl()).addConverterFactory(GsonConverterFactory.create())
                        .client(new OkHttpClient.Builder().addInterceptor(interceptor).build()).build());
    }

    /** Connected call: remaining time, heartbeat, follow, switch camera, video off, hang up → rating screen. */
    @Test
    public void inCallSession() {
        VideoRoomActivity room = callAndConnect();
        long id = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        // The new-user voucher pays one minute; the label counts it down as the screen's clock runs.
        assertTrue(text(room, R.id.tvVideoChatTime).matches("剩余时长：00:00:[0-5]\\d"));
        Rooms.backdate(AppHarness.server(), id, 0, 20);
        int before = latestRoom(ann).get("heartbeat_timestamp_user").getAsInt();
        tick(10);
        AppHarness.waitUntil("the next heartbeat", () -> latestRoom(ann).get("heartbeat_timestamp_user").getAsInt() > before);

        click(room.findViewById(R.id.tvVideoChatFollow));
        AppHarness.waitUntil("followed", () -> "已关注".equals(text(room, R.id.tvVideoChatFollow)));
        assertTrue(http("/user/follow/list", ann).toString().contains("\"uid\":" + bob.getUid()));
        click(room.findViewById(R.id.ivSwitchCamera));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, FURenderManager.getInstance().getFuRenderer().getCameraFacing());
        click(room.findViewById(R.id.ivEnableVideo));
        AppHarness.waitUntil("Bob to see Ann's camera off", () -> "0".equals(lastCameraState(id, ann)));

        click(room.findViewById(R.id.ivHangup));
        assertTrue(dialogText().contains("确定关闭视频聊天"));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        CommentActivity comment = AppHarness.awaitAndLaunch(CommentActivity.class);
        assertEquals(4, status(ann));
        AppHarness.waitUntil("the call screen to close", room::isFinishing);
        assertTrue(AppHarness.texts(comment.getWindow().getDecorView()).contains("订单号：" + id));
        assertEquals(View.GONE, comment.findViewById(R.id.llReason).getVisibility());
    }

    /** 充值 in the call: the first item by WeChat; once paid (by the test) the dialog shows the new balance. */
    @Test
    public void rechargeDuringCall() {
        VideoRoomActivity room = callAndConnect();
        click(room.findViewById(R.id.text_pay));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHarness.waitUntil("recharge items", () -> findText(dialog, "60钻") != null);
        ReflectionHelpers.setStaticField(WXPay.class, "instance",
                new PaidWXPay("your_wx_app_id", () -> PaidOrders.payLast(AppHarness.server(), ann.getUid())));
        click(dialog.findViewById(R.id.btnRecharge));
        AppHarness.waitUntil("new balance", () -> "60".equals(text(dialog, R.id.tvCoin)));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(60, account(ann).get("coin").getAsInt());
    }

    /** A gift in the call is charged to the caller and counted on the room. */
    @Test
    public void giftDuringCall() {
        buyDiamonds(ann);
        VideoRoomActivity room = callAndConnect();
        click(room.findViewById(R.id.ivGift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        View v = gifts.getWindow().getDecorView();
        AppHarness.waitUntil("gift list", () -> findText(v, "玫瑰") != null);
        click(findText(v, "玫瑰"));
        click(v.findViewById(R.id.tvGiftSend));
        AppHarness.waitUntil("the gift to be sent", () -> !gifts.isShowing());
        assertEquals(10, latestRoom(ann).get("gift_coin_count").getAsInt());
        assertEquals(50, account(ann).get("coin").getAsInt());
    }

    /** Bob hangs up (status 4); the caller's call screen opens the rating: a choice is required; 满意 + tag + text are stored for Bob. */
    @Test
    public void rateTheCall() {
        callAndConnect();
        http("/room/close", bob, "room_id", VideoRoomManager.ins().getRoomInfo().getRoom_id());
        CommentActivity c = AppHarness.awaitAndLaunch(CommentActivity.class);
        View root = c.getWindow().getDecorView();
        assertTrue(AppHarness.texts(root).contains("对方已挂断"));
        click(c.findViewById(R.id.btnSubmitComment));
        assertEquals("请选择满意或不满意", ShadowToast.getTextOfLatestToast());
        click(c.findViewById(R.id.llCommentGood));
        AppHarness.waitUntil("good tags", () -> findText(root, "颜值高") != null);
        click(findText(root, "颜值高"));
        ((EditText) c.findViewById(R.id.etCommentContent)).setText("聊得很开心");
        click(c.findViewById(R.id.btnSubmitComment));
        AppHarness.waitUntil("the comment to be stored", c::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = http("/user/comment/starCommentList", ann, "target_uid", bob.getUid()).getAsJsonObject("data")
                .getAsJsonObject("list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("聊得很开心", stored.get("content").getAsString());
        assertEquals(5, stored.get("score").getAsInt());
        assertTrue(stored.get("tags").toString().contains("颜值高"));
    }

    /** 消息 → 通话记录 lists Bob's refused call as 未接通; 私聊 opens the chat with him, 回拨 calls him. */
    @Test
    public void callRecordsCallBackAndMessage() {
        long id = http("/room/create", bob, "target_uid", ann.getUid(), "type", 1).getAsJsonObject("data")
                .getAsJsonObject("room_info").get("room_id").getAsLong();
        http("/room/refuse", ann, "room_id", id);
        CallRecordActivity records = openRecords();
        View list = records.getWindow().getDecorView();
        AppHarness.waitUntil("the record", () -> findText(list, "订单号：" + id) != null);
        assertTrue(AppHarness.texts(list).contains("Bob"));
        assertTrue(AppHarness.texts(list).contains("时长：未接通"));
        click(findText(list, "私聊"));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(bob.getUid()), chat.getStringExtra("INTENT_DATA"));
        fakeClock();
        click(findText(list, "回拨"));
        AppHarness.awaitAndLaunch(VideoRoomActivity.class);
        assertEquals(bob.getUid(), latestRoom(ann).get("target_uid").getAsInt());
        assertEquals(0, status(ann));
    }

    /** 我的 → 美颜: a slider moved in the preview is saved and used by the next call's renderer and beauty panel. */
    @Test
    public void beautyKeptForNextCall() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.tabMine));
        click(main.findViewById(R.id.llMakeup));
        MakeupActivity makeup = AppHarness.awaitAndLaunch(MakeupActivity.class);
        click(makeup.findViewById(R.id.ivMakeup));
        Dialog panel = ShadowDialog.getLatestDialog();
        findSeekBar(panel.getWindow().getDecorView()).setProgress(20); // 磨皮
        panel.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, makeup.findViewById(R.id.ivMakeup).getVisibility());
        click(makeup.findViewById(R.id.ivBack));
        assertTrue(makeup.isFinishing());

        click(main.findViewById(R.id.tabHome));
        fakeClock();
        VideoRoomActivity room = callFromProfile(main);
        assertEquals(0.2f, FURenderManager.getInstance().getFuRenderer().getFaceBeautyModule().getBlurLevel(), 0.001f);
        click(room.findViewById(R.id.ivBeauty));
        assertEquals(20, findSeekBar(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getProgress());
    }

    // ---- rules ----

    /**
     * 300 handling and room status: after the voucher's minute the price check answers 300 and the
     * caller is asked to recharge; when the money runs out (status 5) the heartbeat ends the call and
     * the rating screen says why, with a recharge link.
     */
    @Test
    public void lowBalanceWarnsThenMoneyOutEndsCall() {
        VideoRoomActivity room = callAndConnect();
        long id = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHarness.waitUntil("low-balance dialog", () -> dialogText().contains("钻石不足，需要立即充值！否则将会在1分钟后自动挂断"));
        assertTrue(!room.isFinishing());
        Rooms.backdate(AppHarness.server(), id, 60, 0);
        AppHarness.waitUntil("the server to end the call", () -> status(ann) == 5);
        tick(10);
        CommentActivity comment = AppHarness.awaitAndLaunch(CommentActivity.class);
        AppHarness.waitUntil("the call screen to close", room::isFinishing);
        assertTrue(AppHarness.texts(comment.getWindow().getDecorView()).contains("余额不足，通话已结束"));
        assertEquals(View.VISIBLE, comment.findViewById(R.id.tvRecharge).getVisibility());
    }

    /** Code 303 on /room/create (回拨 with the voucher spent, no diamonds): the error toast, and a recharge dialog that opens the recharge screen. */
    @Test
    public void callBackWithoutDiamondsOffersRecharge() {
        long id = http("/room/create", ann, "target_uid", bob.getUid(), "type", 1).getAsJsonObject("data")
                .getAsJsonObject("room_info").get("room_id").getAsLong();
        http("/room/heartbeat", bob, "room_id", id); // the new-user voucher pays this call's minute
        http("/room/close", ann, "room_id", id);
        View list = openRecords().getWindow().getDecorView();
        AppHarness.waitUntil("the record", () -> findText(list, "订单号：" + id) != null);
        click(findText(list, "回拨"));
        AppHarness.waitUntil("the recharge dialog", () -> dialogText().contains("钻石不足，需要立即充值！"));
        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast());
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即充值"));
        AppHarness.awaitAndLaunch(RechargeActivity.class);
        assertEquals(4, status(ann));
    }

    // ---- helpers ----

    /** 消息 tab → 通话记录. */
    private static CallRecordActivity openRecords() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.tabMessage));
        AppHarness.waitUntil("message tab", () -> findText(main.getWindow().getDecorView(), "通话记录") != null);
        click(findText(main.getWindow().getDecorView(), "通话记录"));
        return AppHarness.awaitAndLaunch(CallRecordActivity.class);
    }

    /** Rx timers (ring timeout, heartbeat) run on a clock the test moves. */
    private void fakeClock() {
        clock = new TestScheduler();
        Scheduler counting = new Scheduler() {
            @Override
            public Worker createWorker() {
                synchronized (workers) {
                    workers[0]++;
                }
                return clock.createWorker();
            }
        };
        RxJavaHooks.setOnComputationScheduler(s -> counting);
    }

    /** One second at a time, so the main thread takes each tick before the next. */
    private void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Ann opens Bob's profile from his home card and taps 视频. */
    private VideoRoomActivity callFromProfile(MainActivity main) {
        return call(profile(main, bob).findViewById(R.id.tvVideo));
    }

    /** Ann video-calls Bob; Bob's app enters the room and its heartbeat accepts the call. */
    private VideoRoomActivity callAndConnect() {
        MainActivity main = startApp();
        fakeClock();
        VideoRoomActivity room = callFromProfile(main);
        AppHarness.waitUntil("ring timer and heartbeat to start", () -> workers[0] >= 2);
        tick(1);
        RoomInfo info = VideoRoomManager.ins().getRoomInfo();
        trtc("/trtc/enter", info.getStream_group_id(), bob.getUid());
        http("/room/heartbeat", bob, "room_id", info.getRoom_id());
        AppHarness.waitUntil("the call to connect", () -> room.findViewById(R.id.rlVideoCall).getVisibility() == View.GONE);
        return room;
    }

    /** 60 钻 for the user: a recharge order the test marks paid. */
    private static void buyDiamonds(AnchorEntity who) {
        http("/pay/alipay/app", who, "item_id", 1, "type", 0, "star_uid", 0);
        PaidOrders.payLast(AppHarness.server(), who.getUid());
    }

    /** What Bob's side last heard about Ann's camera ("1" on, "0" off). */
    private String lastCameraState(long roomId, AnchorEntity who) {
        String state = null;
        for (JsonElement e : trtc("/trtc/events", (int) roomId, bob.getUid()).getAsJsonObject("data").getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("cmdId").getAsInt() == -1 && ev.get("uid").getAsString().equals(String.valueOf(who.getUid()))) {
                state = ev.get("data").getAsString();
            }
        }
        return state;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object screen, int id) {
        View root = screen instanceof View ? (View) screen : ((android.app.Activity) screen).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppHarness.texts(d.getWindow().getDecorView()).toString();
    }

    /** The view showing the text, or the nearest parent that takes the tap. */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            View t = v;
            while (!t.hasOnClickListeners() && t.getParent() instanceof View) {
                t = (View) t.getParent();
            }
            return t.hasOnClickListeners() ? t : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static SeekBar findSeekBar(View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar s = findSeekBar(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject account(AnchorEntity who) {
        return http("/user/get_account", who).getAsJsonObject("data").getAsJsonObject("account_info");
    }
}
