/*
 * Enables multidex, then initializes two DataShare stores at launch. The analytics and ad SDKs
 * start then only if the stored firstShowPermission value equals 1. initSdk is public, so other
 * code can also call it after that value is set. It initializes the ad SDK with the config from
 * buildConfig and then calls start, whose callback only logs. The static instance lets code
 * without a Context reach the application object.
 */
package ej.easyjoy.cal;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.multitoolbox.DataShare;
import ej.easyjoy.utils.SystemUtils;

public class CalApplication extends MultiDexApplication {

    private static CalApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because initSdk passes getInstance() to Analytics.init and
        // would otherwise pass null.
        instance = this;
        DataShare.init(this);
        ej.easyjoy.cal.constant.DataShare.init(this);
        // Until this stored value is 1, neither analytics nor ads start at launch.
        if(ej.easyjoy.cal.constant.DataShare.getValue("firstShowPermission")==1){
            initSdk();
        }
    }

    public static Application getInstance(){
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes outside the primary dex can resolve by the time
        // onCreate executes.
        MultiDex.install(this);
    }


    public void initSdk() {
        //初始化分析sdk
        Analytics.init(getInstance());
        //初始化广告
        TTAdSdk.init(this, buildConfig(this));

        // start is called after init with the config; both outcomes of the callback are only
        // printed, and nothing waits on them.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                System.out.println("TTAdSdk init success");
            }

            @Override
            public void fail(int i, String s) {
                System.out.println("TTAdSdk init fail : " + i + ",msg :" + s);
            }
        });
    }

    private TTAdConfig buildConfig(Context context) {
        // Mediation is off, debug logging is on and multi-process support is disabled; every
        // privacy override in the controller below returns false, whatever the device allows.
        return new TTAdConfig.Builder()
                .useMediation(false)
                .appId("YOUR_APP_ID")
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isCanUseOaid() {
                                return false;
                            }
                        };
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .appName(SystemUtils.getMetaData(this, "app_name"))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .supportMultiProcess(false)
                .build();
    }

}
