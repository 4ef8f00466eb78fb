/*
 * Opens list screens directly by Intent under Robolectric and checks the three states their
 * pull-to-refresh fragments show: a loaded page, the empty view and the network error text. open
 * passes the list type in the RelationUserActivity.KEY_TYPE extra and builds the activity through
 * setup. errorText reads the lib's llErrorView and errorText views and gives null while the error
 * view is hidden, so waits on it keep polling. For the failure case, unreachable builds an
 * XBService aimed at a closed loopback port and swaps it into the static Api.sDefaultService,
 * restored in finally.
 */
package com.obsato.tonight.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.XBService;
import com.obsato.tonight.http.interceptor.HttpCommonInterceptor;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.RelationUserActivity;
import com.obsato.tonight.ui.activity.RoomListActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** List screens on the lib's pull-to-refresh fragments: a page, an empty reply, a failure. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void reset() {
        UserManager.clearUserEntity();
    }

    @Test
    public void fansListLoadsThePageTheServerHolds() throws Exception {
        AnchorEntity fan = AppHarness.signIn("Fanny", 1);
        // Star is signed in last, so hers is the fans list opened below.
        AnchorEntity me = AppHarness.signIn("Star", 2);
        // Fanny follows Star by a direct POST with Fanny's own uid and token, outside the app.
        String reply = new OkHttpClient().newCall(new Request.Builder()
                .url(AppHarness.server().url() + "/user/follow/add?uid=" + fan.getUid() + "&login_token=" + fan.getLogin_token())
                .post(new FormBody.Builder().add("uid", "" + fan.getUid()).add("target_uid", "" + me.getUid()).build())
                .build()).execute().body().string();
        // Code 0 is the server's success reply.
        assertTrue(reply, reply.contains("\"code\":0"));

        Activity screen = open(RelationUserActivity.class, RelationUserFragment.TYPE_FANS);
        AppHarness.waitUntil("the fan listed", () -> AppHarness.texts(screen.getWindow().getDecorView()).contains("Fanny"));
        assertTrue(AppHarness.texts(screen.getWindow().getDecorView()).contains("我的粉丝"));
        // The error and empty view stays hidden once a page has loaded.
        assertEquals(View.GONE, screen.findViewById(com.prinetix.lib.R.id.llErrorView).getVisibility());
    }

    @Test
    public void emptyFollowListShowsTheEmptyView() {
        AppHarness.signIn("Newbie", 1);
        Activity screen = open(RelationUserActivity.class, RelationUserFragment.TYPE_FOLLOW);
        AppHarness.waitUntil("the empty view", () -> "暂无数据".equals(errorText(screen)));
        // An empty reply is not a failure: no toast is shown.
        assertNull("a failure toasts its message", ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorText() throws Exception {
        AppHarness.signIn("Watcher", 1);
        XBService real = Api.sDefaultService;
        Api.sDefaultService = unreachable();
        try {
            // The list type 0 is passed through the same KEY_TYPE extra.
            Activity screen = open(RoomListActivity.class, 0);
            AppHarness.waitUntil("the network error", () -> "网络不给力，请检查网络后点击重试".equals(errorText(screen)));
        } finally {
            // Restored so later tests reach the server again.
            Api.sDefaultService = real;
        }
    }

    private static Activity open(Class<? extends Activity> type, int listType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(RelationUserActivity.KEY_TYPE, listType);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String errorText(Activity screen) {
        View error = screen.findViewById(com.prinetix.lib.R.id.llErrorView);
        TextView text = screen.findViewById(com.prinetix.lib.R.id.errorText);
        return error.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** XBService built as Api builds it, on a loopback port nothing listens on. */
    private static XBService unreachable() throws IOException {
        int port;
        // Port 0 lets the system pick a free port; the socket closes at the end of the block,
        // leaving nothing listening there, so connections are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // Requests pass HttpCommonInterceptor and then cannot connect, which gives the screen a
        // network error instead of a server reply.
        return new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .client(new OkHttpClient.Builder().addInterceptor(new HttpCommonInterceptor.Builder().build()).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(XBService.class);
    }
}
