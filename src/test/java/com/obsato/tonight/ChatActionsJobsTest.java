package com.obsato.tonight;

import static com.obsato.tonight.AppHarness.texts;
import static com.obsato.tonight.AppHarness.waitUntil;
import static com.obsato.tonight.ChatJobsTest.as;
import static com.obsato.tonight.ChatJobsTest.call;
import static com.obsato.tonight.ChatJobsTest.field;
import static com.obsato.tonight.ChatJobsTest.peer;
import static com.obsato.tonight.ChatJobsTest.poll;
import static com.obsato.tonight.ChatJobsTest.startMain;
import static com.obsato.tonight.ChatJobsTest.started;
import static com.obsato.tonight.ChatJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.tonight.ChatJobsTest.Peer;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.activity.ReportActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.ui.chat.PersonalChatFragment;
import com.obsato.tonight.view.dialog.AdvertisingDialog;
import com.obsato.tonight.view.dialog.GiftDialog;
import com.obsato.tonight.view.dialog.MessageDateDialog;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import standin.server.PaidOrders;
import standin.server.StandInServer;

/**
 * What ChatJobsTest leaves: the chat's own events (gift with its 402 reward-video offer,
 * recharge, report, date → call) and the conversation list's system and customer-service entries.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsJobsTest {
    private StandInServer server;
    private AnchorEntity me;
    private Peer bob;

    @Before
    public void setUp() {
        server = AppHarness.server();
        TIMManager.getInstance().logout(null);
        UserManager.clearUserEntity();
        me = AppHarness.signIn("Ann", 2);
        bob = peer("Bob", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * From a chat: 礼物 opens the gift dialog for the chat partner; with no diamonds the send
     * is refused (402) and a reward video is offered, which gives 8; still short, the offer's
     * recharge button opens the recharge screen for this partner; once paid, the rose is sent.
     */
    @Test
    public void giftFromAChat_402OffersRewardVideoThenRecharge() {
        ChatPanel chat = openChat(bob);
        click(find(chat, "礼物"));
        GiftDialog gifts = giftDialog();
        AdvertisingDialog offer = sendRefused(gifts);
        assertTrue(texts(offer.getWindow().getDecorView()).contains("余额不足，观看完视频即可获得8钻。"));
        click(offer.findViewById(R.id.btn_confirms));
        waitUntil("the reward", () -> coins() == 8);

        click(sendRefused(gifts).findViewById(R.id.btn_confirm));
        Intent recharge = started(RechargeActivity.class);
        assertEquals(bob.uid, recharge.getIntExtra("star_uid", -1));
        assertEquals(0, recharge.getIntExtra("type", -1));

        asMe("/pay/alipay/app?item_id=1&type=0&star_uid=" + bob.uid);
        PaidOrders.payLast(server, me.getUid());
        click(gifts.findViewById(R.id.tvGiftSend));
        waitUntil("the rose sent", () -> !gifts.isShowing());
        assertEquals(58, coins());
        JsonObject rank = as(bob, "/gift/amountRank?target_uid=" + bob.uid, null).getAsJsonObject("data");
        assertEquals(10, rank.getAsJsonArray("rank").get(0).getAsJsonObject().get("coin_amount").getAsInt());
    }

    /** The chat's 充值 opens the recharge screen; 举报 asks for a reason, then reports (locally). */
    @Test
    public void reportAndRechargeFromAChat() {
        ChatPanel chat = openChat(bob);
        click(find(chat, "充值"));
        started(RechargeActivity.class);
        click(find(chat, "举报"));
        ReportActivity report = AppHarness.awaitAndLaunch(ReportActivity.class);
        click(report.findViewById(R.id.btnReport));
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) report.findViewById(R.id.rgReason)).check(R.id.rbReason2);
        click(report.findViewById(R.id.btnReport));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    /** 视频约会 in a chat offers video or voice with the partner; video (the new-user voucher pays) rings him. */
    @Test
    public void dateFromAChatCallsThePartner() {
        openChat(bob);
        MessageDateDialog date = dateDialog();
        assertTrue(texts(date.getWindow().getDecorView()).toString(), texts(date.getWindow().getDecorView()).contains("约 Bob"));
        click(find(date.getWindow().getDecorView(), "视频聊天（50钻/分钟）"));
        RoomInfo room = (RoomInfo) started(VideoRoomActivity.class).getSerializableExtra(VideoRoomActivity.KEY_ROOM_INFO);
        assertEquals(bob.uid, room.getTarget_uid());
        assertEquals(1, room.getRoom_type());
    }

    /**
     * The date's balance rule: without voucher or diamonds the chat offers a reward video instead of
     * calling; the video gives 8; after three videos a day the offer only says so.
     */
    @Test
    public void dateWithoutDiamonds_offersRewardVideo_threeADay() {
        long id = asMe("/room/create?target_uid=" + bob.uid + "&type=1").getAsJsonObject("data")
                .getAsJsonObject("room_info").get("room_id").getAsLong();
        as(bob, "/room/heartbeat?room_id=" + id, null); // the voucher pays this call's minute
        asMe("/room/close?room_id=" + id);
        openChat(bob);
        click(find(dateDialog().getWindow().getDecorView(), "语音聊天（30钻/分钟）"));
        waitUntil("the reward video offer", () -> ShadowDialog.getLatestDialog() instanceof AdvertisingDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.btn_confirms));
        waitUntil("the reward", () -> coins() == 8);
        assertFalse(offer.isShowing());
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals("no screen but the location request", null, i.getComponent());
        }

        asMe("/user/account/advertGift");
        asMe("/user/account/advertGift");
        click(find(dateDialog().getWindow().getDecorView(), "语音聊天（30钻/分钟）"));
        waitUntil("the second offer", () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof AdvertisingDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirms));
        waitUntil("the daily limit toast", () -> "已超过当日免费获取最大次数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, coins());
    }

    /** 视频约会 tapped before the partner's profile is in: the date dialog opens once it has loaded. */
    @Test
    public void dateTappedBeforeTheProfileLoads() {
        ChatActivity.startC2CChat(startMain(), String.valueOf(bob.uid));
        TestScheduler slowNetwork = new TestScheduler(); // the app's requests wait until it is run
        RxJavaHooks.setOnIOScheduler(s -> slowNetwork);
        try {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(ChatActivity.class)).setup().get();
            find(panel(chat), "视频约会").performClick();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        slowNetwork.triggerActions();
        waitUntil("the date dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDateDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("约 Bob"));
    }

    /** 赠送 tapped before the gift list has arrived is ignored: no crash, the dialog stays open. */
    @Test
    public void giftSendTappedBeforeTheListArrives() {
        find(openChat(bob), "礼物").performClick();
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        click(gifts.findViewById(R.id.tvGiftSend));
        assertTrue(gifts.isShowing());
    }

    /**
     * The system-message and customer-service accounts (from the global config) show as
     * header entries with their unread count, not as rows; each opens its chat, and the user can
     * write to customer service.
     */
    @Test
    public void systemAndCustomerServiceEntries() {
        MainActivity main = startMain();
        JsonObject su = call("/config/app/global", null).getAsJsonObject("data").getAsJsonObject("config").getAsJsonObject("system_user");
        Peer notice = new Peer();
        notice.uid = su.get("notice_uid").getAsInt();
        Peer service = new Peer();
        service.uid = su.get("cs_uid").getAsInt();
        text(notice, me.getUid(), "welcome to tonight");
        text(bob, me.getUid(), "hi Ann");
        main.findViewById(R.id.tabMessage).performClick();
        View tab = main.getWindow().getDecorView();
        waitUntil("the system entry's unread count", () -> find(tab, "系统消息 (1)") != null && texts(tab).toString().contains("hi Ann"));
        // The rows alone: a new-message banner over the tab may name the notice account.
        View rows = main.findViewById(R.id.session_panel);
        assertFalse(texts(rows).toString(), texts(rows).toString().contains("welcome"));

        click(find(tab, "系统消息 (1)"));
        ChatActivity sys = AppHarness.awaitAndLaunch(ChatActivity.class);
        assertEquals(String.valueOf(notice.uid), sys.getPeerId());
        ChatPanel sp = panel(sys);
        waitUntil("the system message", () -> texts(sp).toString().contains("welcome to tonight"));

        click(find(tab, "在线客服"));
        ChatActivity cs = AppHarness.awaitAndLaunch(ChatActivity.class);
        assertEquals(String.valueOf(service.uid), cs.getPeerId());
        ChatPanel cp = panel(cs);
        cp.getInputGroup().getInputText().setText("how do I recharge");
        click(cp.getInputGroup().getSendButton());
        waitUntil("customer service gets it", () -> poll(service).toString().contains("how do I recharge"));
    }

    // ---- helpers ----

    /** The chat with a peer, opened as the conversation list opens it, once the peer's profile is in. */
    private ChatPanel openChat(Peer p) {
        ChatActivity.startC2CChat(startMain(), String.valueOf(p.uid));
        ChatActivity chat = AppHarness.awaitAndLaunch(ChatActivity.class);
        waitUntil("the partner's profile", () -> field(chat, "mAnchorEntity") != null);
        return panel(chat);
    }

    private static ChatPanel panel(ChatActivity chat) {
        return ((PersonalChatFragment) chat.getSupportFragmentManager().getFragments().get(0)).getChatPanel();
    }

    /** Taps 视频约会 in the open chat. */
    private static MessageDateDialog dateDialog() {
        ChatPanel chat = (ChatPanel) com.tencent.qcloud.uikit.business.xbext.XBExtManager.getInstance().getmInputGroup().getParent();
        click(find(chat, "视频约会"));
        waitUntil("the date dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDateDialog) ShadowDialog.getLatestDialog();
    }

    private static GiftDialog giftDialog() {
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        RecyclerView rv = gifts.findViewById(R.id.rvGift);
        waitUntil("the gift list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return gifts;
    }

    /** Taps 赠送 and waits for the offer a refused gift brings. */
    private static AdvertisingDialog sendRefused(GiftDialog gifts) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(gifts.findViewById(R.id.tvGiftSend));
        waitUntil("the reward video offer", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AdvertisingDialog);
        return (AdvertisingDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text, or the nearest parent that takes the tap. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            View t = v;
            while (!t.hasOnClickListeners() && t.getParent() instanceof View) {
                t = (View) t.getParent();
            }
            return t.hasOnClickListeners() ? t : v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private int coins() {
        return asMe("/user/get_account").getAsJsonObject("data").getAsJsonObject("account_info").get("coin").getAsInt();
    }

    private JsonObject asMe(String path) {
        return call(path + (path.contains("?") ? "&" : "?") + "uid=" + me.getUid() + "&login_token=" + me.getLogin_token(), null);
    }

}
