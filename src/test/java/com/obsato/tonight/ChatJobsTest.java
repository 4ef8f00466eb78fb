package com.obsato.tonight;

import static com.obsato.tonight.AppHarness.texts;
import static com.obsato.tonight.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.ui.chat.PersonalChatFragment;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/** Jobs 26, 27, 32-35: conversations, chat, message banner, notifications and push, gifts, WeChat unlock. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private StandInServer server;

    /** The other side of a chat: a second user, driven through the server's HTTP API. */
    private static final class Peer {
        int uid;
        String token;
        long since;
    }

    @Before
    public void setUp() {
        server = AppHarness.server();
        TIMManager.getInstance().logout(null);
        UserManager.clearUserEntity();
    }

    @Test
    public void job32and33_conversationListThenChatBothWays() {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        MainActivity main = startMain();
        text(bob, me.getUid(), "hi Ann");
        SessionPanel panel = messageTab(main);
        waitUntil("Bob's row", () -> texts(panel).toString().contains("Bob"));
        assertTrue(texts(panel).toString(), texts(panel).toString().contains("hi Ann"));

        ListView list = findList(panel);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chat = AppHarness.awaitAndLaunch(ChatActivity.class);
        assertEquals(String.valueOf(bob.uid), chat.getPeerId());
        ChatPanel cp = ((PersonalChatFragment) chat.getSupportFragmentManager().getFragments().get(0)).getChatPanel();
        waitUntil("Bob's message in the chat", () -> texts(cp).toString().contains("hi Ann"));
        cp.getInputGroup().getInputText().setText("hello Bob");
        cp.getInputGroup().getSendButton().performClick();
        waitUntil("Bob receives the reply", () -> poll(bob).toString().contains("hello Bob"));
        text(bob, me.getUid(), "how are you");
        waitUntil("the new message in the open chat", () -> texts(cp).toString().contains("how are you"));
    }

    // ---- helpers ----

    private static MainActivity startMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        waitUntil("IM login", () -> UserManager.ins().timHasLogin());
        return main;
    }

    private static SessionPanel messageTab(MainActivity main) {
        main.findViewById(R.id.tabMessage).performClick();
        waitUntil("message tab", () -> main.findViewById(R.id.session_panel) != null);
        return main.findViewById(R.id.session_panel);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private Peer peer(String nick, int gender) {
        Peer p = new Peer();
        String phone = AppHarness.newPhone();
        String rid = call("/phoneCode/send?phone=" + phone + "&type=2", null).getAsJsonObject("data").get("request_id").getAsString();
        JsonObject login = call("/user/login/phone?phone=" + phone + "&request_id=" + rid + "&code=" + server.smsCode(phone), null)
                .getAsJsonObject("data");
        p.uid = login.get("uid").getAsInt();
        p.token = login.get("login_token").getAsString();
        as(p, "/user/update_with_info?nick=" + enc(nick) + "&sex=" + gender + "&birthday=1995-06-01", null);
        return p;
    }

    private JsonObject as(Peer p, String path, String json) {
        return call(path + (path.contains("?") ? "&" : "?") + "uid=" + p.uid + "&login_token=" + p.token, json);
    }

    private void text(Peer from, int to, String text) {
        call("/im/send", "{\"from\":\"" + from.uid + "\",\"to\":\"" + to + "\",\"elems\":[{\"type\":\"text\",\"text\":\"" + text + "\"}]}");
    }

    private JsonArray poll(Peer p) {
        JsonArray got = call("/im/poll?uid=" + p.uid + "&since=" + p.since, null).getAsJsonArray("data");
        for (int i = 0; i < got.size(); i++) {
            p.since = Math.max(p.since, got.get(i).getAsJsonObject().get("seq").getAsLong());
        }
        return got;
    }

    private JsonObject call(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(json == null ? "GET" : "POST");
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
            JsonObject env = new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
            assertEquals(path + " -> " + env, 0, env.get("code").getAsInt());
            return env;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
