package ej.easyjoy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.http.HttpManager;
import ej.easyjoy.http.HttpRequester;
import ej.easyjoy.utils.LogUtils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * WeChat login, with the WeChat OpenSDK. login asks WeChat for an
 * authorization code; WXEntryActivity hands the answer back through handleIntent and calls
 * register with the code, which the app's server turns into a user. The stored user and
 * Constants.KEY_UID mean logged in; BROADCAST_LOGIN and BROADCAST_LOGOUT tell the views.
 */
public class WxMain {
    /** The app's WeChat app id (a placeholder). */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static IWXAPI api;
    private static Context appContext;

    public static void init(Activity activity) {
        getApi(activity);
    }

    private static IWXAPI getApi(Context context) {
        if (api == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            api = WXAPIFactory.createWXAPI(appContext, APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /** Sends WeChat the authorization request; without WeChat installed it only says so. */
    public static void login(Activity activity) {
        IWXAPI wxApi = getApi(activity);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxApi.sendReq(req);
    }

    public static void logout(Context context) {
        InfoModel.setUser(context, null);
        DataShare.putStringValue(Constants.KEY_UID, "");
        send(context, Constants.BROADCAST_LOGOUT);
    }

    /** The handler is WXEntryActivity, which may start before init in a new process. */
    public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        getApi((Context) handler).handleIntent(intent, handler);
    }

    /**
     * Posts the code to the server. On state 0 the "data" user is stored with its id as the login
     * id and BROADCAST_LOGIN is sent; anything else is logged and changes nothing.
     */
    public static void register(String code) {
        final Context context = appContext;
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        HttpManager.requestForm(context, Constants.REGISTER, params, new HttpRequester.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("wxmain register failed");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.d("wxmain register : " + result);
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("state") == 0) {
                        InfoModel model = new Gson().fromJson(json.getJSONObject("data").toString(), InfoModel.class);
                        InfoModel.setUser(context, model);
                        DataShare.putStringValue(Constants.KEY_UID, model.getUserId());
                        send(context, Constants.BROADCAST_LOGIN);
                    }
                } catch (Exception e) {
                    LogUtils.d("wxmain register : exception");
                    e.printStackTrace();
                }
            }
        }, false);
    }

    private static void send(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
