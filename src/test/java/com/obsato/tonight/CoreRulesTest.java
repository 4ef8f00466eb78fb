/*
 * Checks the rules of the helper and manager classes behind the screens: distance and star-sign
 * math, the stored session and its signup checks, the admin command encoding, the global config
 * with its system and admin accounts, camera orientation, the user agent, and the phone field with
 * its resend countdown. Most tests call the classes directly. The config test blocks on API calls,
 * and the view test drives the main looper through Robolectric's shadow. The session, config and
 * camera tests clear the user or camera list they set before they end.
 */
package com.obsato.tonight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.faceunity.nama.utils.CameraUtils;
import com.google.gson.Gson;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.ConfigData;
import com.obsato.entity.response.LoginData;
import com.obsato.entity.response.SendCodeData;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.CMDGenerator;
import com.obsato.tonight.manager.Command;
import com.obsato.tonight.manager.GlobalConfigManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.view.VerificationView;
import com.obsato.tonight.util.AppVersionUtil;
import com.obsato.tonight.util.ConstellationUtil;
import com.obsato.tonight.util.DistanceUtil;
import com.prinetix.lib.network.Transformer;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Rules of the non-UI classes that no screen test shows. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void distanceIsHaversineMetresWithLongitudeFirst() {
        // Arguments run longitude, latitude, longitude, latitude, and only the second and fourth
        // differ here, so this is one degree of latitude. 111319.5 m equals 6378137 m × π/180, so
        // the radius in use is about 6378137 m, with half a metre of slack.
        assertEquals(111319.5, DistanceUtil.getDistance(116, 39, 116, 40), 0.5);
        // One degree of longitude at 60° north is half as long as at the equator.
        assertEquals(55659.7, DistanceUtil.getDistance(10, 60, 11, 60), 20);
        // The 60° case above allows 20 m of slack because the great-circle arc between two points
        // on one parallel is a little shorter than the distance along that parallel. Identical
        // points give zero to within 1e-9.
        assertEquals(0, DistanceUtil.getDistance(121.47, 31.23, 121.47, 31.23), 1e-9);
    }

    @Test
    public void constellationChangesOnItsFirstDay() {
        // Dates are yyyy/MM/dd, and each pair sits on a sign boundary. 19 January is still 魔羯 and
        // the 20th is 水瓶. 18 February is 水瓶 and the 19th is 双鱼. 21 December is 射手 and the 22nd
        // turns to 魔羯, which must still hold on 31 December across the year end.
        String[][] cases = {{"1990/01/19", "魔羯"}, {"1990/01/20", "水瓶"}, {"1990/02/18", "水瓶"},
                {"1990/02/19", "双鱼"}, {"1990/03/21", "牡羊"}, {"1995/06/01", "双子"}, {"1990/12/21", "射手"},
                {"1990/12/22", "魔羯"}, {"1990/12/31", "魔羯"}};
        for (String[] c : cases) {
            // The date doubles as the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], ConstellationUtil.getConstellation(c[0]));
        }
    }

    @Test
    public void sessionIsStoredAndReadBackAndSignupNeedsNickAndGender() {
        Gson gson = new Gson();
        // Gson reads this lenient JSON with bare keys and single quotes. This user has a nick,
        // gender 2 and is_vip 1.
        UserManager.saveUserEntityToLocal(gson.fromJson(
                "{uid:7001,nick:'Ann',gender:2,login_token:'tok',phone:'13900000001',is_vip:1}", AnchorEntity.class));
        AnchorEntity stored = UserManager.selectUserEntityFromLocal();
        assertEquals(7001, stored.getUid());
        assertEquals("tok", stored.getLogin_token());
        assertEquals("13900000001", UserManager.ins().getPhone());
        // A nick with gender 2 counts as signed up, so hasSignupWithoutInputUserInfo is false.
        assertTrue(UserManager.ins().hasSignup());
        assertFalse(UserManager.ins().hasSignupWithoutInputUserInfo());
        // A VIP's location is never updated.
        UserManager.ins().setLocation("上海", "121.4", "31.2");
        assertNull(UserManager.selectUserEntityFromLocal().getCity());

        // Gender 0 with a nick is not signed up. This user is not a VIP, so its setLocation call
        // is stored and the city reads back.
        UserManager.saveUserEntityToLocal(gson.fromJson("{uid:7002,nick:'Bo',gender:0}", AnchorEntity.class));
        assertFalse(UserManager.ins().hasSignup());
        UserManager.ins().setLocation("上海", "121.4", "31.2");
        assertEquals("上海", UserManager.selectUserEntityFromLocal().getCity());
        // With neither nick nor gender, hasSignupWithoutInputUserInfo turns true while hasSignup
        // stays false.
        UserManager.saveUserEntityToLocal(gson.fromJson("{uid:7003,gender:0}", AnchorEntity.class));
        assertTrue(UserManager.ins().hasSignupWithoutInputUserInfo());
        assertFalse(UserManager.ins().hasSignup());

        // After clearing, no entity is stored, the uid string reads as empty, and hasSignup is
        // false.
        UserManager.clearUserEntity();
        assertNull(UserManager.selectUserEntityFromLocal());
        assertEquals("", UserManager.ins().getStringUid());
        assertFalse(UserManager.ins().hasSignup());
    }

    @Test
    public void adminCommandsSurviveTheRoundTrip() {
        CMDGenerator gen = new CMDGenerator();
        // All three generators get the same pair (11, 22), so only the type differs between the
        // commands.
        byte[][] sent = {gen.kickOffCmd(11, 22), gen.kickReceiverId(11, 22), gen.kickSenderId(11, 22)};
        for (int i = 0; i < sent.length; i++) {
            Command c = gen.parseCmd(sent[i]);
            assertEquals(11, c.r);
            assertEquals(22, c.s);
            // parseCmd returns the first argument in r and the second in s. t is 1, 2 and 3 for
            // kickOffCmd, kickReceiverId and kickSenderId in that order, and e comes back as the
            // empty string.
            assertEquals(i + 1, c.t);
            assertEquals("", c.e);
        }
    }

    @Test
    public void globalConfigNamesSystemAccountsAndAdmins() {
        // The config is first applied while an ordinary, non-admin user is signed in.
        AppHarness.signIn("Pat", 1);
        GlobalConfigManager config = GlobalConfigManager.getInstance();
        config.setGlobalConfig(globalConfig());
        // After the config is applied, the interceptor's two ids read 10000 and 10001.
        // isSystemAccount accepts both ids but not the signed-in user's uid.
        assertEquals(10000, XBExtIntercepter.ID_CUSTOMER_SERVICE);
        assertEquals(10001, XBExtIntercepter.ID_SYSTEM_MESSAGE);
        assertTrue(config.isSystemAccount(10000));
        assertTrue(config.isSystemAccount(10001));
        assertFalse(config.isSystemAccount(UserManager.ins().getUid()));
        assertFalse(config.isAdmin());

        // The server names as admins the accounts of its admin phones.
        String phone = "13800000000";
        // Type 2 is the code type the start-chain tests use for login. Blocking on first() means
        // the code exists on the server before smsCode reads it.
        SendCodeData sent = Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phone, 2))
                .compose(Transformer.<SendCodeData>serverTransformer()).toBlocking().first();
        LoginData admin = Api.sDefaultService.login(HttpParams.getLoginParams(phone, sent.getRequest_id(),
                AppHarness.server().smsCode(phone), "test-device", null, 0, null))
                .compose(Transformer.<LoginData>serverTransformer()).toBlocking().first();
        // The admin's login reply becomes the current user and the config is applied again, after
        // which isAdmin is true. The user is then cleared so it does not carry into other tests.
        UserManager.saveUserEntityToLocal(admin);
        config.setGlobalConfig(globalConfig());
        assertTrue(config.isAdmin());
        UserManager.clearUserEntity();
    }

    @Test
    public void cameraOrientationIsTheMatchingCamerasElseNinety() {
        // The camera list starts empty, and with no matching camera the orientation falls back to
        // 90.
        ShadowCamera.clearCameraInfo();
        assertEquals(90, CameraUtils.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Ids 0 and 1 are registered as a back camera at 0° and a front camera at 270°. Each
        // facing must return its own camera's orientation, not the first entry's.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        assertEquals(270, CameraUtils.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertEquals(0, CameraUtils.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_BACK));
        // Emptied again so the registered cameras do not outlive this test.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void userAgentNamesVersionAndChannel() {
        // The parenthesised part of the system http.agent is carried into the result after the
        // app's together/…/tonight prefix. The leading Dalvik token is not kept.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Pixel Build/AP3A)");
        assertEquals("together/2.1.0 Android/28/tonight (Linux; U; Android 15; Pixel Build/AP3A)",
                AppVersionUtil.getWemiUserAgent());
    }

    @Test
    public void verificationViewChecksThePhoneAndBlocksResendDuringTheCountdown() {
        // A plain activity hosts the view so its clicks, toasts and main-looper posts run as they
        // do in the app.
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VerificationView view = new VerificationView(screen);
        screen.setContentView(view);
        // A one-element array lets the lambda count the listener's calls.
        int[] sends = {0};
        view.setOnSendClickListener(v -> sends[0]++);
        EditText phone = view.findViewById(R.id.et_phone);
        TextView send = view.findViewById(R.id.btn_send_verif);

        // An empty field and then a 7-digit number are each rejected with their own toast before
        // the listener is reached. An 11-digit number passes, so the listener runs once and
        // getPhoneNumber returns the typed text.
        tap(send);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1390000");
        tap(send);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000002");
        tap(send);
        assertEquals(1, sends[0]);
        assertEquals("13900000002", view.getPhoneNumber());

        // updateCounter starts the resend countdown. After 1.5 s the button shows the seconds-left
        // text, and a tap at that point is ignored, so the count stays 1.
        view.updateCounter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重新发送"));
        tap(send);
        assertEquals(1, sends[0]);
        // Another 61 s (62.5 s in all) is enough for the countdown to end. The button reads its
        // send text again and the next tap reaches the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", send.getText().toString());
        tap(send);
        assertEquals(2, sends[0]);
    }

    /** A tap, then the looper runs (ButterKnife re-enables its debounced clicks on it). */
    private static void tap(View v) {
        v.performClick();
        // Without this run of the looper, the debounce would still block the next tap on a
        // ButterKnife-bound view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requests the global config, passes it through the network library's server transformer, and
     * blocks for the first item. Each call makes a fresh request, so the config read reflects the
     * server at that moment.
     */
    private static com.obsato.entity.GlobalConfig globalConfig() {
        return Api.sDefaultService.getGlobalConfig().compose(Transformer.<ConfigData>serverTransformer())
                .toBlocking().first().getConfig();
    }
}
