/*
 * Runs the feed's user journeys under Robolectric against the server that AppHarness.server()
 * points at. Each test first sets up posts, comments or deletions over plain HTTP as one of two
 * signed-in accounts. It then drives the real screens: splash, MainActivity's feed tab, and the
 * detail, publish and report screens. Finally it checks both the views and what the server now
 * lists. The static helpers call, post and listed form the server-side half; openFeed, row,
 * openPicturePost, pickImage and find form the screen half, with main-looper idling and
 * AppHarness.waitUntil polling carrying the asynchronous loads.
 */
package com.obsato.tonight.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.activity.CirclePictureDetailsActivity;
import com.obsato.tonight.ui.activity.CircleVideoDetailsActivity;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.PubTextActivity;
import com.obsato.tonight.ui.activity.PubVideoActivity;
import com.obsato.tonight.ui.activity.ReportActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.util.imageselect.ImageSelectorActivity;
import com.obsato.tonight.util.video.activity.LocalVideosActivity;
import com.tencent.qcloud.uikit.common.component.video.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

/** The feed, from Main's 动态 tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * The other account; its posts are what the app's user sees and reacts to in most tests.
     */
    private AnchorEntity bob;
    private AnchorEntity me;
    /**
     * Set only by openFeed and null before it, so latestPopup and any lookups on main need
     * openFeed to have run first in the test.
     */
    private MainActivity main;

    /**
     * The two sign-ins run in this order after freshStatics; the screens then act as the second
     * account, me, as the reply texts such as "Ann：thanks" in commentAndReply show.
     */
    @Before
    public void users() throws Exception {
        AppHarness.freshStatics();
        bob = AppHarness.signIn("Bob", 1);
        me = AppHarness.signIn("Ann", 2);
    }

    // ---- helpers ----

    /** The other side: a plain request to the stand-in server as the given user; returns data. */
    static JsonElement call(AnchorEntity as, String method, String path, String... kv) throws Exception {
        // uid and login_token always lead the query; the rest comes from kv as key, value pairs,
        // and only the values are URL-encoded. For example, call(bob, "GET", "/article/comment",
        // "article_id", "5", "comment_id", "0") asks for
        // "?uid=…&login_token=…&article_id=5&comment_id=0". An odd-length kv throws
        // ArrayIndexOutOfBoundsException at kv[i + 1].
        StringBuilder q = new StringBuilder("uid=" + as.getUid() + "&login_token=" + as.getLogin_token());
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Parameters travel in the URL even for POST; no request body is written.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path + "?" + q).openConnection();
        c.setRequestMethod(method);
        // The "\\A" delimiter makes next() return the whole body as one token. getInputStream
        // throws on an HTTP error status, so a failing call fails the test instead of returning.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Returns only the top-level "data" member, or null when the body has none, as Gson's
            // get does for a missing key.
            return new JsonParser().parse(s.next()).getAsJsonObject().get("data");
        }
    }

    /** A post made by the given user (types 1 text/pictures, 2 video); returns its id. */
    static int post(AnchorEntity as, int types, String content, String pictures) throws Exception {
        // The add reply nests its payload twice, so the id is read from data.data.id;
        // cover_picture and location are always sent empty.
        return call(as, "POST", "/article/add", "types", "" + types, "content", content, "pictures", pictures,
                "cover_picture", "", "location", "").getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
    }

    /** The post as the feed of the given user lists it, or null. */
    static JsonObject listed(AnchorEntity as, int id) throws Exception {
        // Asks for up to 100 posts on page 1, so a post beyond the first hundred is reported as
        // missing, just like a deleted one.
        for (JsonElement e : call(as, "GET", "/article/list", "page", "1", "count", "100")
                .getAsJsonObject().getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // A null result is what deleteMyPost uses to prove that the post is gone from the server.
        return null;
    }

    /** Starts the app, goes to the 动态 tab and waits for the first page. */
    private RecyclerView openFeed() {
        return openFeed(true);
    }

    /**
     * With withPosts false the wait for rows passes at once, so tests that start on an empty feed
     * don't time out.
     */
    private RecyclerView openFeed(boolean withPosts) {
        // The splash is built and run through setup; awaitAndLaunch then picks up the MainActivity
        // it starts, and that activity becomes main.
        Robolectric.buildActivity(SplashActivity.class).setup();
        main = AppHarness.awaitAndLaunch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_menu)).check(R.id.tabCircle);
        // The feed's RecyclerView is looked up only after this wait, because checking the tab does
        // not add it at once.
        AppHarness.waitUntil("feed tab", () -> main.findViewById(R.id.circle_rv) != null);
        RecyclerView rv = main.findViewById(R.id.circle_rv);
        // The lambda reads the adapter on every poll, so rows loaded after the wait begins are
        // counted.
        AppHarness.waitUntil("first page", () -> !withPosts || rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Opens the picture post whose feed row shows the given text. */
    private static CirclePictureDetailsActivity openPicturePost(RecyclerView rv, String text) {
        // The click goes to the row's feed_info view, not to the row itself.
        row(rv, text).findViewById(R.id.feed_info).performClick();
        return AppHarness.awaitAndLaunch(CirclePictureDetailsActivity.class);
    }

    /** The feed row that shows the given text, scrolled into view; null if none does. */
    private static View row(RecyclerView rv, String text) {
        // Scrolls to each adapter position and idles the main looper so the list lays out the rows
        // around it; only the children attached at that moment are searched. The view returned can
        // be rebound later, which is why likeAndUnlikeFromFeed looks the row up again after a
        // rebind.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppHarness.texts(rv.getChildAt(i)).contains(text)) {
                    return rv.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Unlike idle(), this advances the main looper's clock by ms, so tasks posted with a delay
     * also run.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taken from the application's shadow, this is the most recent popup shown anywhere, so a
     * popup that failed to open leaves the previous one in place.
     */
    private PopupWindow latestPopup() {
        return shadowOf(main.getApplication()).getLatestPopupWindow();
    }

    /** Picks one image in the system picker that the image selector opens. */
    static void pickImage(String name) throws Exception {
        // The selector is expected to ask the system picker for content with a result. A 40×30 PNG
        // is written into the cache and handed back as a file Uri, and the helper returns once the
        // selector is finishing.
        ImageSelectorActivity sel = AppHarness.awaitAndLaunch(ImageSelectorActivity.class);
        Intent asked = shadowOf(sel).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File f = new File(sel.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(sel).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppHarness.waitUntil("picked " + name, sel::isFinishing);
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- jobs ----

    /** The feed shows the newest posts, ten a page; scrolling to the end loads the next. */
    @Test
    public void browseFeedAndLoadMore() throws Exception {
        // Twelve posts against a page of ten leave exactly two for the second page.
        for (int i = 1; i <= 12; i++) {
            post(bob, 1, "post " + i, "");
        }
        RecyclerView rv = openFeed();
        assertEquals(10, rv.getAdapter().getItemCount());
        // Newest first: the top row is post 12, and its content is the third text the row shows.
        assertEquals("post 12", AppHarness.texts(rv.getChildAt(0)).get(2));
        // A smooth scroll to the last loaded row, then two seconds of looper time so the scroll
        // runs to the end and triggers the next page.
        rv.smoothScrollToPosition(9);
        idleFor(2000);
        AppHarness.waitUntil("page 2", () -> rv.getAdapter().getItemCount() > 10);
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 holds posts 12 down to 3, so position 10, the first row of page 2, shows post 2.
        assertEquals("post 2", AppHarness.texts(rv.getLayoutManager().findViewByPosition(10)).get(2));
    }

    /** Liking a post in the feed counts it on the server and stays when the row is bound again; a second tap takes it back. */
    @Test
    public void likeAndUnlikeFromFeed() throws Exception {
        int id = post(bob, 1, "like me", "");
        RecyclerView rv = openFeed();
        View r = row(rv, "like me");
        // Captured before the click, so the wait below watches this row's counter.
        TextView likes = r.findViewById(R.id.feed_like_num);
        r.findViewById(R.id.function_specialist_checkbox).performClick();
        AppHarness.waitUntil("liked", () -> "1".contentEquals(likes.getText()));
        // Checked from me's view of the feed, where is_like marks that the caller has liked the
        // post.
        assertEquals(1, listed(me, id).get("is_like").getAsInt());
        // Bound again, as after scrolling off screen and back.
        rv.getAdapter().notifyDataSetChanged();
        // The row is looked up again because notifyDataSetChanged may rebind a different view for
        // it.
        r = row(rv, "like me");
        assertEquals("1", ((TextView) r.findViewById(R.id.feed_like_num)).getText().toString());
        assertTrue(((CheckBox) r.findViewById(R.id.function_specialist_checkbox)).isChecked());
        // Taken from the re-found row, since the earlier likes view may no longer belong to this
        // post.
        TextView rebound = r.findViewById(R.id.feed_like_num);
        r.findViewById(R.id.function_specialist_checkbox).performClick();
        AppHarness.waitUntil("unliked", () -> "0".contentEquals(rebound.getText()));
        // Read from bob's listing to show that the count on the server is back to 0, not only the
        // number on screen.
        assertEquals(0, listed(bob, id).get("like_num").getAsInt());
    }

    /** A picture post and a video post open on their detail screens with their comments. */
    @Test
    public void viewPictureAndVideoPosts() throws Exception {
        // Both picture entries use the same file URL; the detail screen still shows two photo
        // cells for them.
        String pic = AppHarness.server().url() + "/files/none.png";
        int p = post(bob, 1, "my pictures", "[\"" + pic + "\",\"" + pic + "\"]");
        // The comment is made over HTTP by bob before the app starts, so it must arrive with the
        // detail screen's first load.
        call(bob, "POST", "/article/add_comment", "article_id", "" + p, "comment", "nice one", "cite_id", "0");
        post(bob, 2, "my video", "[\"" + AppHarness.server().url() + "/files/none.mp4\"]");
        RecyclerView rv = openFeed();

        CirclePictureDetailsActivity d = openPicturePost(rv, "my pictures");
        AppHarness.waitUntil("post", () -> "my pictures".equals(text(d, R.id.feed_info)));
        assertEquals("Bob", text(d, R.id.user_name));
        // The view counter shows 1 after this single opening of the post.
        assertEquals("1阅读", text(d, R.id.feed_view_num));
        RecyclerView photos = d.findViewById(R.id.photo_recycler_view);
        assertEquals(2, photos.getAdapter().getItemCount());
        RecyclerView comments = d.findViewById(R.id.recycler_view);
        AppHarness.waitUntil("comments", () -> comments.getChildCount() == 1);
        assertTrue(AppHarness.texts(comments).containsAll(List.of("Bob", "nice one")));

        // The feed's list in main is still usable while the picture detail is open, so the video
        // post is opened from the same rv.
        row(rv, "my video").findViewById(R.id.feed_info).performClick();
        CircleVideoDetailsActivity v = AppHarness.awaitAndLaunch(CircleVideoDetailsActivity.class);
        AppHarness.waitUntil("video post", () -> "my video".equals(text(v, R.id.feed_info)));
        assertEquals("1阅读", text(v, R.id.feed_view_num));
    }

    /** A post deleted after the feed was loaded shows its message. */
    @Test
    public void deletedPostShowsItsMessage() throws Exception {
        int id = post(bob, 1, "soon gone", "");
        RecyclerView rv = openFeed();
        // Deleted only after the feed has loaded, so the row still shows and can be opened.
        call(bob, "GET", "/article/del_article", "id", "" + id);
        openPicturePost(rv, "soon gone");
        AppHarness.waitUntil("message", () -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A comment, then a reply to it, listed under it. */
    @Test
    public void commentAndReply() throws Exception {
        int id = post(bob, 1, "talk to me", "");
        RecyclerView rv = openFeed();
        CirclePictureDetailsActivity d = openPicturePost(rv, "talk to me");
        // The comment box and list are shared by top-level comments and replies; what a publish
        // does depends on the reply target set by tapping a row.
        EditText box = d.findViewById(R.id.edit_tu_cao);
        RecyclerView comments = d.findViewById(R.id.recycler_view);
        box.setText("first!");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("comment listed", () -> AppHarness.texts(comments).contains("first!"));

        // Tapping the comment row makes it the reply target, which the box hint then shows with
        // the commenter's name.
        comments.getChildAt(0).performClick();
        assertEquals("回复：Ann", box.getHint().toString());
        box.setText("thanks");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("reply listed", () -> AppHarness.texts(comments).contains("Ann：thanks"));
        // The server groups replies under their comment: one top-level row, whose reply cites that
        // row's id.
        JsonArray onServer = call(bob, "GET", "/article/comment", "article_id", "" + id, "comment_id", "0").getAsJsonArray();
        assertEquals(1, onServer.size());
        JsonObject reply = onServer.get(0).getAsJsonObject().getAsJsonArray("reply").get(0).getAsJsonObject();
        assertEquals(onServer.get(0).getAsJsonObject().get("id"), reply.get("cite_id"));
        // comment_num counts the comment and its reply together, so it is 2.
        assertEquals(2, listed(bob, id).get("comment_num").getAsInt());
    }

    /** After a reply, or after the mask is tapped to drop the reply target, a post is a top-level comment. */
    @Test
    public void commentAfterReplyIsTopLevel() throws Exception {
        int id = post(bob, 1, "open thread", "");
        // c1 exists before the screen opens, so the list starts with exactly one row.
        call(bob, "POST", "/article/add_comment", "article_id", "" + id, "comment", "c1", "cite_id", "0");
        RecyclerView rv = openFeed();
        CirclePictureDetailsActivity d = openPicturePost(rv, "open thread");
        EditText box = d.findViewById(R.id.edit_tu_cao);
        RecyclerView comments = d.findViewById(R.id.recycler_view);
        AppHarness.waitUntil("comments", () -> comments.getChildCount() == 1);
        comments.getChildAt(0).performClick();
        box.setText("r1");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("reply listed", () -> AppHarness.texts(comments).contains("Ann：r1"));
        // No row is tapped before this publish, so c2 must go out as a top-level comment even
        // though the last publish was a reply.
        box.setText("c2");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("comment listed", () -> AppHarness.texts(comments).contains("c2"));
        comments.getChildAt(0).performClick();
        // The row is tapped again, then the mask tap drops that target, so c3 must also be
        // top-level.
        d.findViewById(R.id.edit_mask).performClick();
        box.setText("c3");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("comment listed", () -> AppHarness.texts(comments).contains("c3"));
        // c1, c2 and c3 are the three top-level rows; r1 is listed under c1 and is not counted.
        assertEquals(3, call(bob, "GET", "/article/comment", "article_id", "" + id, "comment_id", "0").getAsJsonArray().size());
    }

    /** A comment the server refuses stays in the box, and its message is shown. */
    @Test
    public void refusedCommentKeepsText() throws Exception {
        int id = post(bob, 1, "short lived", "");
        RecyclerView rv = openFeed();
        CirclePictureDetailsActivity d = openPicturePost(rv, "short lived");
        AppHarness.waitUntil("post", () -> "short lived".equals(text(d, R.id.feed_info)));
        // Deleted after the detail has loaded, so the screen still offers the comment box while
        // the server refuses.
        call(bob, "GET", "/article/del_article", "id", "" + id);
        EditText box = d.findViewById(R.id.edit_tu_cao);
        box.setText("too late");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("refusal", () -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("too late", box.getText().toString());
    }

    /** 发布 → 图文: an uploaded picture, the location tap, text; the post is on the server. */
    @Test
    public void publishTextAndImages() throws Exception {
        // No posts exist here; openFeed is still needed because main and its publish button come
        // from it.
        openFeed(false);
        main.findViewById(R.id.circle_pub).performClick();
        latestPopup().getContentView().findViewById(R.id.pub_text).performClick();
        PubTextActivity pub = AppHarness.awaitAndLaunch(PubTextActivity.class);
        GridView grid = pub.findViewById(R.id.gvTextImages);
        // With no pictures the grid holds only the add cell at position 0; after one upload it
        // holds the picture plus the add cell, hence 2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pickImage("a");
        AppHarness.waitUntil("uploaded", () -> grid.getAdapter().getCount() == 2);
        // Cell 0 now holds the uploaded file's URL, which must match the post's first picture on
        // the server.
        String url = (String) grid.getAdapter().getItem(0);
        assertTrue(url.startsWith(AppHarness.server().url()));

        // Kept so the test can show that a failed location lookup leaves the city text as it was.
        String noCity = text(pub, R.id.pub_text_city);
        pub.findViewById(R.id.add_location_rl).performClick();
        // No location service answers here: AMap reports its failure after its own timeout.
        AppHarness.waitUntil("location answer", () -> {
            // Each poll moves the looper clock on by a second, so the lookup's own timeout can
            // pass within the wait.
            idleFor(1000);
            return "定位失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(noCity, text(pub, R.id.pub_text_city));

        ((EditText) pub.findViewById(R.id.feed_info)).setText("hello feed");
        pub.findViewById(R.id.pub_text).performClick();
        AppHarness.waitUntil("published", pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // count 1 returns just the newest post, which here is the one just published by me.
        JsonObject mine = call(me, "GET", "/article/list", "page", "1", "count", "1").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("hello feed", mine.get("content").getAsString());
        assertEquals(url, mine.getAsJsonArray("pictures").get(0).getAsString());
        assertEquals(me.getUid(), mine.get("uid").getAsInt());
        // The location failed, so the post is stored with an empty location.
        assertEquals("", mine.get("location").getAsString());
    }

    /** 发布 → 视频: record with the camera screen; video and cover are uploaded and posted. */
    @Test
    public void publishVideo() throws Exception {
        openFeed(false);
        // Granted before the camera screen opens, so its permission checks succeed.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.circle_pub).performClick();
        latestPopup().getContentView().findViewById(R.id.pub_video).performClick();
        PubVideoActivity pub = AppHarness.awaitAndLaunch(PubVideoActivity.class);
        pub.findViewById(R.id.pub_play_video).performClick();
        latestPopup().getContentView().findViewById(R.id.add_video).performClick();
        CameraActivity cam = AppHarness.awaitAndLaunch(CameraActivity.class);
        // The record control is found by its text; two clicks follow, and the test then waits for
        // the cover upload toast.
        View record = find(cam.getWindow().getDecorView(), "录制");
        record.performClick();
        record.performClick();
        AppHarness.waitUntil("cover uploaded", () -> "上传封面成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pub.findViewById(R.id.feed_info)).setText("watch this");
        pub.findViewById(R.id.pub_video).performClick();
        AppHarness.waitUntil("published", pub::isFinishing);
        JsonObject mine = call(me, "GET", "/article/list", "page", "1", "count", "1").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, mine.get("types").getAsInt());
        assertEquals("watch this", mine.get("content").getAsString());
        // The video URL and the cover URL both have to point at the server, showing that both
        // files were uploaded.
        assertTrue(mine.getAsJsonArray("pictures").get(0).getAsString().startsWith(AppHarness.server().url()));
        assertTrue(mine.get("cover_picture").getAsString().startsWith(AppHarness.server().url()));
    }

    /** Publishing a video from the other source: a video chosen from the phone is copied, uploaded and posted. */
    @Test
    public void publishPickedVideo() throws Exception {
        openFeed(false);
        // Built directly; the earlier openFeed only provides main, which latestPopup needs for the
        // popups used below.
        PubVideoActivity pub = Robolectric.buildActivity(PubVideoActivity.class).setup().get();
        pub.findViewById(R.id.pub_play_video).performClick();
        latestPopup().getContentView().findViewById(R.id.up_video).performClick();
        // Robolectric records started activities without starting them, so the picker is built by
        // hand from the intent the publish screen sent.
        Intent toPicker = shadowOf(pub).getNextStartedActivityForResult().intent;
        LocalVideosActivity picker = Robolectric.buildActivity(LocalVideosActivity.class, toPicker).setup().get();
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        File f = new File(picker.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8-byte file; the check at the end reads back exactly 8 bytes from the posted URL,
            // showing the file was copied and uploaded whole.
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppHarness.waitUntil("picked", picker::isFinishing);
        // The picker's result is passed on to the publish screen by hand, as the answer to the
        // request it made earlier.
        shadowOf(pub).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHarness.waitUntil("video uploaded", () -> "上传视频成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pub.findViewById(R.id.feed_info)).setText("picked clip");
        pub.findViewById(R.id.pub_video).performClick();
        AppHarness.waitUntil("published", pub::isFinishing);
        JsonObject mine = call(me, "GET", "/article/list", "page", "1", "count", "1").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("picked clip", mine.get("content").getAsString());
        String url = mine.getAsJsonArray("pictures").get(0).getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(8, c.getInputStream().readAllBytes().length);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null if none matches. contentEquals compares the text as a CharSequence, so styled text
     * matches too.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** My post's menu deletes it, and the feed reloads without it. */
    @Test
    public void deleteMyPost() throws Exception {
        // Posted as me, so the menu offers delete for this row.
        int id = post(me, 1, "delete me", "");
        RecyclerView rv = openFeed();
        row(rv, "delete me").findViewById(R.id.circle_more_img).performClick();
        View del = latestPopup().getContentView().findViewById(R.id.pop_tv_delect);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // && binds before ||: the wait ends when the row is gone while other rows remain, or when
        // the feed is empty, as it is here after deleting its only post.
        AppHarness.waitUntil("reloaded", () -> row(rv, "delete me") == null && rv.getChildCount() > 0
                || rv.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Also gone on the server, not only from the list.
        assertNull(listed(me, id));
    }

    /** Reporting someone's post from its menu. */
    @Test
    public void reportPost() throws Exception {
        post(bob, 1, "bad post", "");
        RecyclerView rv = openFeed();
        row(rv, "bad post").findViewById(R.id.circle_more_img).performClick();
        latestPopup().getContentView().findViewById(R.id.pop_tv_email).performClick();
        ReportActivity report = AppHarness.awaitAndLaunch(ReportActivity.class);
        ((RadioGroup) report.findViewById(R.id.rgReason)).check(R.id.rbReason1);
        report.findViewById(R.id.btnReport).performClick();
        AppHarness.waitUntil("reported", report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules ----

    /** Publishing without text is refused on the screen, blank text by the server; the screens stay open and no post is made. */
    @Test
    public void emptyOrBlankTextRefused() throws Exception {
        openFeed(false);
        PubTextActivity text = Robolectric.buildActivity(PubTextActivity.class).setup().get();
        text.findViewById(R.id.pub_text).performClick();
        // No wait is needed: empty text is refused on the screen before any request is made.
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.feed_info)).setText("   ");
        text.findViewById(R.id.pub_text).performClick();
        // Blank text passes the screen's check and is refused by the server, so this toast arrives
        // only after the request.
        AppHarness.waitUntil("the server's refusal", () -> "请填写内容或添加图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(text.isFinishing());
        PubVideoActivity video = Robolectric.buildActivity(PubVideoActivity.class).setup().get();
        video.findViewById(R.id.pub_video).performClick();
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.feed_info)).setText("no video yet");
        // Runs pending main-looper tasks before the second publish tap.
        shadowOf(Looper.getMainLooper()).idle();
        video.findViewById(R.id.pub_video).performClick();
        // With text but no video, the video screen refuses on its own, again with no server call.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        // The comment button stays disabled until something is typed.
        int id = post(bob, 1, "quiet", "");
        // The detail screen is built straight from the post id passed as an extra, bypassing the
        // feed.
        CirclePictureDetailsActivity d = Robolectric.buildActivity(CirclePictureDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        assertFalse(d.findViewById(R.id.btn_publish).isClickable());
        ((EditText) d.findViewById(R.id.edit_tu_cao)).setText("x");
        assertTrue(d.findViewById(R.id.btn_publish).isClickable());
        // A second of looper time lets any delayed close run before the screens are checked again.
        idleFor(1000);
        assertFalse(text.isFinishing() || video.isFinishing());
        // No post in the listing may belong to me, so neither refusal created one.
        for (JsonElement e : call(me, "GET", "/article/list", "page", "1", "count", "100").getAsJsonObject()
                .getAsJsonArray("data")) {
            assertNotEquals(me.getUid(), e.getAsJsonObject().get("uid").getAsInt());
        }
    }

    /** The picture grid holds nine pictures at most: after the ninth no add cell is left. */
    @Test
    public void nineImagesAtMost() throws Exception {
        openFeed(false);
        PubTextActivity pub = Robolectric.buildActivity(PubTextActivity.class).setup().get();
        GridView grid = pub.findViewById(R.id.gvTextImages);
        for (int i = 1; i <= 9; i++) {
            // Before pick i there are i - 1 pictures, so the add cell sits at index i - 1.
            int cell = i - 1;
            assertEquals("", grid.getAdapter().getItem(cell));
            // A null view is accepted here; only the position decides which cell is clicked.
            grid.performItemClick(null, cell, 0);
            pickImage("p" + i);
            AppHarness.waitUntil("upload " + i, () -> !"".equals(grid.getAdapter().getItem(cell)));
        }
        // Nine pictures and no tenth cell: the add cell is gone once the grid is full.
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            assertFalse("cell " + i, "".equals(grid.getAdapter().getItem(i)));
        }
    }

    /** Only my own post's menu offers 删除; deleting from its detail screen reloads the feed. */
    @Test
    public void ownPostMenuOffersDelete() throws Exception {
        post(bob, 1, "bob's", "");
        post(me, 1, "mine", "");
        RecyclerView rv = openFeed();
        row(rv, "bob's").findViewById(R.id.circle_more_img).performClick();
        // For bob's post the delete entry is hidden.
        assertEquals(View.GONE, latestPopup().getContentView().findViewById(R.id.pop_tv_delect).getVisibility());
        // Dismissed so the popup opened next on the detail screen is the one latestPopup returns.
        latestPopup().dismiss();

        CirclePictureDetailsActivity d = openPicturePost(rv, "mine");
        AppHarness.waitUntil("post", () -> "mine".equals(text(d, R.id.feed_info)));
        d.findViewById(R.id.circle_more_img).performClick();
        View del = latestPopup().getContentView().findViewById(R.id.pop_tv_delect);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        AppHarness.waitUntil("closed", d::isFinishing);
        // Both conditions are needed: bob's row must be back after the reload, so an empty or
        // unloaded list does not pass.
        AppHarness.waitUntil("feed reloaded", () -> row(rv, "bob's") != null && row(rv, "mine") == null);
    }

    /** A reply to a reply cites that reply, and is listed under the same comment. */
    @Test
    public void replyCarriesItsCiteId() throws Exception {
        int id = post(bob, 1, "thread", "");
        // The server answers add_comment with the new comment, whose id r1 then cites.
        int c1 = call(bob, "POST", "/article/add_comment", "article_id", "" + id, "comment", "c1", "cite_id", "0")
                .getAsJsonObject().get("id").getAsInt();
        int r1 = call(bob, "POST", "/article/add_comment", "article_id", "" + id, "comment", "r1", "cite_id", "" + c1)
                .getAsJsonObject().get("id").getAsInt();
        RecyclerView rv = openFeed();
        CirclePictureDetailsActivity d = openPicturePost(rv, "thread");
        RecyclerView comments = d.findViewById(R.id.recycler_view);
        AppHarness.waitUntil("comments", () -> AppHarness.texts(comments).contains("Bob：r1"));
        // Tapping reply r1's own text view makes r1 the reply target instead of c1.
        find(comments, "Bob：r1").performClick();
        EditText box = d.findViewById(R.id.edit_tu_cao);
        box.setText("r2");
        d.findViewById(R.id.btn_publish).performClick();
        AppHarness.waitUntil("reply listed", () -> AppHarness.texts(comments).contains("Ann：r2"));
        JsonArray rows = call(bob, "GET", "/article/comment", "article_id", "" + id, "comment_id", "0").getAsJsonArray();
        assertEquals(1, rows.size());
        JsonArray replies = rows.get(0).getAsJsonObject().getAsJsonArray("reply");
        // Replies are read in listing order: index 0 is r1, index 1 is r2, which cites r1 while
        // staying under c1.
        assertEquals(r1, replies.get(1).getAsJsonObject().get("cite_id").getAsInt());
        assertEquals("r2", replies.get(1).getAsJsonObject().get("comment").getAsString());
    }
}
