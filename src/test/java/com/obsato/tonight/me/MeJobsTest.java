/*
 * Drives the "me" tab and settings screens end to end under Robolectric: each test launches
 * SplashActivity, follows it into MainActivity, opens the tab, and then works the screens while
 * checking toasts, dialogs and what the local server stores. signIn resets the shared static state
 * (UserManager, the AppManager activity stack, EventBus registrations) and signs in a user with a
 * known birthday, which the picker and constellation checks rely on. The helpers take the system's
 * part: forResult builds the activity a parent started for a result, lets a lambda work it, and
 * hands the result back, while the jpeg helpers supply picked files. Server state is read back
 * through Api.sDefaultService or, for a second user, through plain HttpURLConnection calls.
 */
package com.obsato.tonight.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.UserInfoData;
import com.obsato.tonight.AppHarness;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.*;
import com.obsato.tonight.util.UserHelpActivity;
import com.obsato.tonight.util.imageselect.ImageSelectorActivity;
import com.obsato.tonight.util.video.activity.LocalVideosActivity;
import com.prinetix.lib.activity.MyWebViewActivity;
import com.prinetix.lib.network.Transformer;
import com.suke.widget.SwitchButton;

/** The "me" tab and settings, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * The signed-in user as returned after the birthday update in signIn, with session fields
     * copied over from the login.
     */
    private AnchorEntity me;

    @Before
    public void signIn() {
        // The cached detail is cleared as well, because startMine waits for getUserInfoDetail to
        // become non-null and a leftover value would end that wait too early.
        UserManager.clearUserEntity();
        UserManager.ins().setUserInfoDetail(null);
        // Screens of earlier tests in this JVM: off the static AppManager stack and EventBus.
        com.prinetix.lib.utils.image.AppManager apps = com.prinetix.lib.utils.image.AppManager.getInstance();
        // The loop ends only when finishActivity has removed every activity from the stack; each
        // activity and its fragments are unregistered first, so EventBus does not deliver events
        // to screens from earlier tests.
        for (com.prinetix.lib.activity.BaseActivity a; (a = apps.currentActivity()) != null; apps.finishActivity(a)) {
            unregister(a);
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                unregister(f);
            }
        }
        me = AppHarness.signIn("Ann", 2);
        // RegisterActivity's picker writes birthdays as yyyy/MM/dd (what ConstellationUtil reads).
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        p.put("birthday", "1995/06/01");
        // The updated entity becomes the user, but tls_usersig, login_token and phone are taken
        // from the signed-in one before it is saved locally.
        AnchorEntity fresh = Api.sDefaultService.updateUserInfo(p).compose(Transformer.<AnchorEntity>serverTransformer()).toBlocking().first();
        fresh.setTls_usersig(me.getTls_usersig());
        fresh.setLogin_token(me.getLogin_token());
        fresh.setPhone(me.getPhone());
        UserManager.saveUserEntityToLocal(me = fresh);
    }

    // ---- helpers ----

    private static void unregister(Object o) {
        // Only objects that EventBus reports as registered are unregistered, so screens that never
        // subscribed are skipped.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(o)) {
            de.greenrobot.event.EventBus.getDefault().unregister(o);
        }
    }

    /** Splash → Main (splash stopped as the system does once it finishes) → tab 我的. */
    private static ActivityController<MainActivity> startMine() {
        // setup runs the splash through resume; the wait polls until it has started the next
        // activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.waitUntil("main started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peek only looked at, so later waits do
        // not see it again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        splash.pause().stop().destroy();
        main.get().findViewById(R.id.tabMine).performClick();
        // The tab has loaded once UserManager holds the user detail that signIn cleared.
        AppHarness.waitUntil("dashboard loaded", () -> UserManager.ins().getUserInfoDetail() != null);
        return main;
    }

    private static <T extends Activity> T click(Activity from, int id, Class<T> next) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        from.findViewById(id).performClick();
        // Returns the next screen's instance, which AppHarness produces for the given class.
        return AppHarness.awaitAndLaunch(next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String expected) {
        // The label includes the latest toast, so a wrong message shows up in the failure report.
        AppHarness.waitUntil("toast " + expected + " (last: " + ShadowToast.getTextOfLatestToast() + ")", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button with this text in the latest dialog. */
    private static void dialogButton(String label) {
        // Polls until a dialog is showing, since dialogs may open only after a network reply.
        AppHarness.waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(clickText(d.getWindow().getDecorView(), label));
    }

    /**
     * Depth-first search that clicks the first shown TextView whose text equals the label; it
     * returns false when none matches, and dialogButton asserts on that result.
     */
    private static boolean clickText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What the server now holds for the signed-in user. */
    private static UserInfoData server() {
        // Goes through the app's service, so the signed-in session is sent with the call.
        return Api.sDefaultService.getUserInfo().compose(Transformer.<UserInfoData>serverTransformer()).toBlocking().first();
    }

    /** A plain HTTP call to the server as another client; returns the envelope's data. */
    private static JsonObject http(String path) throws Exception {
        // Bypasses Api and its interceptor, so any session must be written into the path itself,
        // as the string from otherUser provides.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path).openConnection();
        // The \A delimiter makes next() return the whole body as one token.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JsonObject o = new JsonParser().parse(s.next()).getAsJsonObject();
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            // When data is not a JSON object, an empty object is returned instead.
            return o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** A second user, logged in by phone over plain HTTP: "uid=..&login_token=..". */
    private static String otherUser() throws Exception {
        String phone = AppHarness.newPhone();
        // Phone login takes two calls: sending the code returns a request_id, and logging in
        // passes that id together with the code the server reports through smsCode.
        String req = http("/phoneCode/send?type=2&phone=" + phone).get("request_id").getAsString();
        JsonObject u = http("/user/login/phone?phone=" + phone + "&request_id=" + req + "&code=" + AppHarness.server().smsCode(phone));
        // Formatted as query parameters so it can be appended straight to another path given to
        // http.
        return "uid=" + u.get("uid").getAsInt() + "&login_token=" + u.get("login_token").getAsString();
    }

    private static File jpeg(String name) {
        return jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    private static File jpeg(File f) {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64x48 bitmap compressed at quality 90 gives a small valid JPEG; becomeAnchor
            // also writes one under an .mp4 name for the video pick.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so this helper can be called from the lambdas
            // passed to forResult.
            throw new AssertionError(e);
        }
        return f;
    }

    /**
     * Starts the activity the parent started for a result, lets the user work it (ending with it
     * finished) and hands its result back to the parent, as the system does.
     */
    private static <T extends Activity> T forResult(Activity parent, Class<T> type, java.util.function.Consumer<T> use) {
        // Takes the parent's latest startActivityForResult, checks its target class, and builds
        // the child from that same intent so its extras reach the child.
        Intent req = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), req.getComponent().getClassName());
        T child = Robolectric.buildActivity(type, req).setup().get();
        use.accept(child);
        // The lambda must drive the child to finish; otherwise this wait fails.
        AppHarness.waitUntil(type.getSimpleName() + " done", child::isFinishing);
        // The result is delivered against the original request intent, so the parent's
        // onActivityResult sees its own request code.
        shadowOf(parent).receiveResult(req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        return child;
    }

    /** The system picker behind ImageSelectorActivity returns one image; the profile uploads it. */
    private static void pickImage(EditProfileActivity edit, Runnable tap) {
        // Reset so the upload-success wait cannot match the toast of an earlier upload.
        ShadowToast.reset();
        tap.run();
        forResult(edit, ImageSelectorActivity.class, sel -> {
            Intent picker = shadowOf(sel).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            // Inside the selector, the GET_CONTENT request is answered with the file URI of a
            // fresh JPEG.
            shadowOf(sel).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("p.jpg"))));
        });
        toast("上传成功");
    }

    private static void pickCover(EditProfileActivity edit) {
        GridView grid = edit.findViewById(R.id.gvUserImages);
        // Counted on every call, so the index follows the grid as covers are added.
        int last = grid.getAdapter().getCount() - 1; // the add tile
        pickImage(edit, () -> grid.performItemClick(null, last, 0));
    }

    /** Opens ModifyInfoActivity from a row of the profile, types and submits. */
    private static void modify(EditProfileActivity edit, int row, String value) {
        edit.findViewById(row).performClick();
        forResult(edit, ModifyInfoActivity.class, m -> {
            ((EditText) m.findViewById(m.findViewById(R.id.etContent).isShown() ? R.id.etContent : R.id.etContentSingle)).setText(value);
            m.findViewById(R.id.submitModify).performClick();
        });
    }

    // ---- one test per job ----

    /** The dashboard shows what the server holds: nick, uid, fans, diamonds, income, level. */
    @Test
    public void dashboard() throws Exception {
        // A second user follows this one before the app starts, so the fans count should read 1.
        http("/user/follow/add?" + otherUser() + "&target_uid=" + me.getUid());
        MainActivity main = startMine().get();
        // Waited for because the count arrives with the dashboard reply.
        AppHarness.waitUntil("fans shown", () -> "1".equals(text(main, R.id.tvFansNum)));
        assertEquals("Ann", text(main, R.id.tvNickName));
        assertEquals("小火苗号: " + me.getUid(), text(main, R.id.tvUid));
        // A new account has no diamonds and no income, shown as 0钻 and 0.00元.
        assertEquals("0钻", text(main, R.id.tvDiamondCount));
        assertEquals("0.00元", text(main, R.id.tvMoneyCount));
        assertTrue(text(main, R.id.tvLevel).startsWith("Lv."));
    }

    /**
     * Do-not-disturb and location switches reach the server; with do-not-disturb on,
     * coming back to the app offers to turn it off, and "是" does.
     */
    @Test
    public void switchesAndReturnReminder() {
        // A process started with consent already given runs initService from XBApplication.onCreate.
        com.obsato.tonight.XBApplication.getInstance().initService();
        ActivityController<MainActivity> c = startMine();
        SwitchButton dnd = c.get().findViewById(R.id.sbWorkStatus);
        // Each toggle sends a request; its toast appears after the reply, and only then is the
        // server read back.
        dnd.toggle();
        toast("已打开勿扰功能");
        assertEquals(1, server().getStatus_info().getDont_disturb_switch());
        ((SwitchButton) c.get().findViewById(R.id.siteStatus)).toggle();
        toast("位置已关闭");
        // Turning location off leaves position_switch at 1, while turning do-not-disturb on also
        // stores 1.
        assertEquals(1, server().getStatus_info().getPosition_switch());

        // Stopping and then restarting the main screen acts as leaving the app and coming back,
        // which brings up the reminder dialog.
        c.pause().stop();
        c.restart().start().resume();
        dialogButton("是");
        toast("已关闭勿扰功能");
        assertEquals(0, server().getStatus_info().getDont_disturb_switch());
        // The switch itself turns off only after the reply, hence the wait.
        AppHarness.waitUntil("switch off", () -> !dnd.isChecked());
    }

    /** A do-not-disturb request that fails puts the switch back once and sends nothing more. */
    @Test
    public void failedSwitchGoesBackWithoutMoreRequests() {
        // The switch is looked up while the real service is still in place, so the dashboard loads
        // normally.
        SwitchButton dnd = startMine().get().findViewById(R.id.sbWorkStatus);
        com.obsato.tonight.http.XBService real = Api.sDefaultService;
        java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();
        // A JDK dynamic proxy replaces the static service: every method except setWorkStatus goes
        // to the real one, and setWorkStatus counts the call and returns an error Observable, as a
        // connection failure would.
        Api.sDefaultService = (com.obsato.tonight.http.XBService) java.lang.reflect.Proxy.newProxyInstance(
                com.obsato.tonight.http.XBService.class.getClassLoader(), new Class<?>[]{com.obsato.tonight.http.XBService.class}, (p, m, a) -> {
                    if (!"setWorkStatus".equals(m.getName())) {
                        return m.invoke(real, a);
                    }
                    sent.incrementAndGet();
                    return rx.Observable.error(new java.net.ConnectException("offline"));
                });
        try {
            dnd.toggle();
            AppHarness.waitUntil("switch back off", () -> sent.get() > 0 && !dnd.isChecked());
            // Advancing the main looper by two seconds gives any further attempt time to run; the
            // count must still be 1, so putting the switch back sent no request.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals(1, sent.get());
            assertFalse(dnd.isChecked());
        } finally {
            // Restored in finally because sDefaultService is static and shared with later tests.
            Api.sDefaultService = real;
        }
    }

    /** Edit profile: avatar upload, nick, signature, birthday kept; the server stores them. */
    @Test
    public void editProfile() throws Exception {
        MainActivity main = startMine().get();
        EditProfileActivity edit = click(main, R.id.llInfo, EditProfileActivity.class);
        pickImage(edit, () -> edit.findViewById(R.id.ivProfilePortrait).performClick());
        modify(edit, R.id.llNick, "Anna");
        modify(edit, R.id.llProfileSignature, "hello there");
        String phone = AppHarness.newPhone();
        modify(edit, R.id.llProfilePhone, phone);
        edit.findViewById(R.id.submitProfile).performClick();
        toast("提交成功，请等待审核");
        assertTrue(edit.isFinishing());
        UserInfoData u = server();
        assertEquals("Anna", u.getNick());
        assertEquals("hello there", u.getSignature());
        assertEquals(phone, u.getPhone());
        // The constellation follows from the 1995/06/01 birthday that signIn stored, which this
        // edit did not change.
        assertEquals("双子", u.getConstellation());
        // The portrait URL points at the test server, showing where the upload went.
        assertTrue(u.getPortrait(), u.getPortrait().startsWith(AppHarness.server().url()));
    }

    /** Set call prices: the screen shows the stored ones; saving stores new ones. */
    @Test
    public void setPrices() {
        MainActivity main = startMine().get();
        SettingsActivity settings = click(main, R.id.llSettings, SettingsActivity.class);
        SetMoneyActivity money = click(settings, R.id.llMoney, SetMoneyActivity.class);
        EditText voice = money.findViewById(R.id.etContentVoice), video = money.findViewById(R.id.etContentVideo);
        // The fields fill only once the stored prices arrive; submitting earlier would trip the
        // empty-field check.
        AppHarness.waitUntil("prices shown", () -> voice.length() > 0);
        voice.setText("30");
        video.setText("60");
        money.findViewById(R.id.submitModify).performClick();
        AppHarness.waitUntil("closed", money::isFinishing);
        UserInfoData u = server();
        // The video field is stored as price and the voice field as audio_price.
        assertEquals(60, u.getStar_info().getPrice());
        assertEquals(30, u.getStar_info().getAudio_price());
    }

    /**
     * Become an anchor: avatar, three cover images, signature, WeChat, video (female), and
     * the camera selfie; the profile is stored and the application filed.
     */
    @Test
    public void becomeAnchor() {
        // Camera and storage permissions are granted up front so no permission prompt interrupts
        // the selfie and file picks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMine().get();
        EditProfileActivity edit = click(main, R.id.llBecomeAnchor, EditProfileActivity.class);
        pickImage(edit, () -> edit.findViewById(R.id.ivProfilePortrait).performClick());
        // Three covers is the minimum; anchorApplicationChecks shows that two are refused.
        for (int i = 0; i < 3; i++) {
            pickCover(edit);
        }
        modify(edit, R.id.llProfileSignature, "hi");
        modify(edit, R.id.llProfileWechat, "ann_wx");
        edit.findViewById(R.id.llProfileVideo).performClick();
        // The upload screen itself starts LocalVideosActivity for a result, so a nested forResult
        // answers it before the upload toast and the save.
        forResult(edit, UploadVideoActivity.class, up -> {
            up.findViewById(R.id.btnUploadVideoLocal).performClick();
            forResult(up, LocalVideosActivity.class, pick -> {
                Intent picker = shadowOf(pick).getNextStartedActivityForResult().intent;
                assertEquals("video/*", picker.getType());
                shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("v.mp4"))));
            });
            toast("上传视频成功");
            up.findViewById(R.id.btnUploadVideoSave).performClick();
        });
        edit.findViewById(R.id.add_user_img).performClick();
        forResult(edit, RealAuthenticationActivity.class, selfie -> {
            selfie.findViewById(R.id.real_bt).performClick();
            // The test writes camera_pic.jpg before answering the capture and temp_icon.jpg before
            // answering the crop, both in the screen's user_icon directory, as the files the
            // result handlers expect.
            File dir = selfie.getExternalFilesDir("user_icon");
            Intent camera = shadowOf(selfie).getNextStartedActivityForResult().intent;
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            jpeg(new File(dir, "camera_pic.jpg"));
            shadowOf(selfie).receiveResult(camera, Activity.RESULT_OK, null);
            Intent crop = shadowOf(selfie).getNextStartedActivityForResult().intent;
            // The crop request asks for an output 450 pixels wide.
            assertEquals(450, crop.getIntExtra("outputX", 0));
            jpeg(new File(dir, "temp_icon.jpg"));
            shadowOf(selfie).receiveResult(crop, Activity.RESULT_OK, new Intent());
        });
        edit.findViewById(R.id.submitProfile).performClick();
        toast("提交成功，请等待审核");
        UserInfoData u = server();
        // user_type becomes 1 after the application, against 0 in anchorApplicationChecks, where
        // nothing was sent.
        assertEquals(1, u.getUser_type());
        assertEquals("ann_wx", u.getWechat());
        // images is stored as a JSON array string; its three entries are the three covers.
        assertEquals(3, new JsonParser().parse(u.getImages()).getAsJsonArray().size());
        assertFalse(u.getVideo().isEmpty());
        assertTrue(u.getAuthentication(), u.getAuthentication().startsWith(AppHarness.server().url()));
    }

    /** Log out: confirm, the stored user and the IM session are cleared, Guide opens. */
    @Test
    public void logOut() {
        MainActivity main = startMine().get();
        // The IM session is logged in by the time the dashboard loads, so its logout can be
        // observed.
        assertTrue(UserManager.ins().timHasLogin());
        SettingsActivity settings = click(main, R.id.llSettings, SettingsActivity.class);
        settings.findViewById(R.id.llExit).performClick();
        dialogButton("确定");
        AppHarness.awaitAndLaunch(GuideActivity.class);
        assertNull(UserManager.ins().getUserEntity());
        // Both the in-memory user and the stored one must be gone.
        assertNull(UserManager.selectUserEntityFromLocal());
        assertFalse(UserManager.ins().timHasLogin());
        assertTrue(settings.isFinishing());
        Robolectric.buildActivity(SplashActivity.class).setup(); // the next start has no user
        AppHarness.awaitAndLaunch(GuideActivity.class);
    }

    /** Delete the account (notice must be accepted first); the old session stops working. */
    @Test
    public void deleteAccount() throws Exception {
        MainActivity main = startMine().get();
        SettingsActivity settings = click(main, R.id.llSettings, SettingsActivity.class);
        UserDeleteActivity del = click(settings, R.id.llCancel, UserDeleteActivity.class);
        del.findViewById(R.id.btnUserDelete).performClick();
        // Without the checkbox ticked, the first tap only shows a toast.
        toast("请先阅读并同意注销须知");
        ((android.widget.CheckBox) del.findViewById(R.id.cbUserDeleteAgree)).setChecked(true);
        // Idling lets the first click's frame pass, so ButterKnife accepts the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        del.findViewById(R.id.btnUserDelete).performClick();
        dialogButton("确定注销");
        toast("账号已注销");
        AppHarness.awaitAndLaunch(GuideActivity.class);
        assertNull(UserManager.selectUserEntityFromLocal());
        // Uses the uid and token from before the deletion; the server now answers code 611, the
        // same as for a wrong token in NetworkTest.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + "/user/get_info?uid=" + me.getUid()
                + "&login_token=" + me.getLogin_token()).openConnection();
        try (Scanner sc = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertEquals(611, new JsonParser().parse(sc.next()).getAsJsonObject().get("code").getAsInt());
        }
    }

    /** Check for update: the server's newer version is offered; "是" starts the download. */
    @Test
    public void checkForUpdate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's package manager holds no system packages, so the downloads provider is
        // registered before the download is started.
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo(); // on every phone
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        MainActivity main = startMine().get();
        SettingsActivity settings = click(main, R.id.llSettings, SettingsActivity.class);
        settings.findViewById(R.id.llDetection).performClick();
        // This toast appears at once, before the server answers; the dialog is waited for
        // afterwards.
        assertEquals("检测更新", ShadowToast.getTextOfLatestToast());
        AppHarness.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本又更新咯！", shadowOf(d).getTitle().toString());
        // The positive button starts the download, confirmed by the next toast.
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        toast("开始下载");
    }

    /** Settings pages: agreement, privacy, notification settings, brand help guides. */
    @Test
    public void pagesAndHelp() {
        MainActivity main = startMine().get();
        SettingsActivity settings = click(main, R.id.llSettings, SettingsActivity.class);
        MyWebViewActivity web = click(settings, R.id.tvAgreement, MyWebViewActivity.class);
        // find locates the WebView in the decor tree; its last loaded URL shows that the agreement
        // page is served by the test server.
        assertEquals(AppHarness.server().url() + "/agreement.html", shadowOf((android.webkit.WebView) find(web, android.webkit.WebView.class)).getLastLoadedUrl());
        assertTrue(AppHarness.texts(web.getWindow().getDecorView()).contains("用户协议"));
        web = click(settings, R.id.tvPrivacy, MyWebViewActivity.class);
        assertTrue(AppHarness.texts(web.getWindow().getDecorView()).contains("隐私政策"));
        // The permissions row opens the system notification settings for this package instead of
        // an in-app screen.
        settings.findViewById(R.id.set_permissions).performClick();
        Intent notif = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, notif.getAction());
        assertEquals(settings.getPackageName(), notif.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));

        UserHelpActivity help = click(main, R.id.llUserHelp, UserHelpActivity.class);
        UserHelpDetailsActivity guide = click(help, R.id.xiaomi_tv, UserHelpDetailsActivity.class);
        // The background is checked by its resource id, which Robolectric records when a drawable
        // is created from a resource.
        assertEquals(R.drawable.xiaomi_help, shadowOf(guide.findViewById(R.id.user_bg).getBackground()).getCreatedFromResId());
    }

    // ---- rules these jobs rest on ----

    /**
     * Anchor application checks, in the order the form asks: avatar, cover photos, at least three
     * of them, signature, WeChat, and a video for women; nothing reaches the server before.
     */
    @Test
    public void anchorApplicationChecks() {
        MainActivity main = startMine().get();
        EditProfileActivity edit = click(main, R.id.llBecomeAnchor, EditProfileActivity.class);
        View submit = edit.findViewById(R.id.submitProfile);
        // Each submit idles first, because ButterKnife drops a second click within the same frame.
        Runnable send = () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            submit.performClick();
        };
        // Each step then fills in exactly what the last toast asked for, so the next submit moves
        // on to the next check.
        send.run();
        toast("请上传头像照片");
        pickImage(edit, () -> edit.findViewById(R.id.ivProfilePortrait).performClick());
        send.run();
        toast("请上传封面照片");
        pickCover(edit);
        pickCover(edit);
        send.run();
        toast("传封面照片请最少上传三张图片");
        pickCover(edit);
        send.run();
        toast("请填写个性签名");
        modify(edit, R.id.llProfileSignature, "hi");
        send.run();
        toast("请填写微信号码");
        modify(edit, R.id.llProfileWechat, "ann_wx");
        send.run();
        toast("请上传视频");
        assertFalse(edit.isFinishing());
        UserInfoData u = server();
        // user_type still 0 and an empty signature show that no submit reached the server.
        assertEquals(0, u.getUser_type());
        assertEquals("", u.getSignature());
    }

    /**
     * Nick and birthday: an empty nick is refused and the text is trimmed; the birthday picker opens
     * on the stored day within 90..18 years back, and the chosen day is stored as yyyy/MM/dd with
     * its constellation.
     */
    @Test
    public void nickAndBirthday() {
        MainActivity main = startMine().get();
        EditProfileActivity edit = click(main, R.id.llInfo, EditProfileActivity.class);
        edit.findViewById(R.id.llNick).performClick();
        forResult(edit, ModifyInfoActivity.class, m -> {
            // An empty nick is refused and the screen stays open.
            m.findViewById(R.id.submitModify).performClick();
            assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
            assertFalse(m.isFinishing());
            ((EditText) m.findViewById(R.id.etContentSingle)).setText("  Bo ");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            m.findViewById(R.id.submitModify).performClick();
        });
        assertEquals("Bo", text(edit, R.id.tvNickTip));

        edit.findViewById(R.id.llBirthday).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.DatePicker picker = (android.widget.DatePicker) find(d.getWindow().getDecorView(), android.widget.DatePicker.class);
        // DatePicker months are 0-based: 5 is June, matching the 1995/06/01 birthday stored in
        // signIn.
        assertEquals(1995, picker.getYear());
        assertEquals(5, picker.getMonth());
        java.util.Calendar max = java.util.Calendar.getInstance();
        max.setTimeInMillis(picker.getMaxDate());
        // The latest selectable year is 18 years before the current one.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 18, max.get(java.util.Calendar.YEAR));
        // Month 0 is January, so the row reads 2001/01/25 after confirming.
        picker.updateDate(2001, 0, 25);
        assertTrue(clickText(d.getWindow().getDecorView(), "确定"));
        assertEquals("2001/01/25", text(edit, R.id.tvBirthdayTip));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(R.id.submitProfile).performClick();
        toast("提交成功，请等待审核");
        UserInfoData u = server();
        assertEquals("Bo", u.getNick());
        assertEquals("2001/01/25", u.getBirthday());
        // A birthday of 25 January gives the constellation checked here.
        assertEquals("水瓶", u.getConstellation());
    }

    /** A birthday picked and not yet saved: back asks whether to save it, and 保存 stores it. */
    @Test
    public void backAfterBirthdayAsksToSave() {
        MainActivity main = startMine().get();
        EditProfileActivity edit = click(main, R.id.llInfo, EditProfileActivity.class);
        edit.findViewById(R.id.llBirthday).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) find(d.getWindow().getDecorView(), android.widget.DatePicker.class)).updateDate(2001, 0, 25);
        assertTrue(clickText(d.getWindow().getDecorView(), "确定"));
        // Back with an unsaved birthday shows a save prompt instead of closing the screen.
        edit.onBackPressed();
        dialogButton("保存");
        toast("提交成功，请等待审核");
        assertEquals("2001/01/25", server().getBirthday());
    }

    /**
     * Prices: both fields are required, the server's refusal is shown and keeps the screen open,
     * and saved prices are what the screen shows when opened again.
     */
    @Test
    public void pricesRules() {
        MainActivity main = startMine().get();
        SettingsActivity settings = click(main, R.id.llSettings, SettingsActivity.class);
        SetMoneyActivity money = click(settings, R.id.llMoney, SetMoneyActivity.class);
        EditText voice = money.findViewById(R.id.etContentVoice), video = money.findViewById(R.id.etContentVideo);
        AppHarness.waitUntil("prices shown", () -> voice.length() > 0);
        // Each empty field shows its own toast without sending anything; 5000 does reach the
        // server, is refused with the range message, and the screen stays open.
        voice.setText("");
        money.findViewById(R.id.submitModify).performClick();
        assertEquals("请输入语音通话价格", ShadowToast.getTextOfLatestToast());
        voice.setText("20");
        video.setText("");
        money.findViewById(R.id.submitModify).performClick();
        assertEquals("请输入视频通话价格", ShadowToast.getTextOfLatestToast());
        video.setText("5000");
        money.findViewById(R.id.submitModify).performClick();
        toast("价格需在0到1000钻/分钟之间");
        assertFalse(money.isFinishing());
        video.setText("80");
        money.findViewById(R.id.submitModify).performClick();
        AppHarness.waitUntil("closed", money::isFinishing);

        // Reopening from the same settings screen loads from the server, so the saved 20 and 80
        // must show.
        SetMoneyActivity again = click(settings, R.id.llMoney, SetMoneyActivity.class);
        EditText voice2 = again.findViewById(R.id.etContentVoice);
        AppHarness.waitUntil("prices shown", () -> voice2.length() > 0);
        assertEquals("20", voice2.getText().toString());
        assertEquals("80", ((EditText) again.findViewById(R.id.etContentVideo)).getText().toString());
    }

    /**
     * Depth-first search returning the first view of the given type, or null when there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View find(Activity a, Class<?> type) {
        return find(a.getWindow().getDecorView(), type);
    }
}
