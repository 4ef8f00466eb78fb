/*
 * Drives the wallet screens under Robolectric against the server from AppHarness: recharge, reward
 * videos, income and its exchange to diamonds, real-name check, withdrawal, tasks and invites.
 * setUp signs Ann in as me and clears the cached account, so fromMine can wait for the one the app
 * loads. Tests reach a screen through Splash, Main and the 我的 tab or open it directly, act with
 * click and tap, then read the server's account through post. Other users come from login and give
 * gifts through giftFrom. money values are in hundredths of a yuan, coin in diamonds.
 */
package com.obsato.tonight.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.IncomeActivity;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.RealAuthActivity;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.activity.ShareActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.ui.activity.TaskActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.activity.WithDrawalActivity;
import com.obsato.tonight.ui.activity.WithDrawalListActivity;
import com.obsato.tonight.ui.activity.WithDrawalRuleActivity;
import com.obsato.tonight.view.dialog.ShareDialog;
import com.prinetix.lib.network.Transformer;
import com.xgr.easypay.wxpay.PaidWXPay;
import com.xgr.easypay.wxpay.WXPay;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.PaidOrders;

/** The wallet, from Main → 我的, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Ann's uid, set in setUp; account() and the helpers act as this user.
     */
    private int me;

    @Before
    public void setUp() {
        AppHarness.server();
        UserManager.clearUserEntity();
        // A null account lets fromMine wait until the app has loaded a fresh one.
        UserManager.ins().setAccountInfo(null);
        me = AppHarness.signIn("Ann", 2).getUid();
        // ButterKnife's click debounce is static: a test that ended between a click and its re-enable leaves it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Drops any WXPay instance a test installed, such as the PaidWXPay of
        // rechargeBalanceMovesOnlyWhenPaid, so it does not carry into the next test.
        ReflectionHelpers.setStaticField(WXPay.class, "instance", null);
    }

    // ---- jobs ----

    @Test
    public void rechargeAnswersUnpaid() {
        RechargeActivity r = fromMine(R.id.llPurse, RechargeActivity.class);
        waitText(r, "300钻");
        // Nothing marks this order paid, so the recharge reports failure and the balance stays 0
        // on the server and on screen.
        tap(r.getWindow().getDecorView(), "300钻");
        click(r, R.id.btnRecharge);
        waitToast("充值失败");
        assertEquals(0, account().get("coin").getAsInt());
        assertEquals("0", ((TextView) r.findViewById(R.id.tvCoin)).getText().toString());
    }

    @Test
    public void rewardVideoGivesDiamonds() {
        RechargeActivity r = fromMine(R.id.llPurse, RechargeActivity.class);
        click(r, R.id.btnAdvertising);
        // One reward video gives 8 diamonds.
        AppHarness.waitUntil("ad reward", () -> account().get("coin").getAsInt() == 8);
    }

    @Test
    public void incomeFromAGiftReceived() {
        giftFrom("Bob", 1, 1, 1); // 10 钻 received: half of 1 元 as income
        IncomeActivity income = fromMine(R.id.llMoney, IncomeActivity.class);
        waitText(income, "0.50");
        assertTrue(AppHarness.texts(income.getWindow().getDecorView()).contains("0.00元"));
    }

    @Test
    public void exchangeIncomeToDiamonds() {
        giftFrom("Bob", 1, 2, 1); // 20 钻 received: 1 元
        IncomeActivity income = fromMine(R.id.llMoney, IncomeActivity.class);
        waitText(income, "1.00");
        click(income, R.id.btnExchange);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.etAccountPoint)).setText("1");
        // Typing 1 yuan shows the rate of 10 diamonds before anything is sent.
        assertTrue(AppHarness.texts(dialog).contains("=10钻"));
        click(dialog, R.id.btnExchange);
        // Exchanging 1 yuan moves it to 10 diamonds: afterwards income is 0.00, coin 10 and money
        // 0.
        AppHarness.waitUntil("exchange alert", () -> dialogText().contains("从系统中兑换了10钻石"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        waitText(income, "0.00");
        JsonObject acc = account();
        assertEquals(10, acc.get("coin").getAsInt());
        assertEquals(0, acc.get("money").getAsInt());
    }

    @Test
    public void realNameCheckOpensWithdrawal() {
        IncomeActivity income = fromMine(R.id.llMoney, IncomeActivity.class);
        waitText(income, "0.00元"); // the layout's own 0.00 shows before the account arrives
        click(income, R.id.btnWithdrawal);
        // Without a real-name check the withdrawal button opens RealAuthActivity, which shows its
        // notice dialog first.
        RealAuthActivity auth = AppHarness.awaitAndLaunch(RealAuthActivity.class);
        assertTrue(dialogText().contains("实名认证"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        String phone = AppHarness.newPhone();
        fillRealAuth(auth, "张三", "110101199001011234", phone);
        click(auth, R.id.btn_send_verif);
        // The code goes to the phone on the server's side; smsCode reads it back for the form.
        waitToast("发送成功");
        ((EditText) auth.findViewById(R.id.etVerifyCode)).setText(AppHarness.server().smsCode(phone));
        click(auth, R.id.btnWithdrawal);
        waitToast("提交审核成功");
        // A passed check moves on to the withdrawal screen and sets real_auth to 1.
        AppHarness.awaitAndLaunch(WithDrawalActivity.class);
        assertEquals(1, account().get("real_auth").getAsInt());
    }

    @Test
    public void withdrawalApplied() {
        realAuthAndIncome();
        IncomeActivity income = fromMine(R.id.llMoney, IncomeActivity.class);
        // 2 × 520 diamonds from realAuthAndIncome give 52.00 of income.
        waitText(income, "52.00");
        click(income, R.id.btnWithdrawal);
        WithDrawalActivity w = AppHarness.awaitAndLaunch(WithDrawalActivity.class);
        // The withdrawal screen shows the Alipay account stored by the check.
        waitText(w, "支付宝账号（ann@example.com）");
        click(w, R.id.tvRule);
        AppHarness.awaitAndLaunch(WithDrawalRuleActivity.class);
        tap(w.getWindow().getDecorView(), "50");
        click(w, R.id.btnWithdrawal);
        // A notice dialog must be acknowledged before the request goes out.
        assertTrue(dialogText().contains("云账户"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我已知晓");
        AppHarness.waitUntil("success dialog", () -> dialogText().contains("申请成功，等待处理..."));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the success dialog closes the screen.
        assertTrue(w.isFinishing());
        JsonObject acc = account();
        // 5000 now pending and 200 left: 5200 less the 50 yuan withdrawn.
        assertEquals(200, acc.get("money").getAsInt());
        assertEquals(5000, acc.get("money_cashing").getAsInt());
    }

    @Test
    public void withdrawalRecords() {
        realAuthAndIncome();
        // A withdrawal applied straight to the server, so a record exists before the screen opens;
        // income then shows 5200 − 5000 = 2.00.
        post("/user/cash/apply", me, UserManager.ins().getLoginToken(), "money", "5000");
        IncomeActivity income = fromMine(R.id.llMoney, IncomeActivity.class);
        waitText(income, "2.00");
        tap(income.getWindow().getDecorView(), "提现记录");
        WithDrawalListActivity list = AppHarness.awaitAndLaunch(WithDrawalListActivity.class);
        waitText(list, "50.00元");
        // The new record is still pending.
        assertTrue(AppHarness.texts(list.getWindow().getDecorView()).contains("处理中"));
    }

    @Test
    public void taskRewardClaimed() {
        TaskActivity t = fromMine(R.id.llTask, TaskActivity.class);
        waitText(t, "每日签到");
        View day = t.findViewById(R.id.lvDay);
        // Taps the 领取 button inside the sign-in row only.
        tap(row(day, "每日签到"), "领取");
        waitText(t, "我的现金：0.10元");
        assertTrue(AppHarness.texts(row(day, "每日签到")).contains("已领取"));
        // The sign-in reward of 0.10 yuan is stored as 10.
        assertEquals(10, account().get("money").getAsInt());
    }

    @Test
    public void invitesAndShare() {
        // Cat signs up with my uid as suid, which gives me one invite.
        login("Cat", String.valueOf(me)); // signs up from my invite link
        ShareActivity s = fromMine(R.id.llShare, ShareActivity.class);
        // The invite screen shows my uid.
        waitText(s, String.valueOf(me));
        click(s, R.id.ivInviteTitle);
        waitText(s, "Cat");
        // Storage permission is granted up front so saving the image can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(s, R.id.btnInvite);
        AppHarness.waitUntil("share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The shot of the invite view has a URL by the time the share sheet is up.
        assertFalse(s.getViewShotUrl().isEmpty());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片到相册");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) s.findViewById(R.id.tvShareCount)).getText().toString());
    }

    /** Right after start, the home invite icon opens the invite screen with the server's count and income. */
    @Test
    public void homeInviteIconRightAfterStart() {
        login("Cat", String.valueOf(me));
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        // Waits for the account the app loads on start; the invite count and income shown come
        // from the server.
        AppHarness.waitUntil("account loaded", () -> UserManager.ins().getAccountInfo() != null);
        click(main, R.id.invite_main);
        ShareActivity s = AppHarness.awaitAndLaunch(ShareActivity.class);
        assertEquals("1", ((TextView) s.findViewById(R.id.tvShareCount)).getText().toString());
        assertEquals("0.00", ((TextView) s.findViewById(R.id.tvShareMoney)).getText().toString());
    }

    // ---- rules ----

    /** Unpaid (Alipay here) leaves the balance as it was; a payment the test marks paid raises it. */
    @Test
    public void rechargeBalanceMovesOnlyWhenPaid() {
        RechargeActivity r = fromMine(R.id.llPurse, RechargeActivity.class);
        waitText(r, "60钻");
        // Alipay is chosen and nothing pays the order, so the balance stays 0.
        click(r, R.id.llAliPay);
        click(r, R.id.btnRecharge);
        waitToast("充值失败");
        assertEquals(0, account().get("coin").getAsInt());
        // Installed as WXPay's instance, PaidWXPay marks my latest order paid on the server, so
        // the next WeChat recharge succeeds.
        ReflectionHelpers.setStaticField(WXPay.class, "instance",
                new PaidWXPay("YOUR_WECHAT_APP_ID", () -> PaidOrders.payLast(AppHarness.server(), me)));
        click(r, R.id.llWxPay);
        click(r, R.id.btnRecharge);
        waitToast("充值成功");
        // The 60钻 item raises the balance to 60.
        AppHarness.waitUntil("new balance", () -> "60".equals(((TextView) r.findViewById(R.id.tvCoin)).getText().toString()));
        assertEquals(60, account().get("coin").getAsInt());
    }

    /** The free-diamond offer (gift dialog, too few diamonds) stops after 3 videos a day. */
    @Test
    public void rewardVideoLimitedToThreeADay() {
        for (int i = 0; i < 3; i++) {
            // Three ad rewards straight to the server: coin becomes 3 × 8 = 24 and the day's limit
            // is reached.
            post("/user/account/advertGift", me, UserManager.ins().getLoginToken());
        }
        AnchorEntity star = new AnchorEntity();
        // The profile is opened for Dan with an AnchorEntity that holds only his uid.
        star.setUid(login("Dan", null).get("uid").getAsInt());
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra(UserDetailActivity.KEY_USER, star)).setup().get();
        click(profile, R.id.tvGift);
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHarness.waitUntil("gift list", () -> find(gifts, "香吻") != null);
        tap(gifts, "香吻");
        click(gifts, R.id.tvGiftSend);
        // 24 diamonds are too few for 香吻, so sending it brings the ad offer.
        AppHarness.waitUntil("ad offer", () -> dialogText().contains("余额不足，观看完视频即可获得8钻。"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_confirms);
        // The fourth video is refused and coin stays at 24.
        waitToast("已超过当日免费获取最大次数");
        assertEquals(24, account().get("coin").getAsInt());
    }

    /** A reward video watched past the day's limit tells the user why no diamonds came. */
    @Test
    public void rewardVideoPastDailyLimitSaysSo() {
        for (int i = 0; i < 3; i++) {
            post("/user/account/advertGift", me, UserManager.ins().getLoginToken());
        }
        RechargeActivity r = fromMine(R.id.llPurse, RechargeActivity.class);
        click(r, R.id.btnAdvertising);
        // The same limit, reached through the recharge screen's ad button.
        waitToast("今日奖励次数已用完");
        assertEquals(24, account().get("coin").getAsInt());
    }

    /** An exchange above the income is refused in the dialog, and nothing is exchanged. */
    @Test
    public void exchangeAboveIncomeRefused() {
        giftFrom("Bob", 1, 1, 1); // 0.50 元
        // 10 diamonds received give 0.50 of income.
        View dialog = exchangeDialog("0.50");
        ((EditText) dialog.findViewById(R.id.etAccountPoint)).setText("1");
        // 1 yuan is above 0.50, so it is refused as it is typed: a toast, and no rate shown.
        assertEquals("金额不足，无法兑换", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHarness.texts(dialog).contains("=10钻"));
        click(dialog, R.id.btnExchange);
        // With the amount refused, the exchange button asks for an amount and the account keeps
        // coin 0 and money 50.
        waitToast("请输入兑换数量");
        JsonObject acc = account();
        assertEquals(0, acc.get("coin").getAsInt());
        assertEquals(50, acc.get("money").getAsInt());
    }

    /** An amount changed to one above the income is refused too: the amount typed before is not exchanged. */
    @Test
    public void exchangeChangedToAboveIncomeRefused() {
        giftFrom("Bob", 1, 2, 1); // 1 元
        View dialog = exchangeDialog("1.00");
        ((EditText) dialog.findViewById(R.id.etAccountPoint)).setText("1");
        ((EditText) dialog.findViewById(R.id.etAccountPoint)).setText("2");
        // 1 was valid, then 2 exceeds the 1 yuan income; the refused 2 must not fall back to the 1
        // typed before, so money stays 100.
        click(dialog, R.id.btnExchange);
        waitToast("请输入兑换数量");
        assertEquals(100, account().get("money").getAsInt());
    }

    /** The income screen's exchange dialog, once the screen shows the given income. */
    private View exchangeDialog(String income) {
        IncomeActivity screen = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        waitText(screen, income);
        click(screen, R.id.btnExchange);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A withdrawal while one is pending is refused on the screen; none is sent. */
    @Test
    public void withdrawalRefusedWhilePending() {
        realAuthAndIncome();
        // A 50 yuan withdrawal is pending before the screen opens.
        post("/user/cash/apply", me, UserManager.ins().getLoginToken(), "money", "5000");
        WithDrawalActivity w = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        waitText(w, "支付宝账号（ann@example.com）");
        tap(w.getWindow().getDecorView(), "50");
        click(w, R.id.btnWithdrawal);
        // Refused on the screen at once, with no notice dialog; the account keeps 5000 pending and
        // 200 left.
        assertEquals("您有提现正在处理中", ShadowToast.getTextOfLatestToast());
        assertEquals("", dialogText());
        JsonObject acc = account();
        assertEquals(5000, acc.get("money_cashing").getAsInt());
        assertEquals(200, acc.get("money").getAsInt());
    }

    /** The form refuses an ID number that is not 18 characters, and a code never requested. */
    @Test
    public void realNameFormRefusals() {
        RealAuthActivity auth = Robolectric.buildActivity(RealAuthActivity.class).setup().get();
        // 17 digits, one short of 18.
        fillRealAuth(auth, "张三", "11010119900101123", AppHarness.newPhone());
        ((EditText) auth.findViewById(R.id.etVerifyCode)).setText("123456");
        click(auth, R.id.btnWithdrawal);
        // The ID length is checked before the code.
        assertEquals("仔细检查身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.etID)).setText("110101199001011234");
        click(auth, R.id.btnWithdrawal);
        // A code typed without a send request is refused; the form stays open and real_auth stays
        // 0.
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        assertEquals(0, account().get("real_auth").getAsInt());
    }

    /** Alipay refused for want of a code, then bank card chosen: only the card number reaches the server. */
    @Test
    public void realNameByBankCardAfterAlipayAttemptSendsOnlyTheCard() {
        RealAuthActivity auth = Robolectric.buildActivity(RealAuthActivity.class).setup().get();
        String phone = AppHarness.newPhone();
        fillRealAuth(auth, "张三", "110101199001011234", phone);
        ((EditText) auth.findViewById(R.id.etVerifyCode)).setText("123456");
        click(auth, R.id.btnWithdrawal);
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());
        // Switches to bank card; the Alipay account typed by fillRealAuth stays in its field.
        click(auth, R.id.rb_yhk);
        ((EditText) auth.findViewById(R.id.etYhk)).setText("6222020200112233445");
        click(auth, R.id.btn_send_verif);
        waitToast("发送成功");
        ((EditText) auth.findViewById(R.id.etVerifyCode)).setText(AppHarness.server().smsCode(phone));
        click(auth, R.id.btnWithdrawal);
        AppHarness.waitUntil("real name verified", () -> account().get("real_auth").getAsInt() == 1);
        JsonObject conf = post("/user/cash/conf", me, UserManager.ins().getLoginToken());
        // The Alipay account is stored empty; only the card number is kept.
        assertEquals("", conf.get("alipay_account").getAsString());
        assertEquals("6222020200112233445", conf.get("bank_no").getAsString());
    }

    /** A task reward is paid once: claiming again changes nothing; an unfinished task cannot be claimed. */
    @Test
    public void taskRewardPaidOnce() {
        TaskActivity t = fromMine(R.id.llTask, TaskActivity.class);
        waitText(t, "每日签到");
        View day = t.findViewById(R.id.lvDay);
        tap(row(day, "每日签到"), "领取");
        waitText(t, "我的现金：0.10元");
        // Tapping 已领取 again pays nothing more.
        tap(row(day, "每日签到"), "已领取");
        // An unfinished task's 待完成 button pays nothing either.
        tap(row(day, "每日送礼"), "待完成");
        AppHarness.waitUntil("replies", () -> true);
        // Money stays at the single reward of 10.
        assertEquals(10, account().get("money").getAsInt());
        assertTrue(AppHarness.texts(t.getWindow().getDecorView()).contains("我的现金：0.10元"));
    }

    // ---- helpers ----

    /** Splash → Main → 我的 tab, then a tap on a row of MineFragment; returns the screen it opens. */
    private static <T extends Activity> T fromMine(int row, Class<T> screen) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        click(main, R.id.tabMine);
        // setUp cleared the account, so this waits for the one Main loads.
        AppHarness.waitUntil("mine balance", () -> UserManager.ins().getAccountInfo() != null);
        main.findViewById(row).performClick();
        return AppHarness.awaitAndLaunch(screen);
    }

    /** A tap on a view of the screen (or a dialog), then the main looper runs as between two taps. */
    private static void click(Object screen, int id) {
        // A dialog is passed as its decor view, an activity by its window's decor view.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        root.findViewById(id).performClick();
        AppHarness.waitUntil("idle", () -> true);
    }

    private static void fillRealAuth(Activity a, String name, String id, String phone) {
        ((EditText) a.findViewById(R.id.etNick)).setText(name);
        ((EditText) a.findViewById(R.id.etID)).setText(id);
        ((EditText) a.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) a.findViewById(R.id.etAlipay)).setText("ann@example.com");
    }

    /** Me verified through the app's own call, and 52 元 income from Bob's gifts (2 × 520 钻). */
    private void realAuthAndIncome() {
        String phone = AppHarness.newPhone();
        // The code is requested through the app's own service with type 3; its request id ties the
        // code to the check below.
        String req = Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phone, 3))
                .compose(Transformer.serverTransformer()).toBlocking().first().getRequest_id();
        Api.sDefaultService.realAuth(HttpParams.getRealAuthParams(me, "张三", "110101199001011234", phone,
                "ann@example.com", req, AppHarness.server().smsCode(phone), null, null, null))
                .compose(Transformer.serverTransformer()).toBlocking().first();
        // Item 4 buys the diamonds for two of gift 4 at 520 each: 1040 diamonds received, 52 yuan
        // of income.
        giftFrom("Bob", 4, 4, 2);
    }

    /** Another user pays for a recharge item (paid by the test) and gives me gifts. */
    private void giftFrom(String nick, int item, int gift, int count) {
        JsonObject other = login(nick, null);
        int uid = other.get("uid").getAsInt();
        String token = other.get("login_token").getAsString();
        // Buys a recharge item by Alipay; the order stays unpaid until the next line, which gives
        // the user diamonds to spend.
        post("/pay/alipay/app", uid, token, "item_id", String.valueOf(item), "type", "0", "star_uid", "0");
        PaidOrders.payLast(AppHarness.server(), uid);
        // That user gives count of the gift to me, outside any room.
        post("/gift/giving", uid, token, "uid", String.valueOf(uid), "target_uid", String.valueOf(me),
                "room_id", "0", "gift_id", String.valueOf(gift), "count", String.valueOf(count), "type", "0");
    }

    /** A second user logging in by phone (optionally from my invite link: suid). */
    private static JsonObject login(String nick, String suid) {
        String phone = AppHarness.newPhone();
        // uid 0 with a null token sends no credentials in the query string.
        String req = post("/phoneCode/send", 0, null, "phone", phone, "type", "2").get("request_id").getAsString();
        JsonObject u = post("/user/login/phone", 0, null, "phone", phone, "request_id", req,
                "code", AppHarness.server().smsCode(phone), "suid", suid == null ? "" : suid);
        post("/user/update_with_info", u.get("uid").getAsInt(), u.get("login_token").getAsString(),
                "nick", nick, "sex", "1", "birthday", "1990-01-01");
        return u;
    }

    /** A form POST to the stand-in server as that user; returns data, fails on a non-zero code. */
    private static JsonObject post(String path, int uid, String token, String... kv) {
        try {
            // Credentials go in the query string only when a token is given.
            String q = token == null ? "" : "?uid=" + uid + "&login_token=" + token;
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path + q).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            // kv holds key, value pairs in turn; values are URL-encoded, keys are sent as written.
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any code but 0 fails the test, naming the path and the whole reply.
            assertEquals(path + ": " + reply, 0, reply.get("code").getAsInt());
            // A reply whose data is not an object gives an empty JsonObject.
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        } catch (java.io.IOException e) {
            // Network errors fail the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** My account as the server holds it now. */
    private JsonObject account() {
        return post("/user/get_account", me, UserManager.ins().getLoginToken()).getAsJsonObject("account_info");
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // "" when no dialog was shown or the latest is closed; texts are joined with | so
        // contains() can match inside any one text.
        return d == null || !d.isShowing() ? "" : String.join("|", AppHarness.texts(d.getWindow().getDecorView()));
    }

    private static void waitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with this text does not count.
        AppHarness.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitText(Activity a, String text) {
        AppHarness.waitUntil("text " + text, () -> AppHarness.texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Taps the view showing that text, through its nearest clickable ancestor. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + AppHarness.texts(root), v);
        // Climbs to the nearest ancestor with a click listener; if none, the topmost View reached
        // is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.waitUntil("idle", () -> true);
    }

    /** The child of a list whose texts contain that text. */
    private static View row(View list, String text) {
        ViewGroup g = (ViewGroup) list;
        // Only direct children of the list count as rows.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (find(g.getChildAt(i), text) != null) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View find(View v, String text) {
        // Invisible and gone views, with everything under them, are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; depth-first, the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
