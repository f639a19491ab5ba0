/*
 * Opens MainActivity, switches to its settings page by tapping 设置, and works each row as a user
 * would. The rows covered are the sound switch, the start page choice, the text screens, the
 * market link, the copy row, and the wallet with its withdrawals. The server is started once for
 * the class. The wallet tests log in with WxMain.register, add rewards by posting to the server's
 * reward paths in earn, and then open PackageActivity from the intent the wallet row started.
 * settings returns the whole decor view, so its rows and the later toasts and dialogs are all
 * checked from one root.
 */
package ej.easyjoy.cal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.suke.widget.SwitchButton;
import com.valbevio.xxjsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.PackageActivity;
import ej.easyjoy.cal.constant.AlarmTools;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.wxapi.WxLoginTest;
import ej.easyjoy.wxapi.WxMain;

/** Settings page (page 3 of MainActivity): each row as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * Runs once for the class; earn takes the port from this same call.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.server();
    }

    /**
     * Tapping the tab text 设置 switches to the settings page, and the returned root is searched for
     * its rows.
     */
    private static View settings(MainActivity main) {
        View root = main.getWindow().getDecorView();
        TestApp.tapText(root, "设置");
        return root;
    }

    /**
     * Takes the next intent from Robolectric's queue of started activities, so repeated calls
     * return different intents.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The switch toggles on a touch, not on a click. */
    private static void touch(View view) {
        // The events are stamped with the current uptime so the switch sees them as a fresh press.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets the switch's change and the stored value settle before they are read.
        TestApp.idle(500);
    }

    @Test
    public void soundSwitchTurnsSpokenKeysOnAndOff() {
        // Sound starts on, so the first touch turns it off.
        DataShare.putValue("soundOpen", 1);
        View root = settings(TestApp.startMain());
        SwitchButton sound = root.findViewById(R.id.switch_btn);
        assertTrue(sound.isChecked());
        touch(sound);
        assertEquals(0, DataShare.getValue("soundOpen"));
        // mPlayMap gains an entry when a key is spoken; clearing it first means an empty map after
        // speech proves that nothing played.
        AlarmTools.mPlayMap.clear();
        AlarmTools.speech(root.getContext(), "1");
        assertTrue(AlarmTools.mPlayMap.isEmpty());
        touch(sound);
        assertEquals(1, DataShare.getValue("soundOpen"));
        AlarmTools.speech(root.getContext(), "1");
        // With sound back on, speaking one key adds one entry.
        assertEquals(1, AlarmTools.mPlayMap.size());
        AlarmTools.stopAll();
    }

    @Test
    public void launchPageChoiceIsStoredAndOpensNextStart() {
        View root = settings(TestApp.startMain());
        TestApp.tapText(root, "启动页");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestApp.tapText(dialog.getWindow().getDecorView(), "全部工具");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Choosing 全部工具 stores defaultLunch 1 and shows the name in the row.
        assertEquals(1, DataShare.getValue("defaultLunch"));
        assertEquals("全部工具", ((TextView) root.findViewById(R.id.qidong_text)).getText().toString());
        // The dialog closes after a short delay, not during the tap.
        TestApp.idle(400);
        assertFalse(dialog.isShowing());

        // The next start reads the stored choice and opens on page 1.
        ViewPager pager = TestApp.startMain().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void privacyProtocolAndListsShowTheirTexts() throws Exception {
        View root = settings(TestApp.startMain());
        // Each row starts a text screen titled with the row's text, whose body begins with that
        // title followed by a blank line.
        for (String row : new String[]{"隐私政策", "用户协议", "个人信息收集清单", "第三方信息共享清单"}) {
            TestApp.tapText(root, row);
            Activity screen = TestApp.start(nextStarted());
            assertEquals(row, TestApp.text(screen, R.id.policy_title));
            assertTrue(row, TestApp.text(screen, R.id.policy_content).startsWith(row + "\n\n"));
        }
    }

    @Test
    public void rateOpensTheMarketPage() {
        View root = settings(TestApp.startMain());
        TestApp.tapText(root, "给我们评分");
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link carries the app's own package id.
        assertEquals("market://details?id=com.valbevio.xxjsq", market.getDataString());
    }

    @Test
    public void followCopiesTheNameWithToast() {
        View root = settings(TestApp.startMain());
        TestApp.tapText(root, "关注我们（复制公众号名称）");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The name goes to the clipboard as the first item of the primary clip, and a toast
        // confirms the copy.
        assertEquals("micro-target", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    /** What the sign-in and task pages do on the server: adds rewards to the user's balance. */
    private static void earn(String userId, String... tasks) throws Exception {
        for (String task : tasks) {
            // sign goes to the check-in path; every other task id goes to the task result path.
            String path = task.equals("sign") ? "/dgnjsq/main/checkReward" : "/dgnjsq/task/syncTaskResult";
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                    + TestApp.server().port() + path).openConnection();
            // Writing a body makes the connection send a POST with userId and taskId as form
            // fields.
            http.setDoOutput(true);
            http.getOutputStream().write(("userId=" + userId + "&taskId=" + task).getBytes(StandardCharsets.UTF_8));
            // getResponseCode sends the request and waits for the answer, so a failed credit stops
            // the test here and does not surface later as a wrong balance.
            assertEquals(200, http.getResponseCode());
            http.disconnect();
        }
    }

    /** Logs in as WXEntryActivity does with WeChat's code and opens the wallet from the page. */
    private static PackageActivity wallet(String code, String... tasks) throws Exception {
        View root = settings(TestApp.startMain());
        WxMain.register(code);
        // register completes asynchronously; the UID appears in DataShare only once the login has
        // been answered.
        TestApp.until(null, () -> !DataShare.getStringValue(Constants.KEY_UID).isEmpty());
        // Rewards are added after login but before the wallet opens, so its first load already
        // includes them.
        earn(DataShare.getStringValue(Constants.KEY_UID), tasks);
        TestApp.tapText(root, "我的钱包");
        PackageActivity wallet = (PackageActivity) TestApp.start(nextStarted());
        // The balance ends in 元 only after the wallet's user request has been answered.
        TestApp.until(null, () -> TestApp.text(wallet, R.id.wodeyue).endsWith("元"));
        return wallet;
    }

    private static void tap(Dialog dialog, String text) {
        TestApp.tapText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void walletWithdrawsAndShowsRecords() throws Exception {
        // Sign-in plus tasks 10 and 11 add up to 1.10元, shown as both the balance and the total
        // earned.
        PackageActivity wallet = wallet("wxcode-wallet", "sign", "10", "11");
        assertEquals("1.10元", TestApp.text(wallet, R.id.wodeyue));
        assertEquals("1.10元", TestApp.text(wallet, R.id.leijijiangli));

        ((EditText) wallet.findViewById(R.id.tixian_edit)).setText("1");
        TestApp.tapText(wallet.getWindow().getDecorView(), "提现");
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.account)).setText("user@example.com");
        ((EditText) ask.findViewById(R.id.realname)).setText("张三");
        tap(ask, "确定");
        TestApp.until(null, () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.10元", TestApp.text(wallet, R.id.wodeyue));

        TestApp.tapText(wallet.getWindow().getDecorView(), "提现记录");
        RecyclerView records = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The record dialog lists the single withdrawal just made.
        assertEquals(1, records.getAdapter().getItemCount());

        // Rewards earned elsewhere show when the page is told the user changed.
        earn(DataShare.getStringValue(Constants.KEY_UID), "13");
        wallet.sendBroadcast(new Intent(Constants.BROADCAST_UESRINFO_CHANGE));
        TestApp.until(null, () -> "0.40元".equals(TestApp.text(wallet, R.id.wodeyue)));
    }

    @Test
    public void walletBalanceChecks() throws Exception {
        // Sign-in alone leaves a balance of 0.10元.
        PackageActivity wallet = wallet("wxcode-checks", "sign");
        View page = wallet.getWindow().getDecorView();
        // More than the balance is refused before any withdrawal dialog.
        ((EditText) wallet.findViewById(R.id.tixian_edit)).setText("5");
        TestApp.tapText(page, "提现");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // So is an amount that is not a whole number of yuan.
        ((EditText) wallet.findViewById(R.id.tixian_edit)).setText("0.5");
        TestApp.tapText(page, "提现");
        assertNull(ShadowDialog.getLatestDialog());
        // All of a balance under one yuan is refused by the server, whose message shows.
        TestApp.tapText(page, "全部提现");
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.account)).setText("user@example.com");
        ((EditText) ask.findViewById(R.id.realname)).setText("张三");
        tap(ask, "确定");
        TestApp.until(null, () -> "提现金额不对".equals(ShadowToast.getTextOfLatestToast()));
        // A refused withdrawal leaves the balance unchanged.
        assertEquals("0.10元", TestApp.text(wallet, R.id.wodeyue));
        TestApp.tapText(page, "提现记录");
        // With no records, a toast appears and no list dialog opens.
        assertEquals("暂无提现记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedWalletLetsGoOfItsReceiver() {
        View root = settings(TestApp.startMain());
        WxMain.register("wxcode-close");
        TestApp.until(null, () -> !DataShare.getStringValue(Constants.KEY_UID).isEmpty());
        TestApp.tapText(root, "我的钱包");
        // Builds the wallet from the intent the row started, so the test can drive its lifecycle.
        ActivityController<PackageActivity> wallet = Robolectric.buildActivity(PackageActivity.class, nextStarted()).setup();
        // Reads the registered receiver from mBroad so it can be matched by identity after
        // destroy.
        Object receiver = ReflectionHelpers.getField(wallet.get(), "mBroad");
        wallet.get().findViewById(R.id.backbtn).performClick();
        assertTrue(wallet.get().isFinishing());
        wallet.pause().stop().destroy();
        // After the full teardown, the application must no longer hold that exact receiver object.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.getBroadcastReceiver() == receiver));
    }
}
