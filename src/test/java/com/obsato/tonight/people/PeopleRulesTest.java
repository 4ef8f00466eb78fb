/*
 * Checks list and profile rules under Robolectric against the server from AppHarness: follow-list
 * paging to its end, empty fans and search lists, the location on anchor cards, the server's
 * message for a deleted user, and search working again after a network error. Users are made and
 * the app started through PeopleJobsTest's static helpers. list and card locate the list view and
 * one card's texts in the view tree. One test swaps the static Api.sDefaultService for a proxy and
 * restores it in finally, so the swap does not carry into later code.
 */
package com.obsato.tonight.people;

import static com.obsato.tonight.people.PeopleJobsTest.anchor;
import static com.obsato.tonight.people.PeopleJobsTest.find;
import static com.obsato.tonight.people.PeopleJobsTest.other;
import static com.obsato.tonight.people.PeopleJobsTest.root;
import static com.obsato.tonight.people.PeopleJobsTest.startMain;
import static com.obsato.tonight.people.PeopleJobsTest.tab;
import static com.obsato.tonight.people.PeopleJobsTest.tap;
import static com.obsato.tonight.people.PeopleJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.XBService;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.people.PeopleJobsTest.Other;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.RelationUserActivity;
import com.obsato.tonight.ui.activity.SearchActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The rules the people jobs rest on: paging end, empty lists, location and distance, a failed request's message. */
@RunWith(RobolectricTestRunner.class)
public class PeopleRulesTest {

    @Before
    public void setUp() {
        UserManager.clearUserEntity();
        AppHarness.server();
    }

    /**
     * Breadth-first: pop takes from the head and children are added at the tail, so when a screen
     * holds several lists the one nearest root is returned.
     */
    static IRecyclerView list(View root) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v instanceof IRecyclerView) {
                return (IRecyclerView) v;
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // No IRecyclerView under root fails the test here.
        throw new AssertionError("no list");
    }

    /** Texts of the card that shows this nick. */
    static List<String> card(View list, String nick) {
        View v = find(list, nick);
        // Climbs to the first ancestor with a click listener, taken as the card; the nick's own
        // view counts if it has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return AppHarness.texts(v);
    }

    /** 21 follows fill page 1 (20) and page 2 (1); the next page is empty: 没有更多了. No fans: 暂无数据. */
    @Test
    public void followListPagesToTheEndAndEmptyFansList() {
        MainActivity main = startMain("Pam", "", "");
        // The signed-in user's credentials as a query string for the direct HTTP calls below.
        String me = "uid=" + UserManager.ins().getUid() + "&login_token=" + UserManager.ins().getLoginToken();
        for (int i = 0; i < 21; i++) {
            // other() makes a new user on each pass, so Pam follows 21 different users.
            PeopleJobsTest.http("/user/follow/add", me, "target_uid", String.valueOf(other("P", 1).uid));
        }
        main.findViewById(R.id.tabMine).performClick();
        PeopleJobsTest.idle();
        main.findViewById(R.id.followArea).performClick();
        RelationUserActivity follows = AppHarness.awaitAndLaunch(RelationUserActivity.class);
        IRecyclerView rv = list(root(follows));
        RecyclerView.Adapter<?> rows = rv.getAdapter();
        // Waits for more than 20 items, then keeps whatever total the adapter reports, so the
        // page-2 check only needs exactly one row added to it.
        AppHarness.waitUntil("page 1", () -> rows.getItemCount() > 20);
        int first = rows.getItemCount();
        // Scrolls far past the end to reach the load-more footer and ask for the next page.
        rv.scrollBy(0, 100000);
        AppHarness.waitUntil("page 2", () -> rows.getItemCount() == first + 1);
        // A further page brings no rows: the footer says 没有更多了 and the count stays at first + 1.
        rv.scrollBy(0, 100000);
        waitText(rv.getLoadMoreFooterView(), "没有更多了");
        assertEquals(first + 1, rows.getItemCount());
        // Nobody follows Pam, so this list is empty.
        main.findViewById(R.id.fansArea).performClick();
        waitText(root(AppHarness.awaitAndLaunch(RelationUserActivity.class)), "暂无数据");
    }

    /** Cards show the city with whole km beyond 10 km; hidden position or no city shows none; profile says 火星. */
    @Test
    public void cardLocationAndDistance() {
        Other far = anchor("Far", "北京", "39.90", "116.40");
        // 31.24, 121.48 lies about 1 km from Ann; switch status 1 hides her position.
        Other hidden = anchor("Hid", "上海", "31.24", "121.48");
        hidden.call("/user/status/updateLocationSwitch", "status", "1");
        // Empty city and coordinates.
        Other none = anchor("Non", "", "", "");
        MainActivity main = startMain("Ann", "31.23", "121.47");
        View fresh = tab(main, 2);
        waitText(fresh, far.nick);
        List<String> t = card(fresh, far.nick);
        // Beijing is beyond 10 km, so the card shows the city with whole kilometres, here 1068.
        assertTrue(t.toString(), t.contains("·北京 1068km"));
        for (Other o : new Other[]{hidden, none}) {
            waitText(fresh, o.nick);
            // No text on these cards may start with ·, the prefix of the location text.
            for (String s : card(fresh, o.nick)) {
                assertFalse(s, s.startsWith("·"));
            }
        }
        tap(fresh, hidden.nick);
        UserDetailActivity detail = AppHarness.awaitAndLaunch(UserDetailActivity.class);
        // The hidden user's profile shows 火星 in place of a city.
        waitText(root(detail), " ･火星");
        assertTrue(AppHarness.texts(root(detail)).contains("白羊座"));
    }

    /** A search nobody matches shows 暂无数据; a profile whose user has gone shows the server's message. */
    @Test
    public void emptySearchAndGoneUserMessage() {
        Other gone = other("Gone", 2);
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("nobody-" + gone.nick);
        // Advances the main looper's clock by 600 ms, so a search posted with a delay of up to
        // that runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitText(root(search), "暂无数据");
        box.setText(gone.nick);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitText(list(root(search)), gone.nick);
        // The user is deleted on the server after the result is listed, so the row opens a profile
        // for a user who no longer exists.
        gone.call("/user/delete");
        tap(list(root(search)), gone.nick);
        AppHarness.awaitAndLaunch(UserDetailActivity.class);
        // The server's message reaches the user as the latest toast.
        AppHarness.waitUntil("message", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A search that fails (no network) leaves search-as-you-type working: the next text is searched. */
    @Test
    public void searchAgainAfterAFailedSearch() {
        Other sid = other("Sid", 2);
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.etSearch);
        XBService real = Api.sDefaultService;
        // The proxy fails searchUser with a ConnectException and passes every other method to the
        // real service.
        Api.sDefaultService = (XBService) java.lang.reflect.Proxy.newProxyInstance(XBService.class.getClassLoader(),
                new Class<?>[]{XBService.class}, (p, m, a) -> "searchUser".equals(m.getName())
                        ? rx.Observable.error(new java.net.ConnectException("offline")) : m.invoke(real, a));
        try {
            box.setText("Sid");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitText(root(search), "网络不给力，请检查网络后点击重试");
        } finally {
            // Restored in finally, so the next search and later tests use the real service even if
            // the wait above throws.
            Api.sDefaultService = real;
        }
        // The retyped nick must reach the real service and list the user, showing a failed search
        // does not stop the next one.
        box.setText(sid.nick);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitText(list(root(search)), sid.nick);
    }

    /** Starts the app as Ann and opens search from home. */
    private SearchActivity openSearch() {
        // Empty coordinates: this search needs no location.
        startMain("Ann", "", "").findViewById(R.id.ivSearch).performClick();
        return AppHarness.awaitAndLaunch(SearchActivity.class);
    }
}
