package com.obsato.tonight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Jobs 21–24: start, cancel, receive and run a call, with the other side driven through the server. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private AnchorEntity bob;
    private AnchorEntity ann;

    @Before
    public void setUp() {
        UserManager.clearUserEntity();
        VideoRoomManager.ins().setRoomInfo(null);
        bob = AppHarness.signIn("Bob", 2);
        ann = AppHarness.signIn("Ann", 1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Robolectric's MediaPlayer plays only sources it was told about: the ring tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Job 21 + issue 7: video call from Bob's profile rings, then shows the call once Bob enters the room. */
    @Test
    public void videoCallFromProfileRingsThenConnects() {
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra(UserDetailActivity.KEY_USER, bob)).setup().get();
        profile.findViewById(R.id.tvVideo).performClick();
        VideoRoomActivity room = AppHarness.awaitAndLaunch(VideoRoomActivity.class);
        assertTrue(AppHarness.texts(room.getWindow().getDecorView()).contains("视频聊天(50钻/分钟)"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.llCallUser).getVisibility());
        long roomId = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        int group = VideoRoomManager.ins().getRoomInfo().getStream_group_id();
        assertEquals(0, http("/room/check_status", bob, "room_id", roomId).getAsJsonObject("data").get("status").getAsInt());

        trtc("/trtc/enter", group, bob.getUid());
        http("/room/heartbeat", bob, "room_id", roomId);
        AppHarness.waitUntil("the call to connect", () -> room.findViewById(R.id.rlVideoCall).getVisibility() == View.GONE);
        assertEquals(View.GONE, room.findViewById(R.id.llCallUser).getVisibility());
        assertEquals(1, http("/room/check_status", ann, "room_id", roomId).getAsJsonObject("data").get("status").getAsInt());
    }

    // ---- the other side, through the server's HTTP API ----

    static JsonObject http(String path, AnchorEntity who, Object... kv) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(enc(String.valueOf(kv[i + 1])));
        }
        return call(AppHarness.server().url() + path + "?uid=" + who.getUid() + "&login_token=" + enc(who.getLogin_token()), form.toString());
    }

    static JsonObject trtc(String path, int group, int uid) {
        return call(AppHarness.server().url() + path, "{\"roomId\":\"" + group + "\",\"uid\":\"" + uid + "\"}");
    }

    private static JsonObject call(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
