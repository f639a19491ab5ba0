package ej.easyjoy.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valbevio.xxjsq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.utils.ClickIntervalUtils;
import ej.easyjoy.wxapi.WxMain;

/** Page 2 of MainActivity (AdFragment): sign in, the task list and task rewards, the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class SignTasksTest {
    private static int codes;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // LogoActivity sets this from the config server's showProduct (the stand-in answers 1).
        Constants.canShowProduct = true;
        // The looper clock starts again in each test; a tap time kept from an earlier test would
        // read as a double tap.
        ReflectionHelpers.setStaticField(ClickIntervalUtils.class, "lastClickTime", -1000L);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.server();
    }

    private static boolean noDialogUp() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    private static ViewGroup rows(AdFragment page) {
        return page.findViewById(R.id.container);
    }

    /** Logs a new user in through the app's WeChat path (server register). */
    private static void login(AdFragment page) {
        WxMain.register("code" + System.nanoTime() + codes++);
        TestApp.until("task rows after login", () -> rows(page).getChildCount() == 3);
    }

    /** The sign tab of a new MainActivity. */
    private static AdFragment openSignTab() {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.tabbar_3).performClick();
        TestApp.idle(600);
        return main.mSignView;
    }

    @Test
    public void signInShowsMessageStateAndRecord() {
        AdFragment page = openSignTab();
        login(page);
        TestApp.tapText(page, "签到领金币");
        TestApp.until("server message", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reward video answers "no ad"; no dialog is left over the page.
        TestApp.until("dialogs closed", SignTasksTest::noDialogUp);

        AdFragment later = openSignTab();
        TestApp.until("signed state", () -> TestApp.findByText(later, "今日已签到") != null);
        TestApp.tapText(later, "签到记录");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getItemCount());

        // Asked for the user again, the page holds the stored record once.
        int answers = userAnswers();
        later.requestUserInfo(InfoModel.getUID());
        TestApp.until("user answer", () -> userAnswers() > answers);
        assertEquals(1, later.mData.size());
    }

    /** The page's user requests answered so far: each sends "refresh_user". */
    private static int userAnswers() {
        return (int) shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "refresh_user".equals(i.getAction())).count();
    }

    @Test
    public void taskListAndReward() {
        AdFragment page = openSignTab();
        login(page);
        assertNotNull(TestApp.findByText(rows(page), "看激励视频"));
        assertNotNull(TestApp.findByText(rows(page), "看完一段激励视频"));

        // What the reward video's verified reward reports.
        page.postTask(InfoModel.getUID(), 11, 0);
        TestApp.until("reward", () -> "获得任务奖励500.0金币".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.until("claimed row", () -> "已领取".contentEquals(
                ((TextView) rows(page).getChildAt(1).findViewById(R.id.button)).getText()));
        assertEquals("+500金币", ((TextView) rows(page).getChildAt(1).findViewById(R.id.reward)).getText().toString());
    }

    @Test
    public void loggedOutPromptStartsWeChatLogin() {
        AdFragment page = openSignTab();
        View prompt = page.findViewById(R.id.no_content_layout);
        assertTrue(prompt.isShown());
        prompt.performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskRowStates() {
        AdFragment page = openSignTab();
        login(page);
        page.postTask(InfoModel.getUID(), 10, 0);
        TestApp.until("claimed row", () -> TestApp.findByText(rows(page), "已领取") != null);
        View claimed = rows(page).getChildAt(0);
        View open = rows(page).getChildAt(1);
        assertEquals(View.VISIBLE, claimed.findViewById(R.id.reward).getVisibility());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.reward).getVisibility());

        // A claimed row does nothing; an open one loads its ad, and "no ad" closes the progress.
        int shown = ShadowDialog.getShownDialogs().size();
        claimed.findViewById(R.id.button).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        TestApp.idle(600);
        open.findViewById(R.id.button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestApp.until("progress closed", SignTasksTest::noDialogUp);
        TestApp.idle(600);
        rows(page).getChildAt(2).findViewById(R.id.button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestApp.until("express ad progress closed", SignTasksTest::noDialogUp);
    }

    @Test
    public void failedRequestsAndMissingUser() throws Exception {
        AdFragment page = openSignTab();
        login(page);
        System.setProperty("xxjsq.server", "http://127.0.0.1:1");
        page.postTask(InfoModel.getUID(), 11, 0);
        TestApp.tapText(page, "签到领金币");
        TestApp.until("sign progress closed", SignTasksTest::noDialogUp);

        // Back on line, the next report goes through.
        TestApp.server();
        page.postTask(InfoModel.getUID(), 11, 0);
        TestApp.until("reward after a failed report", () -> "获得任务奖励500.0金币".equals(ShadowToast.getTextOfLatestToast()));

        // A login id with no stored user: the page's user request stores the user.
        InfoModel.setUser(RuntimeEnvironment.getApplication(), null);
        page.requestUserInfo(InfoModel.getUID());
        TestApp.until("user stored", () -> InfoModel.getUser(RuntimeEnvironment.getApplication()) != null);

        // A stored user without a record list: the request stores the user with its records.
        InfoModel.setUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"" + InfoModel.getUID() + "\"}", InfoModel.class));
        page.requestUserInfo(InfoModel.getUID());
        TestApp.until("records stored", () -> InfoModel.getUser(RuntimeEnvironment.getApplication()).getAdRecords() != null);
    }
}
