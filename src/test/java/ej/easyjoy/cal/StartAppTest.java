/*
 * A single Robolectric test on a 360x640 dp xhdpi screen with native graphics, so drawing the
 * decor view produces real pixels. The server is started once before the class, which sets the
 * xxjsq.server property before any activity reads it. The test resolves the launcher through the
 * PackageManager and accepts the privacy dialog if it is shown. It then follows the next started
 * activity, asserts that it is MainActivity, and saves a PNG.
 */
package ej.easyjoy.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the launcher activity from the manifest's MAIN/LAUNCHER
 * intent as a phone's launcher does, with the stand-in server on this machine, runs the looper
 * until MainActivity is in front, prints it and writes its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.server();
    }

    @Test
    public void launcherStartsMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent's component names the launcher class, which is loaded by name, so the
        // test follows the manifest rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // First run: the user agrees in the privacy dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An absent or hidden dialog is skipped, so the test works whether or not consent is still
        // asked for.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(com.valbevio.xxjsq.R.id.confirm).performClick();
        }
        // Null here means nothing was started within about 20 s, which fails the assert.
        Intent next = TestApp.runUntilStarted();
        assertNotNull(next);
        Activity main = TestApp.start(next);
        // Gives HTTP answers and layout time to finish before drawing.
        TestApp.idle(1000);
        System.out.println("Activity in front: " + main.getClass().getName());
        assertEquals("ej.easyjoy.cal.activity.MainActivity", main.getClass().getName());

        View root = main.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size, e.g. 360 dp at xhdpi density 2.0 is 720 px
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the working directory; FileOutputStream throws if the
        // target directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
