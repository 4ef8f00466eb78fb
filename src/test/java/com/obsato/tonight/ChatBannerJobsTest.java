package com.obsato.tonight;

import static com.obsato.tonight.AppHarness.texts;
import static com.obsato.tonight.AppHarness.waitUntil;
import static com.obsato.tonight.ChatJobsTest.peer;
import static com.obsato.tonight.ChatJobsTest.startMain;
import static com.obsato.tonight.ChatJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.ChatJobsTest.Peer;
import com.obsato.tonight.manager.ChatPromptManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * In a class (so a JVM) of its own: ChatPromptManager is a process singleton whose queue
 * thread starts 5 s after the first message, and the looper that holds that start is reset after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBannerJobsTest {

    /** Two users' messages show as banners one after the other; the second opens its chat; none shows for the open chat's peer. */
    @Test
    public void bannersForNewMessagesOnAnotherScreen() {
        AnchorEntity me = AppHarness.signIn("Ann", 2);
        Peer bob = peer("Bob", 1);
        Peer cat = peer("Cat", 2);
        MainActivity main = startMain();
        text(bob, me.getUid(), "are you there");
        text(cat, me.getUid(), "call me");
        View banner = ChatPromptManager.getInstance().obtainView();
        awaitBanner(banner, main, "Bob", "are you there", null);
        awaitBanner(banner, main, "Cat", "call me", null);
        banner.performClick();
        ChatActivity chat = AppHarness.awaitAndLaunch(ChatActivity.class);
        assertEquals(String.valueOf(cat.uid), chat.getPeerId());
        text(cat, me.getUid(), "on my way");
        text(bob, me.getUid(), "still there?");
        awaitBanner(banner, chat, "Bob", "still there?", "on my way");
    }

    /**
     * Runs the app's clock until the banner shows that message on that screen, and never the other one.
     * The clock holds while the banner names its sender by id, so the profile fetch is not outrun.
     */
    private static void awaitBanner(View banner, Activity on, String nick, String message, String never) {
        TextView shown = banner.findViewById(R.id.tvPromptNick);
        waitUntil(nick + "'s banner", () -> {
            if (banner.getParent() == null || !TextUtils.isDigitsOnly(shown.getText())) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertFalse(texts(banner).contains(never));
            return banner.getParent() == on.getWindow().getDecorView() && texts(banner).containsAll(Arrays.asList(nick, message));
        });
    }
}
