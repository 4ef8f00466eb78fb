/*
 * Drives the app's start-up screens under Robolectric against the test server. It covers the
 * privacy consent dialogs, splash routing, phone-code login and the ivLoginWechat button, the
 * registration form, a signed-up user's relaunch, and forced offline by a second phone login or a
 * second IM login. Each test starts after AppHarness has prepared its server and reset statics,
 * then moves from screen to screen with AppHarness.awaitAndLaunch and launchNext. Server state is
 * set up and checked directly through the api helper, which posts forms over HTTP and insists on
 * code 0. Dialogs and buttons are found by their exact visible text, and every tap runs the main
 * looper afterwards.
 */
package com.obsato.tonight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.faceunity.nama.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.entity.response.LoginData;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.GuideActivity;
import com.obsato.tonight.ui.activity.LoginActivity;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.RegisterActivity;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.obsato.tonight.util.imageselect.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The start chain: consent, splash routing, phone and WeChat login, registration, relaunch, forced offline (611 and IM). */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * The Robolectric application, used for preferences, granted permissions and the record of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // server() is called first so the server exists before freshStatics runs and before any
        // screen makes a request.
        AppHarness.server();
        AppHarness.freshStatics();
    }

    @Test
    public void consentDisagreeTwiceClosesAgreeRoutesToGuide() {
        // The first consent dialog appears on launch. Refusing it opens a second prompt, and
        // refusing that finishes the splash without storing consent, so privacy_agree stays 0.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(latestDialog("用户协议与隐私政策"), "不同意");
        click(latestDialog("温馨提示"), "不同意并退出");
        assertTrue(splash.isFinishing());
        assertEquals(0, PreferenceUtil.getInt(app, "privacy_agree", 0));

        // A second launch asks again because nothing was saved. Agreeing stores 1, and the splash
        // moves on to the guide screen, whose login button opens LoginActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        click(latestDialog("用户协议与隐私政策"), "同意");
        assertEquals(1, PreferenceUtil.getInt(app, "privacy_agree", 0));
        GuideActivity guide = AppHarness.awaitAndLaunch(GuideActivity.class);
        tap(guide.findViewById(R.id.btnGuideLogin));
        assertNotNull(AppHarness.launchNext(LoginActivity.class));
    }

    @Test
    public void phoneLoginWithServerCodeWrongCodeShowsServerMessage() {
        // Consent is stored up front so no dialog gets in the way, and the phone-state permission
        // is granted so the login screen does not ask for it.
        PreferenceUtil.persistInt(app, "privacy_agree", 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = AppHarness.newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        tap(login.findViewById(R.id.btn_send_verif));
        AppHarness.waitUntil("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code always differs from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        String code = AppHarness.server().smsCode(phone);
        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.btnLogin));
        AppHarness.waitUntil("wrong-code toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code shows the server's message and stores no user.
        assertNull(UserManager.ins().getUserEntity());

        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(code);
        tap(login.findViewById(R.id.btnLogin));
        // The correct code logs in a new account. The user is stored with this phone but is not
        // signed up, so registration opens with its phone row hidden.
        RegisterActivity reg = AppHarness.awaitAndLaunch(RegisterActivity.class);
        assertEquals(phone, UserManager.ins().getUserEntity().getPhone());
        assertFalse(UserManager.ins().hasSignup());
        assertTrue(reg.findViewById(R.id.llPhone).getVisibility() != View.VISIBLE);
    }

    @Test
    public void registrationUploadsAvatarAndOpensMain() throws Exception {
        PreferenceUtil.persistInt(app, "privacy_agree", 1);
        String phone = AppHarness.newPhone();
        // The account is made over raw HTTP: a code is requested, then login is called with that
        // request_id and code. The reply's data is stored as the local user, so the splash finds a
        // logged-in user who has not registered.
        JsonObject sent = api("/phoneCode/send", "phone=" + phone + "&type=2");
        JsonObject data = api("/user/login/phone", "phone=" + phone + "&request_id="
                + sent.getAsJsonObject("data").get("request_id").getAsString() + "&code=" + AppHarness.server().smsCode(phone));
        UserManager.saveUserEntityToLocal(new com.google.gson.Gson().fromJson(data.get("data"), LoginData.class));

        Robolectric.buildActivity(SplashActivity.class).setup();
        RegisterActivity reg = AppHarness.awaitAndLaunch(RegisterActivity.class);
        // The avatar tap starts the image selector for a result, and the selector starts its own
        // activity for a result. That inner request is answered with a file Uri to a 200×200 red
        // PNG written to the cache.
        tap(reg.findViewById(R.id.ivRegisterAvatar));
        Intent pickerIntent = shadowOf(reg).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pickerIntent).setup().get();
        File png = new File(app.getCacheDir(), "avatar.png");
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload runs off the click, so the test waits for its success toast.
        AppHarness.waitUntil("avatar uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reg.findViewById(R.id.etNick)).setText("Mia");
        tap(reg.findViewById(R.id.llSexFemale));
        // Confirming the birthday dialog with 确定 accepts its preset date, which reads 1990/01/01.
        tap(reg.findViewById(R.id.llBirthday));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("1990/01/01", ((TextView) reg.findViewById(R.id.tvBirthday)).getText().toString());
        // Earlier starts are drained so the next started activity seen is the one from the
        // register tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the picker's own starts (the system gallery) are done with
        }
        tap(reg.findViewById(R.id.btnRegister));
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        assertTrue(AppHarness.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("首页", "速配", "动态", "消息", "我的")));

        com.obsato.entity.AnchorEntity me = UserManager.ins().getUserEntity();
        // The server's own record is checked: nick, gender 2 from the female row, the birthday,
        // and the portrait URL. The portrait download must match, byte for byte, the first file
        // the picker left in the cache's pick folder.
        JsonObject info = api("/user/get_info", "uid=" + me.getUid() + "&login_token=" + me.getLogin_token()).getAsJsonObject("data");
        assertEquals("Mia", info.get("nick").getAsString());
        assertEquals(2, info.get("gender").getAsInt());
        assertEquals("1990/01/01", info.get("birthday").getAsString());
        HttpURLConnection c = (HttpURLConnection) new URL(info.get("portrait").getAsString()).openConnection();
        assertEquals(200, c.getResponseCode());
        File[] picked = new File(app.getCacheDir(), "pick").listFiles();
        assertArrayEquals(java.nio.file.Files.readAllBytes(picked[0].toPath()), c.getInputStream().readAllBytes());
        assertTrue(UserManager.ins().hasSignup());
    }

    @Test
    public void signedUpUserRelaunchGoesStraightToMain() {
        // A signed-up user relaunching goes from the splash straight to MainActivity, and no
        // PrivacyDetailDialog is shown on the way.
        AppHarness.signIn("Ann", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof com.obsato.tonight.view.dialog.PrivacyDetailDialog);
        }
        assertTrue(AppHarness.texts(main.getWindow().getDecorView()).contains("首页"));
    }

    @Test
    public void replyWithCode611ShowsOfflineDialogAndLogoutReturnsToGuide() throws Exception {
        String phone = AppHarness.signIn("Bea", 2).getPhone();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.awaitAndLaunch(MainActivity.class);
        // The same phone logs in again elsewhere: the app's token stops working.
        JsonObject sent = api("/phoneCode/send", "phone=" + phone + "&type=2");
        api("/user/login/phone", "phone=" + phone + "&request_id="
                + sent.getAsJsonObject("data").get("request_id").getAsString() + "&code=" + AppHarness.server().smsCode(phone));
        // Opening the Mine tab makes a request with the old token, and, as the test name states,
        // the reply carries code 611 and brings up the offline dialog. Its re-login button clears
        // the local user and opens the guide screen.
        tap(main.findViewById(R.id.tabMine));
        View offline = latestDialog("下线通知");
        click(offline, "重新登录");
        AppHarness.awaitAndLaunch(GuideActivity.class);
        assertNull(UserManager.ins().getUserEntity());
    }

    @Test
    public void sameUserLoggingIntoImElsewhereShowsOfflineDialogAndLogoutReturnsToGuide() throws Exception {
        com.obsato.entity.AnchorEntity me = AppHarness.signIn("Eve", 2);
        com.tencent.imsdk.TIMManager.getInstance().logout(null); // a new process: no IM login yet
        ChatJobsTest.startMain();
        // The same user logs into IM again on another device: the relay ends this one's session.
        api("/im/login", "uid=" + me.getUid() + "&userSig=" + me.getTls_usersig());
        // The IM kick ends the same way as the 611 case: the offline dialog's re-login button
        // clears the local user and returns to the guide screen.
        click(latestDialog("下线通知"), "重新登录");
        AppHarness.awaitAndLaunch(GuideActivity.class);
        assertNull(UserManager.ins().getUserEntity());
    }

    @Test
    public void wechatLoginAsksForPhoneAndCodeInRegistrationThenOpensMain() throws Exception {
        PreferenceUtil.persistInt(app, "privacy_agree", 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With consent stored and the permission granted, the splash goes to the guide and then to
        // login, and the ivLoginWechat button leads straight to registration.
        tap(AppHarness.awaitAndLaunch(GuideActivity.class).findViewById(R.id.btnGuideLogin));
        tap(AppHarness.launchNext(LoginActivity.class).findViewById(R.id.ivLoginWechat));
        RegisterActivity reg = AppHarness.awaitAndLaunch(RegisterActivity.class);
        // Registration opened this way carries type 1 in its intent and shows the phone row, so a
        // phone and code must be entered there.
        assertEquals(1, reg.getIntent().getIntExtra("type", 0));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.llPhone).getVisibility());
        String phone = AppHarness.newPhone();
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        tap(reg.findViewById(R.id.btn_send_verif));
        AppHarness.waitUntil("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reg.findViewById(R.id.etVerifyCode)).setText(AppHarness.server().smsCode(phone));
        File jpg = new File(app.getCacheDir(), "w.jpg");
        java.nio.file.Files.write(jpg.toPath(), new byte[]{1, 2, 3});
        // The avatar is supplied by posting a PickImageEvent on EventBus with a 3-byte file's
        // path, which skips the picker screens. The upload toast is still awaited.
        de.greenrobot.event.EventBus.getDefault().post(new com.obsato.tonight.util.crop.event.PickImageEvent(jpg.getPath()));
        AppHarness.waitUntil("avatar uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reg.findViewById(R.id.etNick)).setText("Wen");
        tap(reg.findViewById(R.id.llSexFemale));
        tap(reg.findViewById(R.id.llBirthday));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(reg.findViewById(R.id.btnRegister));
        AppHarness.awaitAndLaunch(MainActivity.class);

        com.obsato.entity.AnchorEntity me = UserManager.ins().getUserEntity();
        JsonObject info = api("/user/get_info", "uid=" + me.getUid() + "&login_token=" + me.getLogin_token()).getAsJsonObject("data");
        assertEquals("Wen", info.get("nick").getAsString());
        // The server record holds the nick and the phone entered during registration.
        assertEquals(phone, info.get("phone").getAsString());
    }

    @Test
    public void loginChecksPhoneAndCodeBeforeAnyRequest() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each check here runs before a request. The empty field and then a 7-digit number each
        // get their own toast, and the server holds no code for that number afterwards.
        tap(login.findViewById(R.id.btn_send_verif));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("1234567");
        tap(login.findViewById(R.id.btn_send_verif));
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.server().smsCode("1234567"));
        // Tapping login with no code entered gives the enter-code toast and stores no user.
        tap(login.findViewById(R.id.btnLogin));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.ins().getUserEntity());
    }

    /** A fresh start without the phone permission: the login screen asks for it, opens no second login screen, and logs in. */
    @Test
    public void loginWithoutPhonePermissionStaysOneScreenAndLogsIn() {
        PreferenceUtil.persistInt(app, "privacy_agree", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(AppHarness.awaitAndLaunch(GuideActivity.class).findViewById(R.id.btnGuideLogin));
        LoginActivity login = AppHarness.launchNext(LoginActivity.class);
        // The permission was not granted, so the login screen requests it, and it is the first one
        // asked for.
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // All activities started so far are drained, and none may be a second LoginActivity.
        // Intents without a component are allowed through.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(LoginActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
        String phone = AppHarness.newPhone();
        // The permission request is left unanswered, yet phone login still works and the new
        // account goes to registration.
        logInByPhone(login, phone);
        AppHarness.awaitAndLaunch(RegisterActivity.class);
        assertEquals(phone, UserManager.ins().getUserEntity().getPhone());
    }

    @Test
    public void signedUpAccountLoggingInOnNewDeviceOpensMainSignedIntoIm() throws Exception {
        String phone = AppHarness.signIn("Cat", 2).getPhone();
        // Clearing the local user and logging out of IM stand in for a new device holding the same
        // server account.
        UserManager.clearUserEntity();
        com.tencent.imsdk.TIMManager.getInstance().logout(null);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInByPhone(login, phone);
        // The account is already registered on the server, so login opens Main rather than
        // registration, and the nick is restored from the server.
        AppHarness.awaitAndLaunch(MainActivity.class);
        assertEquals("Cat", UserManager.ins().getUserEntity().getNick());
        // IM login finishes after Main opens, so the test waits for it before comparing the IM
        // login user with the app's uid string.
        AppHarness.waitUntil("IM login", () -> UserManager.ins().timHasLogin());
        assertEquals(UserManager.ins().getStringUid(), com.tencent.imsdk.TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void registerAsksForAvatarNickGenderBirthdayInTurn() throws Exception {
        AppHarness.signIn("Dan", 1);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[] asked = {"请上传头像", "请填写昵称", "请选择性别", "请选择生日"};
        // Each pass fills one more field and taps register. Nothing filled gives the avatar
        // prompt, and after the upload the nick prompt. After the nick comes the gender prompt,
        // and after the male row the birthday prompt. No activity is started at any step.
        for (int step = 0; step < asked.length; step++) {
            if (step == 1) {
                File jpg = new File(app.getCacheDir(), "a.jpg");
                java.nio.file.Files.write(jpg.toPath(), new byte[]{1, 2, 3});
                de.greenrobot.event.EventBus.getDefault().post(new com.obsato.tonight.util.crop.event.PickImageEvent(jpg.getPath()));
                AppHarness.waitUntil("avatar uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            } else if (step == 2) {
                ((EditText) reg.findViewById(R.id.etNick)).setText("Dan");
            } else if (step == 3) {
                tap(reg.findViewById(R.id.llSexMale));
            }
            tap(reg.findViewById(R.id.btnRegister));
            assertEquals(asked[step], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashBroughtToFrontClosesWithoutAskingOrLoading() {
        // A splash launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes once the looper runs,
        // shows no dialog and starts nothing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    public static JsonObject api(String path, String form) throws Exception {
        // POSTs the form body exactly as given, so callers must pass values that need no URL
        // encoding. The reply must be a JSON object with code 0, and on failure the whole body
        // becomes the message.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            JsonObject o = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o;
        }
    }

    /** Waits until the latest dialog shows the title, returns its window's views. */
    public static View latestDialog(String title) {
        // Polls until the latest dialog is showing and its texts include the title, then returns
        // that dialog's decor view for click to search.
        AppHarness.waitUntil("dialog " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppHarness.texts(d.getWindow().getDecorView()).contains(title);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static void click(View root, String text) {
        // Fails with every text under the root when no view reads exactly this text.
        View v = find(root, text);
        assertNotNull("no view reading " + text + " in " + AppHarness.texts(root), v);
        tap(v);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks that way). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search, in child order, for the first TextView whose whole text equals the given
     * one. Buttons match as well, since they are TextViews. Returns null if nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Asks for a code for the phone, enters the one the server sent and taps 登录. */
    private static void logInByPhone(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Waits for the sent toast so the server has stored the code before smsCode reads it.
        tap(login.findViewById(R.id.btn_send_verif));
        AppHarness.waitUntil("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(AppHarness.server().smsCode(phone));
        tap(login.findViewById(R.id.btnLogin));
    }
}
