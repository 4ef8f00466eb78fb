/*
 * Exercises the app's HTTP layer under Robolectric against the local server from AppHarness, with
 * a user signed in before every test. The Rx service is run through Transformer.serverTransformer
 * and RxSubscriber: a valid session yields data, while a missing session or an unreachable port
 * yields an ApiException carrying a server code or NETWORK_ERROR. IService is then called
 * directly, and there refusals arrive as ordinary response bodies. HttpCommonInterceptor is
 * checked inside an OkHttpClient whose last interceptor records the rewritten URL instead of
 * sending it. The last test bans the user on the server and follows the resulting dialog to
 * logout.
 */
package com.obsato.tonight.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.base.XBResponse;
import com.obsato.entity.RelationData;
import com.obsato.entity.response.SetMoneyData;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.StartChainTest;
import com.obsato.tonight.http.interceptor.HttpCommonInterceptor;
import com.obsato.tonight.http.retrofit.IService;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.GuideActivity;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.ServerException;
import com.prinetix.lib.network.Transformer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/** Api, RetrofitApi, RxSubscriber/Transformer, the common params, and a ban through the response interceptor. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Session of the signed-in user, replaced before every test; tests compare its uid and
     * login_token with what requests carry.
     */
    private AnchorEntity me;

    @Before
    public void signIn() {
        // Clears any user left by an earlier test in the same JVM, so each test starts from no
        // session before signing in.
        UserManager.clearUserEntity();
        me = AppHarness.signIn("Nina", 2);
    }

    @Test
    public void defaultServiceSendsTheSessionAndTellsServerCodesFromNetworkFailures() throws Exception {
        // /user/follow/list needs uid + login_token, which only HttpCommonInterceptor adds.
        RelationData follows = Api.sDefaultService.getFollowList(HttpParams.getBasicPageParams(1))
                .compose(Transformer.<RelationData>serverTransformer()).toBlocking().first();
        // A freshly signed-in user follows nobody, so the first page's list is empty.
        assertTrue(follows.getData().isEmpty());

        // Read again for each request: without a session the server answers a non-zero code.
        UserManager.clearUserEntity();
        // With the session cleared there is no uid or login_token to add, and the assertions
        // expect the server's 401 and its message inside an ApiException that wraps a
        // ServerException.
        ApiException server = failure(Api.sDefaultService.getFollowList(HttpParams.getBasicPageParams(1)));
        assertEquals(401, server.code);
        assertEquals("请先登录", server.message);
        assertTrue(server.getCause() instanceof ServerException);

        // A port closed right after binding refuses the connection, so the failure is an
        // IOException mapped to NETWORK_ERROR rather than a server code.
        ApiException network = failure(unreachable().getFollowList(HttpParams.getBasicPageParams(1)));
        assertEquals(ApiException.NETWORK_ERROR, network.code);
        assertTrue(network.getCause() instanceof IOException);
    }

    @Test
    public void iServiceHandsTheRawEnvelopeToItsCaller() throws Exception {
        IService service = RetrofitApi.getInstance().getService();
        // Code 0 in the envelope marks success; the third and fourth arguments, 30 and 20, come
        // back from price_list as price and audio_price.
        assertEquals(0, service.price_update(me.getUid(), me.getLogin_token(), 30, 20).execute().body().getCode());
        SetMoneyData prices = service.price_list(me.getUid(), me.getLogin_token()).execute().body();
        assertEquals(30, prices.getData().getPrice());
        assertEquals(20, prices.getData().getAudio_price());
        // A refusal is no exception: the body carries the server's code and msg.
        CanelData refused = service.price_update(me.getUid(), me.getLogin_token(), 5000, 20).execute().body();
        assertEquals(1, refused.getCode());
        assertEquals("价格需在0到1000钻/分钟之间", refused.getMsg());
        // A wrong login_token is not an HTTP error either: the body carries code 611, the same
        // code MeJobsTest expects for a deleted account's old session.
        assertEquals(611, service.price_list(me.getUid(), "stale").execute().body().getCode());
    }

    @Test
    public void commonInterceptorAddsTheSessionAndDeviceParams() throws Exception {
        // Holds each URL that reached the last interceptor, that is, after HttpCommonInterceptor
        // rewrote it.
        final List<HttpUrl> sent = new ArrayList<>();
        // The builder is given its own uid 999 and ch 7; the assertions expect uid from the
        // signed-in user (neither 999 nor the 5 in the URL) while ch is kept.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpCommonInterceptor.Builder().addHeaderParams("uid", "999")
                        .addHeaderParams("ch", 7).build())
                .addInterceptor(chain -> {
                    sent.add(chain.request().url());
                    // Answering here with a canned 200 means nothing leaves the client;
                    // interceptors run in the order added, so the common one has already acted.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":0}"))
                            .build();
                }).build();
        // The URL already has uid=5 and page=2: page must pass through untouched, while uid is
        // replaced rather than repeated, as the last assertion checks.
        client.newCall(new Request.Builder().url(AppHarness.server().url() + "/x?uid=5&page=2").build()).execute();
        HttpUrl url = sent.get(0);
        assertEquals(String.valueOf(me.getUid()), url.queryParameter("uid"));
        assertEquals(me.getLogin_token(), url.queryParameter("login_token"));
        assertEquals("2", url.queryParameter("page"));
        assertEquals("7", url.queryParameter("ch"));
        assertEquals("CA1.1.00_Android", url.queryParameter("cv"));
        assertEquals(XBHttpConfig.devi, url.queryParameter("devi"));
        assertEquals(1, url.queryParameterValues("uid").size());
    }

    /** An operator bans the signed-in user: the app's next request gets 900, its dialog shows the message, 知道了 logs out. */
    @Test
    public void bannedUserSeesTheServerMessageAndIsLoggedOut() throws Exception {
        // Starting from SplashActivity lets MainActivity be reached through the app's own
        // navigation with the session in place.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        // The message is URL-encoded because it travels in the query string of the admin call.
        StartChainTest.api("/admin/ban", "uid=" + me.getUid() + "&msg=" + URLEncoder.encode("你的账号因违规已被封禁", "UTF-8"));
        // Opening the tab makes the app's next request, whose response carries the ban.
        main.findViewById(R.id.tabMine).performClick();
        View dialog = StartChainTest.latestDialog("下线通知");
        assertTrue(AppHarness.texts(dialog).toString(), AppHarness.texts(dialog).contains("你的账号因违规已被封禁"));
        StartChainTest.click(dialog, "知道了");
        // Confirming the dialog must land on GuideActivity and leave no user entity in
        // UserManager.
        AppHarness.awaitAndLaunch(GuideActivity.class);
        assertNull(UserManager.ins().getUserEntity());
    }

    /**
     * Runs the request through serverTransformer and keeps what RxSubscriber passes to onError;
     * the one-element array lets the anonymous subscriber write the result. If no error arrives
     * before subscribe returns, null is returned and the caller's field reads throw.
     */
    private static <T> ApiException failure(Observable<XBResponse<T>> request) {
        final ApiException[] seen = new ApiException[1];
        request.compose(Transformer.<T>serverTransformer()).subscribe(new RxSubscriber<T>() {
            @Override
            protected void onError(ApiException e) {
                seen[0] = e;
            }
        });
        return seen[0];
    }

    /** XBService built as Api builds it, on a loopback port nothing listens on. */
    private static XBService unreachable() throws IOException {
        int port;
        // Port 0 lets the OS choose a free loopback port; closing the socket at once leaves that
        // port with no listener.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // Gson and RxJava adapters make the XBService methods return Observables of parsed
        // envelopes, which is what failure expects.
        return new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .client(new OkHttpClient.Builder().addInterceptor(new HttpCommonInterceptor.Builder().build()).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(XBService.class);
    }
}
