/*
 * Checks how the app starts and how its main screen behaves under Robolectric. This covers
 * LogoActivity's agreement dialog on first run and its two text links, the later run that waits
 * when there is no network, and MainActivity's pager tabs, Back handling, broadcast receivers and
 * help screen. setUp runs before every test: it starts the server, allows ads, hides products and
 * initialises DataShare, and a test changes these flags or stored values before it starts an
 * activity. dialogView, asset and back are shared helpers. They return the showing dialog's view
 * tree, read an asset as UTF-8 text for comparison with a screen, and send one complete Back
 * press.
 */
package ej.easyjoy.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valbevio.xxjsq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.view.MainSettingPageView;
import ej.easyjoy.cal.view.ThirdPageView;

/** The start: LogoActivity's first and later runs, MainActivity's pages, tabs, Back and help. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The application context supplies assets, system services and the DataShare storage.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // Tests that need the sign tab set canShowProduct themselves; the first-run test expects
        // the agreement to switch it on.
        Constants.canShowAd = true;
        Constants.canShowProduct = false;
        // Must run before any DataShare getValue or putValue in a test.
        DataShare.init(app);
    }

    /**
     * Fails unless there is a latest dialog and it is showing, then returns its window's view tree
     * for tapText to search.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private String asset(String name) throws Exception {
        // try-with-resources closes the asset stream, and the bytes are decoded as UTF-8 so they
        // compare with what the screen shows.
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void firstRunDisagreeClosesAgreeStartsSdkAndOpensMain() {
        // On a first run, setup alone shows the agreement dialog.
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        TestApp.tapText(dialogView(), "不同意");
        assertTrue(logo.isFinishing());
        // Disagreeing starts no activity.
        assertNull(TestApp.runUntilStarted());
        // firstShowPermission stays 0, which makes the next start show the dialog again.
        assertEquals(0, DataShare.getValue("firstShowPermission"));

        // Not agreed yet: the next start asks again.
        logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        View dialog = dialogView();
        assertNotNull(TestApp.findByText(dialog, app.getString(R.string.permission_warn_title)));
        TestApp.tapText(dialog, "同意");
        // Agreeing closes the dialog and stores both firstShowPermission and soundOpen as 1.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, DataShare.getValue("firstShowPermission"));
        assertEquals(1, DataShare.getValue("soundOpen"));
        Intent next = TestApp.runUntilStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After the first-run agreement, the start intent carries type 0.
        assertEquals(0, next.getIntExtra("type", -1));
        // The toast is raised once the ad SDK has started.
        assertEquals("TTAdSdk init success", ShadowToast.getTextOfLatestToast());
        // setUp had set canShowProduct to false, so the agreement turned it on.
        assertTrue(Constants.canShowProduct);
        assertTrue(logo.isFinishing());
    }

    @Test
    public void privacyDialogLinksShowTheirTexts() throws Exception {
        // The first link's screen is closed with its back button before the second link is tapped
        // from the same dialog.
        Robolectric.buildActivity(LogoActivity.class).setup();
        TestApp.tapText(dialogView(), "《隐私政策》");
        Activity privacy = TestApp.start(TestApp.runUntilStarted());
        assertTrue(privacy instanceof PrivacyHWActivity);
        // The screen shows the asset file's text exactly as stored.
        assertEquals(asset("privacy_policy.txt"), TestApp.text(privacy, R.id.policy_content));
        assertEquals("隐私政策", TestApp.text(privacy, R.id.policy_title));
        privacy.findViewById(R.id.backbtn).performClick();
        assertTrue(privacy.isFinishing());

        // dialogView confirms the agreement dialog is still showing after the policy screen has
        // closed.
        TestApp.tapText(dialogView(), "《用户协议》");
        Activity protocol = TestApp.start(TestApp.runUntilStarted());
        assertTrue(protocol instanceof UserProtocolActivity);
        assertEquals(asset("user_protocol.txt"), TestApp.text(protocol, R.id.policy_content));
        assertEquals("用户协议", TestApp.text(protocol, R.id.policy_title));
    }

    @Test
    public void laterRunWithoutNetworkWaitsThenOpensMain() {
        // These stored values mark the first run and the agreement as done, and make page 1 the
        // start page, so no dialog appears.
        DataShare.putValue("first", 1);
        DataShare.putValue("firstShowPermission", 1);
        DataShare.putValue("defaultLunch", 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves the device without an active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // Two seconds on, MainActivity has still not started; runUntilStarted then runs the looper
        // until it does.
        TestApp.idle(2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent next = TestApp.runUntilStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // On this path the start intent carries type 1.
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void tabsSwitchPagesAndDefaultLunchPicksTheStartPage() {
        // With products on, the sign tab at index 2 exists.
        Constants.canShowProduct = true;
        MainActivity main = TestApp.startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        View root = main.getWindow().getDecorView();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getString(R.string.item_jsq), TestApp.text(main, R.id.clientName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.history).getVisibility());

        // Tapping the tab text 工具 selects page 1, and the title, the sign-in button and the
        // history button all change with it.
        TestApp.tapText(root, "工具");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.all_g), TestApp.text(main, R.id.clientName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.qiandao_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.history).getVisibility());
        main.findViewById(R.id.tabbar_3).performClick();
        // Each tab click gets time to settle before the page index is read.
        TestApp.idle(100);
        assertEquals(2, pager.getCurrentItem());
        // Page 2 hides the title bar, and page 0 shows it again.
        assertEquals(View.GONE, main.findViewById(R.id.titleBar).getVisibility());
        main.findViewById(R.id.tabbar_4).performClick();
        TestApp.idle(100);
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.tabbar_1).performClick();
        TestApp.idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.titleBar).getVisibility());

        // The delayed full-screen ad request gets "no ad" and the app carries on.
        TestApp.idle(1000);
        // The delayed full-screen ad's failure shows only as a log line under the cal tag, and the
        // activity stays open.
        assertTrue(ShadowLog.getLogsForTag("cal").stream().anyMatch(l -> l.msg.contains("fullad onError")));
        assertFalse(main.isFinishing());

        // Without products the sign tab is hidden; defaultLunch 1 starts on the tools page.
        Constants.canShowProduct = false;
        DataShare.putValue("defaultLunch", 1);
        main = TestApp.startMain();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.tabbar_3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.qiandao_layout).getVisibility());
    }

    @Test
    public void tilePressThenScrollReturnsToFullSizeAndThirdPageItemsOpen() throws Exception {
        MainActivity main = TestApp.toolsPage();
        View name = TestApp.findByText(main.getWindow().getDecorView(), main.getString(R.string.item_jzzh));
        // The tile's icon is the first child of the parent of its label view.
        View icon = ((ViewGroup) name.getParent()).getChildAt(0);
        // The finger goes down on a tile, then the page scrolls: the tile gets CANCEL.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // A real sleep plus looper idling lets any scale change on the icon run out; the scale
        // must then be exactly 1.
        Thread.sleep(100);
        TestApp.idle(200);
        assertEquals(1f, icon.getScaleX(), 0f);

        // The other version's third page: each item opens its screen.
        ThirdPageView third = new ThirdPageView(main);
        third.findViewById(R.id.shudu).performClick();
        assertEquals(UnitActivity.class.getName(), TestApp.runUntilStarted().getComponent().getClassName());
        third.findViewById(R.id.qinqi).performClick();
        assertEquals(GuanXiActivity.class.getName(), TestApp.runUntilStarted().getComponent().getClassName());
    }

    /**
     * Sends key down then key up, as a real press does; the 700 ms idle lets page changes and
     * dialogs settle.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestApp.idle(700);
    }

    @Test
    public void backGoesHomeThenSignDialogOnceADayThenExits() {
        Constants.canShowProduct = true;
        DataShare.putValue("defaultLunch", 1);
        MainActivity main = TestApp.startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        // From page 3, Back returns to the start page set by defaultLunch (1), not to page 0.
        main.findViewById(R.id.tabbar_4).performClick();
        back(main);
        assertEquals(1, pager.getCurrentItem());
        // That first Back shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Back on the start page asks the user to sign in, and 去签到 moves to page 2 without closing
        // the app.
        back(main);
        TestApp.tapText(dialogView(), "去签到");
        assertEquals(2, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // Same day, new start: no dialog, Back on the home page leaves.
        main = TestApp.startMain();
        back(main);
        // The latest dialog is still the one from the first start, now closed, so this start
        // showed none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void destroyedMainKeepsNoReceiverOfItsOwn() {
        // The agreement is already given, so setup goes straight to the main pages.
        DataShare.putValue("firstShowPermission", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle(500);
        // Drives the activity through its full teardown before the receivers are inspected.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers()) {
            // The receivers are inner classes, so the class enclosing each one identifies the
            // component that registered it.
            Class<?> owner = w.getBroadcastReceiver().getClass().getEnclosingClass();
            // After destroy, no receiver may belong to MainActivity, its settings page or its sign
            // page; receivers from other classes may remain.
            assertFalse(owner + " still registered", owner == MainActivity.class || owner == MainSettingPageView.class
                    || owner == AdFragment.class);
        }
    }

    @Test
    public void helpButtonShowsTheIntroduction() throws Exception {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.help).performClick();
        Activity help = TestApp.start(TestApp.runUntilStarted());
        assertTrue(help instanceof HelperActivity);
        // The help screen shows the whole introduce.txt asset, together with its title string.
        assertEquals(asset("introduce.txt"), TestApp.text(help, R.id.text));
        assertNotNull(TestApp.findByText(help.getWindow().getDecorView(), help.getString(R.string.introduce)));
    }
}
