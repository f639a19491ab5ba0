/*
 * Runs the WeChat login and logout from the settings page, with the test acting as WeChat.
 * installWeChat registers a package under WeChat's name, signed with the value of a static field
 * read by reflection from the SDK. sentRequest takes the app's next started intent, checks that it
 * targets WeChat with the SendAuth command, and rebuilds the request from its extras.
 * weChatAnswers builds a SendAuth.Resp that echoes that request's state and transaction, sends it
 * with MMessageActV2 as if from WeChat's package, and returns the intent the SDK started. The
 * tests start that intent, wait, and check the page text, the stored uid and InfoModel's user.
 */
package ej.easyjoy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valbevio.xxjsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.activity.PackageActivity;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.model.InfoModel;

/**
 * WeChat login from the settings page. The WeChat app is not here: the test plays its part, with a
 * WeChat package in the package manager and its answer built and sent by the OpenSDK's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {
    /**
     * Runs once before all tests of the class, so both tests use the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.server();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** WeChat installed, signed as the SDK expects it. */
    private static void installWeChat() throws Exception {
        // The field is read with get(null), so it must be static. setAccessible lets it be read
        // even though it is not public.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        wechat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to a SendAuth request, sent to the app's WXEntryActivity by the SDK. */
    private static Intent weChatAnswers(SendAuth.Req req, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The wrapper keeps the app's context but reports WeChat's package name, so the SDK sends
        // the answer as coming from WeChat. The activity it starts is recorded by the application
        // shadow, which the next line reads.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The SendAuth request the app sent to WeChat. */
    private static SendAuth.Req sentRequest() {
        // getNextStartedActivity takes the intent out of the shadow's queue, so each call sees the
        // next started activity. A missing command extra reads as 0 and fails the check.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, toWeChat.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, toWeChat.getIntExtra("_wxapi_command_type", 0));
        return new SendAuth.Req(toWeChat.getExtras());
    }

    private static View settings() {
        // The decor view is returned so later taps and lookups can reach the settings rows and the
        // name and logout views.
        View root = TestApp.startMain().getWindow().getDecorView();
        TestApp.tapText(root, "设置");
        return root;
    }

    @Test
    public void loginShowsTheUserAndLogoutClearsIt() throws Exception {
        installWeChat();
        View root = settings();
        TestApp.tapText(root, "微信登录");
        SendAuth.Req req = sentRequest();
        assertEquals("snsapi_userinfo", req.scope);

        // With code "wxcode-login", the page is expected to show the name 微信用户wxcode once the
        // login completes.
        Intent answer = weChatAnswers(req, BaseResp.ErrCode.ERR_OK, "wxcode-login");
        assertEquals("com.valbevio.xxjsq.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // WXEntryActivity is expected to finish as soon as it has handled the answer.
        assertTrue(TestApp.start(answer).isFinishing());
        // The login finishes later, so the test waits until the logout row is shown before reading
        // the name.
        TestApp.until(null, () -> root.findViewById(R.id.logout).isShown());
        assertEquals("微信用户wxcode", ((TextView) root.findViewById(R.id.name)).getText().toString());
        // The uid stored in DataShare must equal the id of the user InfoModel keeps.
        assertEquals(InfoModel.getUser(app()).getUserId(), DataShare.getStringValue(Constants.KEY_UID));
        assertTrue(root.findViewById(R.id.logout).isShown());

        TestApp.tapText(root, "退出登录");
        // The 300 ms of idling lets the logout finish before the toast, the name, the cleared uid
        // and the null user are checked.
        TestApp.idle(300);
        assertEquals("账号已退出", ShadowToast.getTextOfLatestToast());
        assertEquals("微信登录", ((TextView) root.findViewById(R.id.name)).getText().toString());
        assertEquals("", DataShare.getStringValue(Constants.KEY_UID));
        assertEquals(null, InfoModel.getUser(app()));
    }

    @Test
    public void loginStateRules() throws Exception {
        View root = settings();
        // Without WeChat the wallet row asks for a login, which says WeChat is missing.
        TestApp.tapText(root, "我的钱包");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        TestApp.tapText(root, "我的钱包");
        SendAuth.Req req = sentRequest();
        // A refused authorization registers nobody.
        Activity entry = TestApp.start(weChatAnswers(req, BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertTrue(entry.isFinishing());
        TestApp.idle(1000);
        assertEquals("", DataShare.getStringValue(Constants.KEY_UID));
        assertEquals("微信登录", ((TextView) root.findViewById(R.id.name)).getText().toString());

        // Logged in, the wallet row opens the wallet.
        TestApp.start(weChatAnswers(req, BaseResp.ErrCode.ERR_OK, "wxcode-rules"));
        // The wallet check only runs after the uid is stored, since the row opens the wallet only
        // for a logged-in user.
        TestApp.until(null, () -> !DataShare.getStringValue(Constants.KEY_UID).isEmpty());
        TestApp.tapText(root, "我的钱包");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PackageActivity.class.getName(), next.getComponent().getClassName());
    }
}
