/*
 * Checks two home and profile features under Robolectric against the server that
 * AppHarness.server() runs: a floating recharge notice over the home screen, and a video tab on an
 * anchor's profile. Users other than the signed-in one are made through PeopleJobsTest's helpers.
 * Recharge orders go through the app's pay endpoint and are then marked paid on the server by
 * PaidOrders. startMain signs Ann in, stores a location and runs the splash screen to reach
 * MainActivity. rechargeNotice and home search the view and fragment trees for what each test
 * asserts on.
 */
package com.obsato.tonight.people;

import static com.obsato.tonight.people.PeopleJobsTest.find;
import static com.obsato.tonight.people.PeopleJobsTest.other;
import static com.obsato.tonight.people.PeopleJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.people.PeopleJobsTest.Other;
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

import java.time.Duration;
import java.util.List;


import standin.server.PaidOrders;

/** The floating recharge notice and the profile's video tab. */
@RunWith(RobolectricTestRunner.class)
public class PeopleMoreJobsTest {
    /** The user buys the 6-yuan item by WeChat and the provider's notify marks it paid. */
    static void recharge(Other user) {
        // Creates an order for item 1 as this user; the order stays unpaid until the next line.
        user.call("/pay/wechatApp/pay", "item_id", "1");
        // Marks this user's latest order paid on the server, the event the floating notice is
        // expected to follow.
        PaidOrders.payLast(AppHarness.server(), user.uid);
    }

    static MainActivity startMain(String lat, String lng) {
        AppHarness.signIn("Ann", 1);
        // setLocation takes the city, then longitude, then latitude, so lng goes before lat here;
        // the city is 上海 whatever coordinates are given.
        UserManager.ins().setLocation("上海", lng, lat);
        // The splash screen is run first so MainActivity is reached the way the app reaches it;
        // the next line picks up that launch.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.awaitAndLaunch(MainActivity.class);
    }

    /** The recharge notice (avatar, nick, amount) with that nick, or null. */
    static View rechargeNotice(View v, String nick) {
        // A match needs the exact nick in tvFloatNick and a tvFloatPrice in the same parent, which
        // tells a notice apart from other views that may show the same nick.
        if (v.getId() == R.id.tvFloatNick && nick.equals(((TextView) v).getText().toString())
                && ((View) v.getParent()).findViewById(R.id.tvFloatPrice) != null) {
            // The grandparent is returned as the notice, so callers can find both the price and
            // ivFloatAvatar under it.
            return (View) v.getParent().getParent();
        }
        // Depth-first over the children; for a view that is not a ViewGroup the loop ends at once,
        // and the first match in child order wins.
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

    /** Someone's paid recharge slides in over home; one's own recharge never does. */
    @Test
    public void floatingRechargeNotice() {
        MainActivity main = startMain("", "");
        // An Other built from the signed-in session, so recharge(me) pays as Ann herself.
        Other me = new Other();
        me.uid = UserManager.ins().getUid();
        me.token = UserManager.ins().getLoginToken();
        me.nick = UserManager.ins().getUserEntity().getNick();
        Other rich = other("Ray", 1);
        recharge(me);
        recharge(rich);
        View decor = main.getWindow().getDecorView();
        // Allows 40 s of wall-clock time for Ray's notice to appear.
        long end = System.currentTimeMillis() + 40000;
        View notice;
        while ((notice = rechargeNotice(decor, rich.nick)) == null) {
            // Checked on every pass, so Ann's own notice may not appear at any point before Ray's
            // does.
            assertNull("own recharge shown", rechargeNotice(decor, me.nick));
            assertTrue("recharge notice of " + rich.nick, System.currentTimeMillis() < end);
            // Advances the main looper's clock by 500 ms, so delayed posts that fall due in that
            // span run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppHarness.waitUntil("tick", () -> true);
        }
        // Item 1 is shown as a 6.00 recharge.
        assertEquals("充值了6.00元。", ((TextView) notice.findViewById(R.id.tvFloatPrice)).getText().toString());
        // The avatar opens the payer's profile, identified by its UID text.
        notice.findViewById(R.id.ivFloatAvatar).performClick();
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        AppHarness.waitUntil("payer's profile", () -> AppHarness.texts(detail.getWindow().getDecorView()).contains("UID: " + rich.uid));
    }

    /** An anchor with a video gets a video tab (status, distance, signature, playing video) beside her images. */
    @Test
    public void profileVideoTab() {
        String url = AppHarness.server().url();
        // Type 2 user in 南京 at 32.23, 121.47; images is a JSON array of two URLs on the same
        // server.
        Other star = other("Val", 2, "city", "南京", "lat", "32.23", "lng", "121.47", "signature", "hi",
                "video", url + "/files/intro.mp4", "images", "[\"" + url + "/static/a.png\",\"" + url + "/static/b.png\"]");
        // Applies as anchor, so she can be found in the list that home() returns.
        star.call("/user/star/apply", "wechat", "wx_" + star.nick);
        // Ann at 31.23, 121.47 is one degree of latitude south of Val, about 111 km, which gives
        // the expected "·南京 111km".
        MainActivity main = startMain("31.23", "121.47");
        AppHarness.waitUntil("home tabs", () -> home(main) != null);
        tap(home(main), star.nick);
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        AppHarness.waitUntil("video tab", () -> detail.findViewById(R.id.spvVideo) != null);
        // The texts are read from spvVideo's parent only, so they must sit beside the video, not
        // anywhere on the screen.
        View left = (View) detail.findViewById(R.id.spvVideo).getParent();
        List<String> t = AppHarness.texts(left);
        for (String s : new String[]{star.nick, "在线", "·南京 111km", "Ta说：\"hi\""}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // The player is the first child of spvVideo.
        VideoView video = (VideoView) ((ViewGroup) detail.findViewById(R.id.spvVideo)).getChildAt(0);
        ShadowVideoView sv = shadowOf(video);
        assertEquals(url + "/files/intro.mp4", sv.getVideoURIString());
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
        // the 资料 tab shows her two images and pauses the video
        tap(root, "资料");
        // Leaving the video tab pauses playback right away, before any wait.
        assertEquals(ShadowVideoView.PAUSE, sv.getCurrentVideoState());
        AppHarness.waitUntil("profile images", () -> root.findViewById(R.id.banner) != null);
        BGABanner banner = root.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // One banner item per URL in images.
        assertEquals(2, banner.getItemCount());
        assertTrue(AppHarness.texts(root).toString(), AppHarness.texts(root).contains("50钻/分钟"));
    }

    /** The home screen's 新人 (new) list, where a new anchor shows. */
    static View home(MainActivity main) {
        // pop takes from the head and child fragments are added at the tail, so the fragment tree,
        // nested child fragments included, is searched breadth-first.
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(main.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.pop();
            // A matching fragment whose view is not yet created is skipped, so callers poll until
            // home() stops returning null.
            if (f instanceof AnchorListFragment && ((AnchorListFragment) f).getType() == 2 && f.getView() != null) {
                return f.getView();
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
