package com.obsato.tonight;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.faceunity.nama.utils.PreferenceUtil;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.LoginData;
import com.obsato.entity.response.SendCodeData;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.prinetix.lib.network.Transformer;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import standin.server.StandInServer;

/** Test helpers: one stand-in server for the whole run, and ways to wait for the app's callbacks. */
public final class AppHarness {
    private static StandInServer server;
    private static int phoneSeq = (int) (System.nanoTime() % 100000);

    private AppHarness() {
    }

    /** The server the app's hosts point at; started once, since the app reads its host once. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        return server;
    }

    /**
     * Resets the app's statics that outlive a test: ButterKnife's click guard (re-enabled by a
     * main-looper post that a finished test may have left unrun), the EventBus (screens of earlier
     * tests are never destroyed and would take this test's events, such as picked images) and the
     * stored user.
     */
    public static void freshStatics() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        UserManager.clearUserEntity();
    }

    /** A phone number no other test has used on this server. */
    public static synchronized String newPhone() {
        return String.format("139%08d", ++phoneSeq);
    }

    /**
     * A user who has agreed to the privacy terms, logged in by phone and filled in nick, gender and
     * birthday, stored as LoginActivity and RegisterActivity store it. For jobs that start signed in.
     */
    public static AnchorEntity signIn(String nick, int gender) {
        server();
        // Robolectric's MediaPlayer plays only sources it has been told about: the ring tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.persistInt(app, "privacy_agree", 1);
        String phone = newPhone();
        SendCodeData sent = Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phone, 2))
                .compose(Transformer.<SendCodeData>serverTransformer()).toBlocking().first();
        LoginData login = Api.sDefaultService.login(HttpParams.getLoginParams(phone, sent.getRequest_id(),
                server.smsCode(phone), "test-device", null, 0, null))
                .compose(Transformer.<LoginData>serverTransformer()).toBlocking().first();
        UserManager.saveUserEntityToLocal(login);
        AnchorEntity me = Api.sDefaultService.updateUserInfo(HttpParams.getRegisterParams("", nick, gender,
                login.getUid(), "1995/06/01", "双子座", null, null, null))
                .compose(Transformer.<AnchorEntity>serverTransformer()).toBlocking().first();
        me.setTls_usersig(login.getTls_usersig());
        me.setLogin_token(login.getLogin_token());
        me.setPhone(login.getPhone());
        UserManager.saveUserEntityToLocal(me);
        return me;
    }

    /** Runs the main looper (and lets worker threads answer) until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity the way the system does, as the last one started by the app asked. */
    public static <T extends Activity> T launchNext(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Waits for the app to start an activity of the given type, then starts it. */
    public static <T extends Activity> T awaitAndLaunch(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] seen = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", () -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
                shadowOf(app).getNextStartedActivity();
                i = shadowOf(app).peekNextStartedActivity();
            }
            seen[0] = i;
            return i != null;
        });
        return launchNext(type);
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
