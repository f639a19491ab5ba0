/*
 * Checks the flags LogoActivity takes from the test server before it moves on. laterRun stores 1
 * under "first" and "firstShowPermission", presets the two Constants flags, builds LogoActivity
 * and returns the intent TestApp.runUntilStarted reports. The test runs it twice: once with the
 * server reachable, where the server's values replace the presets, and once with the server
 * property pointing at a closed port, where the presets stay.
 */
package ej.easyjoy.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.activity.LogoActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.constant.DataShare;

/** LogoActivity's config request through the HttpManager setting to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRequestTest {

    private Intent laterRun() {
        DataShare.init(RuntimeEnvironment.getApplication());
        DataShare.putValue("first", 1);
        DataShare.putValue("firstShowPermission", 1);
        // The presets are the opposite of what the server returns (showad 0, showProduct 1), so
        // each assertion shows whether the answer was applied or not.
        Constants.canShowAd = true;
        Constants.canShowProduct = false;
        Robolectric.buildActivity(LogoActivity.class).setup();
        return TestApp.runUntilStarted();
    }

    @Test
    public void laterRunTakesTheServersFlagsOrGoesOnWithoutThem() throws Exception {
        TestApp.server();
        Intent next = laterRun();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stand-in's settings: showad 0, showProduct 1.
        assertFalse(Constants.canShowAd);
        assertTrue(Constants.canShowProduct);

        // Server unreachable: the flags stay and MainActivity still opens.
        System.setProperty("xxjsq.server", "http://127.0.0.1:1");
        // Port 1 on the loopback address refuses the connection, so this run covers the failure
        // path of the config request.
        try {
            next = laterRun();
        } finally {
            TestApp.server();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Constants.canShowAd);
        assertFalse(Constants.canShowProduct);
    }
}
