package com.obsato.tonight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * README's start command (not part of the test suite): the app starts as a phone starts it, against
 * the stand-in server; prints the screen shown and its texts and writes a PNG of it.
 * <pre>mvn -B -o test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.signedUp=true]</pre>
 * Fresh install: the splash with its privacy dialog. With start.signedUp: a signed-up user, who
 * goes from the splash straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppHarness.server().url());
        UserManager.clearUserEntity();
        Activity shown;
        if (Boolean.getBoolean("start.signedUp")) {
            // The stand-in server starts empty: someone else signs up first, so the home lists a person.
            AppHarness.signIn("Mia", 2);
            AppHarness.signIn("Ann", 1);
            Robolectric.buildActivity(SplashActivity.class).setup();
            shown = AppHarness.awaitAndLaunch(MainActivity.class);
            View decor = shown.getWindow().getDecorView();
            AppHarness.waitUntil("the home list", () -> AppHarness.texts(decor).contains("Mia"));
        } else {
            shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppHarness.waitUntil("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }

        View decor = shown.getWindow().getDecorView();
        System.out.println("activity: " + shown.getClass().getName());
        System.out.println("texts: " + AppHarness.texts(decor));
        if (dialog != null) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + AppHarness.texts(dialog.getWindow().getDecorView()));
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
