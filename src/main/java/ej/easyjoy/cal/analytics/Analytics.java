/*
 * Sends usage statistics to the Umeng SDK: init registers the app as a phone device under the
 * channel returned by Tools.getMarket, and logEvent reports a named event that carries the current
 * date.
 */
package ej.easyjoy.cal.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import ej.easyjoy.cal.constant.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Analytics {
    public static final String EVENT_WATCH_VEDIO = "watchvedio";
    public static final String EVENT_GET_CASH = "getcash";
    public static final String EVENT_SIGN_AD = "sign";
    /**
     * Umeng channel comes from Tools.getMarket; phone device type, no push secret.
     */
    public static void init(Context context) {
        //友盟统计
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", Tools.getMarket(context),UMConfigure.DEVICE_TYPE_PHONE,null);
    }
    public static void logEvent(Context context, String eventName) {
        // The pattern gives a day-level string, so every event logged on the same day carries the
        // same parameter value; a new formatter is built on each call.
        SimpleDateFormat calFormat = new SimpleDateFormat("yyyy-MM-dd");
        HashMap<String, String> params = new HashMap<>();
        params.put("时间", calFormat.format(new Date()));
        MobclickAgent.onEvent(context, eventName, params);
    }
}
