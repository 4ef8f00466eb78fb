/*
 * Drives the app under Robolectric against a shared test server to check how people are browsed,
 * searched, profiled, followed, ranked, gifted and announced. Other users are created and act only
 * through the server's HTTP API, using the `http` helper with their own uid and token, so the
 * server holds the state the screens read. The signed-in user is driven through the UI instead:
 * `startMain` signs in and opens the home screen, and `find`, `tap`, `waitText` and `fragment`
 * walk view and fragment trees. Each test first builds its server-side data, then starts the home
 * screen and waits for screens to show that data.
 */
package com.obsato.tonight.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.RankActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.ui.fragment.AnchorListFragment;
import com.obsato.tonight.ui.fragment.RankListFragment;
import com.obsato.tonight.ui.activity.CouponActivity;
import com.obsato.tonight.ui.activity.GiftActivity;
import com.obsato.tonight.ui.activity.IntimacyActivity;
import com.obsato.tonight.ui.activity.RelationUserActivity;
import com.obsato.tonight.ui.activity.SearchActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import android.Manifest;
import android.widget.EditText;
import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import standin.server.Ledgers;

/** Browse, search and view people, follow, relations, rankings, gifts, coupons, notices. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {
    /**
     * Counter appended to every nick so that users made in one run get distinct names. The
     * pre-increment in `other` means no two calls share a suffix, and the `nanoTime` seed varies
     * the starting point between runs.
     */
    private static int seq = (int) (System.nanoTime() % 9000);

    /** Another user of the same server, driven through its HTTP API as that user's app would. */
    static final class Other {
        /**
         * Server-side id, read from the phone-login response.
         */
        int uid;
        /**
         * Login token from the same response; `call` sends it with every request.
         */
        String token;
        /**
         * The nick with the `seq` suffix, which tests search for on screen.
         */
        String nick;

        /**
         * `kv` holds alternating names and values for the form body, so it needs an even length.
         */
        JsonObject call(String path, String... kv) {
            return http(path, "uid=" + uid + "&login_token=" + token, kv);
        }
    }

    /**
     * Every call must answer with code 0 and returns the response's `data` object. Any
     * `IOException`, including the one `getInputStream` throws for an HTTP error status, becomes
     * an `AssertionError`, so a failed call fails the test.
     */
    static JsonObject http(String path, String query, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path + "?" + query).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Only the values are URL-encoded, so keys must already be plain form names; the
                // first pair gets no leading `&`.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The `\A` delimiter makes `next()` return the whole response body as a single token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject o = new JsonParser().parse(s.next()).getAsJsonObject();
                // The failure message carries the path and the full response, so a rejected call
                // shows what the server said.
                assertEquals(path + " " + o, 0, o.get("code").getAsInt());
                return o.getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A signed-up user (phone login, then profile) with extra profile fields. */
    static Other other(String nick, int gender, String... fields) {
        String phone = AppHarness.newPhone();
        // Asks the server to send a code to a fresh phone number and keeps the `request_id`, which
        // the login must echo back.
        String rid = http("/phoneCode/send", "", "phone", phone, "type", "2").get("request_id").getAsString();
        // Instead of receiving an SMS, the code is read back from the test server.
        JsonObject login = http("/user/login/phone", "", "phone", phone, "request_id", rid, "code", AppHarness.server().smsCode(phone));
        Other o = new Other();
        o.uid = login.get("uid").getAsInt();
        o.token = login.get("login_token").getAsString();
        o.nick = nick + (++seq);
        // The six fixed slots hold nick, gender and birthday, and the caller's pairs follow from
        // index 6. `anchor`, for example, passes 10 strings, giving a 16-entry array.
        String[] kv = new String[fields.length + 6];
        kv[0] = "nick"; kv[1] = o.nick; kv[2] = "gender"; kv[3] = String.valueOf(gender);
        kv[4] = "birthday"; kv[5] = "1998/03/25";
        System.arraycopy(fields, 0, kv, 6, fields.length);
        o.call("/user/update_with_info", kv);
        return o;
    }

    /** An anchor (approved star) with a city and a position. */
    static Other anchor(String nick, String city, String lat, String lng) {
        // Empty `lat`/`lng`, as some tests pass, are still sent as fields.
        Other o = other(nick, 2, "city", city, "lat", lat, "lng", lng, "constellation", "白羊座", "signature", "hi");
        // The apply call sends a wechat id built from the unique nick.
        o.call("/user/star/apply", "wechat", "wx_" + o.nick);
        return o;
    }

    /** The giver earns 16 diamonds from two reward videos and sends the star a rose. */
    static void giveRose(Other giver, Other star) {
        giver.call("/user/account/advertGift");
        giver.call("/user/account/advertGift");
        // Gift id 1 is the rose; the ranking test's values imply it is worth 10 charm points for
        // the star and 10 wealth points for the giver.
        giver.call("/gift/giving", "target_uid", String.valueOf(star.uid), "gift_id", "1", "count", "1", "room_id", "0", "type", "0");
    }

    static void idle() {
        // Runs everything already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible TextView under root whose text is exactly text (or null). */
    static TextView find(View root, String text) {
        // An invisible or gone view hides its whole subtree, so text that is not visible is never
        // matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // `EditText` is skipped so text typed into a search field does not match the result rows.
        if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so "first" means the earliest match in that order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, then taps it (or its nearest clickable parent). */
    static void tap(View root, String text) {
        // The view is found again after the wait because the wait only checks existence.
        AppHarness.waitUntil("'" + text + "' shown", () -> find(root, text) != null);
        View v = find(root, text);
        // Text views in rows often have no listener of their own, so this climbs to the row that
        // handles the click. Some ancestor must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the work posted by the click, such as starting an activity or sending a request,
        // run before the caller continues.
        idle();
    }

    /**
     * Finds a floating notice whose receiver line equals `line`. It returns that text's
     * grandparent, the container that also holds the nick and avatar views. Matching on the view's
     * context ignores notice views that belong to another activity.
     */
    static View notice(View v, Activity owner, String line) {
        if (v.getId() == R.id.tvFloatReceiver && v.getContext() == owner && line.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent().getParent();
        }
        // The `instanceof` check in the loop condition makes a leaf view end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View n = notice(((ViewGroup) v).getChildAt(i), owner, line);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    static void waitText(View root, String text) {
        // The failure description lists the texts on screen at the moment of the check.
        AppHarness.waitUntil("'" + text + "' in " + AppHarness.texts(root), () -> AppHarness.texts(root).contains(text));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The signed-in user, at the given position, on the home screen. */
    static MainActivity startMain(String nick, String lat, String lng) {
        AppHarness.signIn(nick, 1);
        // `setLocation` takes longitude before latitude.
        UserManager.ins().setLocation("上海", lng, lat);
        // Home is not opened directly: the splash screen runs first and is awaited to launch
        // `MainActivity` itself.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.awaitAndLaunch(MainActivity.class);
    }

    @Before
    public void setUp() {
        // Clears the previous test's user, so each test signs in afresh through `startMain`.
        UserManager.clearUserEntity();
        AppHarness.server();
    }

    /** The shown fragment of that type (nested at any depth) that passes the check. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, java.util.function.Predicate<T> check) {
        // Breadth-first: `pop` takes from the head and child fragments go on the tail. A fragment
        // only qualifies once it has a view, so one that is not created or shown yet is passed
        // over.
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(a.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.pop();
            if (type.isInstance(f) && f.getView() != null && check.test(type.cast(f))) {
                return type.cast(f);
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no such " + type.getSimpleName());
    }

    public static View tab(FragmentActivity a, int type) {
        // Tests use type 1 as the recommend list, 2 as a list that includes anchors too, and 0 as
        // a list that stays empty with one anchor present.
        return fragment(a, AnchorListFragment.class, f -> f.getType() == type).getView();
    }

    /** The home tabs list anchors with status, voucher price and distance; the gender switch. */
    @Test
    public void browseAnchorsOnHomeTabs() {
        // Bob is about 0.07° north and 0.03° east of Ann, roughly 8 km apart, which is why his
        // card reads under 10 km.
        Other bob = anchor("Bob", "上海", "31.30", "121.50");
        MainActivity main = startMain("Ann", "31.23", "121.47");
        View recommend = tab(main, 1);
        waitText(recommend, bob.nick);
        List<String> t = AppHarness.texts(recommend);
        assertTrue(t.toString(), t.contains("在线") && t.contains("免费") && t.contains("1分钟") && t.contains("·上海 小于10km"));
        waitText(tab(main, 2), bob.nick);
        waitText(tab(main, 0), "暂无数据");
        // the gender switch names the gender a tap lists: 看男生 lists men only, then 看女生 women only
        Other max = other("Max", 1);
        tap(root(main), "看男生");
        waitText(recommend, max.nick);
        assertTrue(!AppHarness.texts(recommend).contains(bob.nick) && AppHarness.texts(root(main)).contains("看女生"));
        tap(root(main), "看女生");
        waitText(recommend, bob.nick);
        assertTrue(!AppHarness.texts(recommend).contains(max.nick) && AppHarness.texts(root(main)).contains("看男生"));
    }

    /** Search from home by nick, then open the profile. */
    @Test
    public void searchUsers() {
        Other bob = anchor("Sue", "杭州", "", "");
        MainActivity main = startMain("Ann", "", "");
        main.findViewById(R.id.ivSearch).performClick();
        SearchActivity search = AppHarness.awaitAndLaunch(SearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText(bob.nick);
        // Moves the main looper clock 600 ms forward so work delayed after the text change can run
        // before the results are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(root(search), bob.nick);
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        waitText(root(detail), "UID: " + bob.uid);
    }

    /** The profile of an anchor, opened from the home card. */
    static UserDetailActivity openProfile(MainActivity main, Other star) {
        // Tab 2 is used because it lists anchors regardless of the viewer's position.
        tap(tab(main, 2), star.nick);
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        waitText(root(detail), "UID: " + star.uid);
        return detail;
    }

    /** A call to the star that she refuses or accepts (action); the caller then hangs up. */
    static void ring(Other caller, Other star, String action) {
        // Each call gets a new room from the server; type 1 is used for every ring here.
        String room = caller.call("/room/create", "target_uid", String.valueOf(star.uid), "type", "1")
                .getAsJsonObject("room_info").get("room_id").getAsString();
        star.call(action, "room_id", room);
        caller.call("/room/close", "room_id", room);
    }

    /** A profile shows status, constellation, city, prices, fans, gifts, top fans and 接通率. */
    @Test
    public void viewProfile() {
        Other bob = anchor("Amy", "上海", "31.30", "121.50");
        Other giver = other("Gus", 1);
        giveRose(giver, bob);
        // One refused and one accepted call by two new callers, so the profile's 接通率 should read
        // 50%.
        ring(other("Cal", 1), bob, "/room/refuse");
        ring(other("Cal", 1), bob, "/room/accept");
        MainActivity main = startMain("Ann", "", "");
        View v = root(openProfile(main, bob));
        // The giver appearing means the gift data has loaded, so the remaining texts are checked
        // only after that.
        waitText(v, giver.nick);
        List<String> t = AppHarness.texts(v);
        for (String s : new String[]{bob.nick, "在线", "白羊座", "上海", "50钻/分钟", "30钻/分钟", " ･0粉丝", "关注", "*************", "50%"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
    }

    /** A profile that the system recreates (after rotation, say) shows the same star again. */
    @Test
    public void profileRecreated() {
        Other bob = anchor("Ivy", "上海", "", "");
        UserDetailActivity first = openProfile(startMain("Ann", "", ""), bob);
        // A second controller, built from the first profile's intent, is recreated to check that
        // the star comes back from the intent and saved state.
        ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class, first.getIntent()).setup();
        c.recreate();
        waitText(root(c.get()), "UID: " + bob.uid);
    }

    /** Follow and unfollow from the profile; label, fan count and the server follow. */
    @Test
    public void followAndUnfollowFromProfile() {
        Other bob = anchor("Fay", "上海", "", "");
        MainActivity main = startMain("Ann", "", "");
        View v = root(openProfile(main, bob));
        tap(v, "关注");
        // The label change shows the server's follow reply has been handled before the toast and
        // count are read.
        AppHarness.waitUntil("followed", () -> find(v, "已关注") != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHarness.texts(v).toString(), AppHarness.texts(v).contains(" ･1粉丝"));
        // The follow is also checked on the server through the star's own account.
        assertEquals(1, bob.call("/user/get_info").get("follower_count").getAsInt());
        tap(v, "已关注");
        AppHarness.waitUntil("unfollowed", () -> find(v, "关注") != null);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bob.call("/user/get_info").get("follower_count").getAsInt());
    }

    /** Mine → follows and fans lists; a row opens the profile. */
    @Test
    public void listFollowsAndFans() {
        Other bob = anchor("Kim", "上海", "", "");
        Other fan = other("Fan", 1);
        MainActivity main = startMain("Ann", "", "");
        String me = String.valueOf(UserManager.ins().getUid());
        fan.call("/user/follow/add", "target_uid", me);
        // The signed-in user follows Bob with the app's own uid and token, since that user is not
        // an `Other`.
        http("/user/follow/add", "uid=" + me + "&login_token=" + UserManager.ins().getLoginToken(), "target_uid", String.valueOf(bob.uid));
        main.findViewById(R.id.tabMine).performClick();
        // Lets the switch to the Mine tab finish before its follow and fans areas are clicked.
        idle();
        main.findViewById(R.id.followArea).performClick();
        RelationUserActivity follows = AppHarness.awaitAndLaunch(RelationUserActivity.class);
        waitText(root(follows), "我的关注");
        tap(root(follows), bob.nick);
        AppHarness.awaitAndLaunch(UserDetailActivity.class);
        // Clicks go back to the home activity's views even though other activities were launched
        // in between.
        main.findViewById(R.id.fansArea).performClick();
        RelationUserActivity fans = AppHarness.awaitAndLaunch(RelationUserActivity.class);
        waitText(root(fans), "我的粉丝");
        waitText(root(fans), fan.nick);
    }

    /** Rankings from the banner; charm and wealth podiums; week and month; follow from the podium. */
    @Test
    public void viewRankingsAndFollowFromPodium() {
        Other star = anchor("Ria", "上海", "", "");
        Other giver = other("Rex", 1);
        giveRose(giver, star);
        Other old = anchor("Ola", "上海", "", "");
        giveRose(other("Oz", 1), old);
        giveRose(other("Oy", 1), old);
        // Ola has 20 points, more than Ria's 10, but dated ten days back, so she counts in the
        // month ranking and not the week's.
        Ledgers.backdate(AppHarness.server(), old.uid, 10); // 20 charm points, received ten days ago
        MainActivity main = startMain("Ann", "", "");
        View recommend = tab(main, 1);
        // the banner wires its pages' taps when it first lays them out; tap while the rank page shows
        AppHarness.waitUntil("banner", () -> {
            // Advances the clock in small steps so the banner can lay out and auto-scroll back to
            // its first page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            BGABanner b = recommend.findViewById(R.id.banner);
            return b != null && b.getItemImageView(0).hasOnClickListeners() && b.getCurrentItem() == 0;
        });
        ((BGABanner) recommend.findViewById(R.id.banner)).getItemImageView(0).performClick();
        RankActivity rank = AppHarness.awaitAndLaunch(RankActivity.class);
        // Type 0 with rank "w" is the weekly charm list, type 1 with "m" the monthly wealth list,
        // and type 0 with "m" the monthly charm list.
        View charm = fragment(rank, RankListFragment.class, f -> f.getType() == 0 && f.getRankType().equals("w")).getView();
        View wealth = fragment(rank, RankListFragment.class, f -> f.getType() == 1 && f.getRankType().equals("m")).getView();
        View charmMonth = fragment(rank, RankListFragment.class, f -> f.getType() == 0 && f.getRankType().equals("m")).getView();
        waitText(charm, star.nick);
        waitText(wealth, giver.nick);
        waitText(charmMonth, old.nick);
        assertFalse(AppHarness.texts(charm).contains(old.nick)); // with the most points it would head the week's podium
        assertTrue(AppHarness.texts(charm).toString(), AppHarness.texts(charm).contains("魅力值10"));
        assertTrue(AppHarness.texts(wealth).toString(), AppHarness.texts(wealth).contains("消费值10"));
        // the star's follow button (FollowManager) hides once the follow is made
        View slot = find(charm, star.nick);
        // Climbs from the star's name to the smallest ancestor that holds a "关注" button, so the
        // button pressed belongs to her podium slot.
        while (find(slot, "关注") == null) {
            slot = (View) slot.getParent();
        }
        TextView follow = find(slot, "关注");
        follow.performClick();
        // `find` skips hidden views, so the button is kept and its visibility polled directly.
        AppHarness.waitUntil("follow button hidden", () -> follow.getVisibility() == View.GONE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, star.call("/user/get_info").get("follower_count").getAsInt());
    }

    /** From the profile, the intimacy ranking and the gift wall. */
    @Test
    public void viewIntimacyAndGiftWall() {
        Other star = anchor("Ivy", "上海", "", "");
        Other giver = other("Ian", 1);
        giveRose(giver, star);
        MainActivity main = startMain("Ann", "", "");
        UserDetailActivity detail = openProfile(main, star);
        waitText(root(detail), giver.nick);
        detail.findViewById(R.id.llIntimacy).performClick();
        IntimacyActivity intimacy = AppHarness.awaitAndLaunch(IntimacyActivity.class);
        waitText(root(intimacy), giver.nick);
        // The detail activity's views stay usable after the intimacy screen opened.
        detail.findViewById(R.id.llGift).performClick();
        GiftActivity wall = AppHarness.awaitAndLaunch(GiftActivity.class);
        waitText(root(wall), "玫瑰");
        // The count is 1 because exactly one rose was given.
        assertEquals("1", ((TextView) wall.findViewById(R.id.tvGiftTotalCount)).getText().toString());
    }

    /** A new user's voucher opens the coupon screen; choosing an anchor starts a call. */
    @Test
    public void freeChatCoupon() {
        anchor("Coco", "上海", "", "");
        MainActivity main = startMain("Ann", "", "");
        // Granting camera and microphone permissions up front lets choosing an anchor go straight
        // to the call without a permission prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Gives every media source an empty `MediaInfo`, so the shadow media player accepts
        // whatever the call screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Nothing is tapped first: for a new user the app opens the coupon screen on its own.
        CouponActivity coupon = AppHarness.awaitAndLaunch(CouponActivity.class);
        waitText(root(coupon), "1分钟");
        tap(root(coupon), "选择");
        assertTrue(coupon.isFinishing());
        AppHarness.awaitAndLaunch(VideoRoomActivity.class);
    }

    /** Someone's gift slides in as a floating notice; its avatar opens the sender's profile. */
    @Test
    public void floatingGiftNotice() {
        Other star = anchor("Nia", "上海", "", "");
        Other giver = other("Ned", 1);
        MainActivity main = startMain("Ann", "", "");
        // The gift is sent only after home is running, so this screen's poller can pick it up.
        giveRose(giver, star);
        String line = "送给 " + star.nick;
        // The deadline uses wall-clock time because each pass also waits on real background work,
        // not only the looper clock.
        long end = System.currentTimeMillis() + 40000;
        View notice;
        // (pollers of earlier tests' screens post here too: take the notice this screen's poller made)
        while ((notice = notice(root(main), main, line)) == null) {
            assertTrue("notice " + line, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppHarness.waitUntil("tick", () -> true);
        }
        // The notice's nick view should name the sender, not the receiver.
        assertEquals(giver.nick, ((TextView) notice.findViewById(R.id.tvFloatNick)).getText().toString());
        notice.findViewById(R.id.ivFloatAvatar).performClick();
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        waitText(root(detail), "UID: " + giver.uid);
    }
}
