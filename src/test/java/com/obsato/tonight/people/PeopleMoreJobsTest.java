package com.obsato.tonight.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.fragment.AnchorListFragment;

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import standin.server.PaidOrders;

/** Issue 13's rest: the floating recharge notice (job 20) and the profile's video tab (job 12). */
@RunWith(RobolectricTestRunner.class)
public class PeopleMoreJobsTest {
    private static int seq = (int) (System.nanoTime() % 9000);

    static JsonObject http(String path, String query, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path + "?" + query).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject o = new JsonParser().parse(s.next()).getAsJsonObject();
                assertEquals(path + " " + o, 0, o.get("code").getAsInt());
                return o.getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Another signed-up user with extra profile fields; returns {uid, token, nick}. */
    static String[] other(String nick, int gender, String... fields) {
        String phone = AppHarness.newPhone();
        String rid = http("/phoneCode/send", "", "phone", phone, "type", "2").get("request_id").getAsString();
        JsonObject login = http("/user/login/phone", "", "phone", phone, "request_id", rid, "code", AppHarness.server().smsCode(phone));
        String[] o = {login.get("uid").getAsString(), login.get("login_token").getAsString(), nick + (++seq)};
        String[] kv = new String[fields.length + 6];
        kv[0] = "nick"; kv[1] = o[2]; kv[2] = "gender"; kv[3] = String.valueOf(gender);
        kv[4] = "birthday"; kv[5] = "1998/03/25";
        System.arraycopy(fields, 0, kv, 6, fields.length);
        http("/user/update_with_info", auth(o), kv);
        return o;
    }

    static String auth(String[] user) {
        return "uid=" + user[0] + "&login_token=" + user[1];
    }

    /** The user buys the 6-yuan item by WeChat and the provider's notify marks it paid. */
    static void recharge(String[] user) {
        http("/pay/wechatApp/pay", auth(user), "item_id", "1");
        PaidOrders.payLast(AppHarness.server(), Integer.parseInt(user[0]));
    }

    static MainActivity startMain(String lat, String lng) {
        AppHarness.signIn("Ann", 1);
        UserManager.ins().setLocation("上海", lng, lat);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.awaitAndLaunch(MainActivity.class);
    }

    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        AppHarness.waitUntil("'" + text + "' shown", () -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recharge notice (avatar, nick, amount) with that nick, or null. */
    static View rechargeNotice(View v, String nick) {
        if (v.getId() == R.id.tvFloatNick && nick.equals(((TextView) v).getText().toString())
                && ((View) v.getParent()).findViewById(R.id.tvFloatPrice) != null) {
            return (View) v.getParent().getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View n = rechargeNotice(((ViewGroup) v).getChildAt(i), nick);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        UserManager.clearUserEntity();
        AppHarness.server();
    }

    /** Job 20: someone's paid recharge slides in over home; one's own recharge never does. */
    @Test
    public void floatingRechargeNotice() {
        MainActivity main = startMain("", "");
        String[] me = {String.valueOf(UserManager.ins().getUid()), UserManager.ins().getLoginToken(), UserManager.ins().getUserEntity().getNick()};
        String[] rich = other("Ray", 1);
        recharge(me);
        recharge(rich);
        View decor = main.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 40000;
        View notice;
        while ((notice = rechargeNotice(decor, rich[2])) == null) {
            assertNull("own recharge shown", rechargeNotice(decor, me[2]));
            assertTrue("recharge notice of " + rich[2], System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppHarness.waitUntil("tick", () -> true);
        }
        assertEquals("充值了6.00元。", ((TextView) notice.findViewById(R.id.tvFloatPrice)).getText().toString());
        notice.findViewById(R.id.ivFloatAvatar).performClick();
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        AppHarness.waitUntil("payer's profile", () -> AppHarness.texts(detail.getWindow().getDecorView()).contains("UID: " + rich[0]));
    }

    /** Job 12: an anchor with a video gets a video tab (status, distance, signature, playing video) beside her images. */
    @Test
    public void profileVideoTab() {
        String url = AppHarness.server().url();
        String[] star = other("Val", 2, "city", "南京", "lat", "32.23", "lng", "121.47", "signature", "hi",
                "video", url + "/files/intro.mp4", "images", "[\"" + url + "/static/a.png\",\"" + url + "/static/b.png\"]");
        http("/user/star/apply", auth(star), "wechat", "wx_" + star[2]);
        MainActivity main = startMain("31.23", "121.47");
        AppHarness.waitUntil("home tabs", () -> home(main) != null);
        tap(home(main), star[2]);
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        AppHarness.waitUntil("video tab", () -> detail.findViewById(R.id.spvVideo) != null);
        View left = (View) detail.findViewById(R.id.spvVideo).getParent();
        List<String> t = AppHarness.texts(left);
        for (String s : new String[]{star[2], "在线", "·南京 111km", "Ta说：\"hi\""}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        VideoView video = (VideoView) ((ViewGroup) detail.findViewById(R.id.spvVideo)).getChildAt(0);
        ShadowVideoView sv = shadowOf(video);
        assertEquals(url + "/files/intro.mp4", sv.getVideoURIString());
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
        // the 资料 tab shows her two images and pauses the video
        tap(root, "资料");
        assertEquals(ShadowVideoView.PAUSE, sv.getCurrentVideoState());
        AppHarness.waitUntil("profile images", () -> root.findViewById(R.id.banner) != null);
        BGABanner banner = root.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getItemCount());
        assertTrue(AppHarness.texts(root).toString(), AppHarness.texts(root).contains("50钻/分钟"));
    }

    /** The home screen's 新人 (new) list, where a new anchor shows. */
    static View home(MainActivity main) {
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(main.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.pop();
            if (f instanceof AnchorListFragment && ((AnchorListFragment) f).getType() == 2 && f.getView() != null) {
                return f.getView();
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
