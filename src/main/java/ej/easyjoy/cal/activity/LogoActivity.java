/*
 * Runs the launch screen: it shows a logo, sets first-run defaults and then opens MainActivity,
 * passing the stored "defaultLunch" value as the "type" extra. On the first launch a consent
 * dialog blocks everything. Accepting it starts analytics and the ad SDK and then fetches the
 * remote config; cancelling closes the screen. On later launches the config is fetched straight
 * away, or skipped when there is no network. Each path ends by posting mTimeOutRunable on the
 * main-thread handler, and goToLauch cancels any pending post before it starts MainActivity and
 * finishes.
 */
package ej.easyjoy.cal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.valbevio.xxjsq.R;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.CalApplication;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.http.HttpManager;
import ej.easyjoy.http.HttpRequester;
import ej.easyjoy.utils.DateUtil;
import ej.easyjoy.utils.ExceptionUtils;
import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.utils.SystemUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LogoActivity extends Activity {
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 5000;
    private LinearLayout mContainer;
    /**
     * Bound to the main looper, so the delayed runnable always runs on the UI thread. Every
     * delayed jump goes through this one handler, which lets goToLauch and onDestroy cancel it
     * with removeCallbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean bClicked = false;
    public static final int ACTION_PLAY_TTA = 0;
    public static final int ACTION_PLAY_TECENT = 1;
    public static final int ACTION_PLAY_ONEWAY = 3;
    public static final int ACTION_PLAY_CDN = 4;
    private boolean isDialogShowing = false;
    private final String TECENT_APPID = "YOUR_TENCENT_APP_ID";
    private final String TENCENT_SPLASH = "YOUR_TENCENT_SPLASH_ID";
    private ImageView mLogo;
    /**
     * Read from the "defaultLunch" preference in onCreate. On a first run that value is seeded to
     * 0 just before it is read, so the first launch passes 0.
     */
    private int mindex;
    private boolean backFromAds;

    /**
     * The single fallback that leaves the splash screen. Every delayed post uses this same
     * instance, so one removeCallbacks call clears every pending post of it.
     */
    public Runnable mTimeOutRunable = new Runnable() {
        @Override
        public void run() {
            goToLauch(mindex);
        }
    };
    private LinkedList<Integer> mPlayIndex = new LinkedList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("LogoActivityStart");
        // When the launcher starts this activity while the app's task already exists, it is not
        // the task root. Finishing here brings back the running task instead of replaying the
        // splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                this.finish();
                return;
            }
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_logo);
        mLogo = findViewById(R.id.logo);
        if (Tools.isJsq(LogoActivity.this)) {
            mLogo.setImageResource(R.drawable.start_logo);
        } else {
            mLogo.setImageResource(R.drawable.start_logo_xiaomi);
        }

        if (DataShare.getValue("first") == 0) {
            DataShare.putValue("first", 1);
            DataShare.putValue("soundOpen", 1);
            DataShare.putValue("defaultLunch", 0);
            DataShare.putKey(this, "0");
            isDialogShowing = true;
        } else {
            isDialogShowing = false;
        }
        Log.e("signing", "sha1=" + AppSigning.getSha1(this));
        mContainer = findViewById(R.id.ads_contaner);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        // The ad container gets 84% of the screen height, truncated by the int cast. For example,
        // a 2400 px screen gives 2016 px. The cast needs the container's layout params to be
        // FrameLayout params.
        layoutParams.height = (int) (Tools.getScreenHeight(this) * 0.84f);
        mContainer.setLayoutParams(layoutParams);

        mindex = DataShare.getValue("defaultLunch");
        // Counts every launch that gets past the task-root check, including launches that end at
        // the consent dialog.
        DataShare.putValue("openTimes", DataShare.getValue("openTimes") + 1);
        // Until the dialog is accepted, neither the SDK setup nor the config request runs. Its
        // confirm button calls init itself.
        if (DataShare.getValue("firstShowPermission") == 0) {
            showSecretDialog();
        } else {
            // Without a network the config request is skipped. The screen moves on after 2500 ms,
            // and the Constants flags keep whatever values they already had.
            if (!SystemUtils.isNetworkConnected(LogoActivity.this)) {
                Log.d("startup", "LogoActivityStart nonetwork : ");
                handler.postDelayed(mTimeOutRunable, 2500);
            } else {
                Log.d("startup", "LogoActivityStart init : ");
                init();
            }
        }
    }

    /**
     * Sends a form with id 7, the version code and the "market" meta-data channel. On failure the
     * screen moves on after 1000 ms, and a response is parsed on the UI thread.
     */
    public void init() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", 7);
        params.put("version", SystemUtils.getVersionCode(LogoActivity.this));
        params.put("channel", SystemUtils.getMetaData(LogoActivity.this, "market"));
        HttpManager.requestForm(this, "https://config.example/appsystem/main/checkConfigV2", params, new HttpRequester.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("startup", "LogoActivityStart checkConfig : exception : " + ExceptionUtils.getStackTraceAsString(e));
                handler.postDelayed(mTimeOutRunable, 1000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the HTTP callback thread before switching threads. Only the
                // JSON handling and flag updates are moved to the UI thread.
                final String result = response.body().string();
                Log.d("startup", "LogoActivityStart checkConfig : " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            // getInt throws if either key is missing or not numeric. Both values
                            // are read before any flag is set, so a bad response changes no flag
                            // and the catch only posts the same 1666 ms timeout. Only 1 enables a
                            // flag: showad 2, for example, sets canShowAd to false.
                            int showad = json.getInt("showad");
                            int showProduct = json.getInt("showProduct");
                            if (showad == 1) {
                                Constants.canShowAd = true;
                            } else {
                                Constants.canShowAd = false;
                            }
                            // This is posted before canShowProduct is set. Both steps run in the
                            // same UI-thread task, so the flag is set before the runnable can
                            // fire.
                            handler.postDelayed(mTimeOutRunable, 1666);
                            if (showProduct == 1) {
                                Constants.canShowProduct = true;
                            } else {
                                Constants.canShowProduct = false;
                            }
                        } catch (Exception e) {
                            handler.postDelayed(mTimeOutRunable, 1666);
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Only logs the result; nothing here acts on the grants.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null) {
            LogUtils.d("onRequestPermissionsResult result");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Splash ad", "tencent onAD Activity resume ");
    }

    @Override
    protected void onPause() {
        Log.i("Splash ad", "tencent onAD Activity Pause ");
        super.onPause();
    }

    private void showTTASplash() {
        // This post (5000 ms) and the one below (4000 ms) are both pending while the ad loads. The
        // 3000 passed to loadSplashAd is the SDK's own load timeout.
        handler.postDelayed(mTimeOutRunable, 5000);
        Log.i("Splash ad", "showTTASplash start ");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        handler.postDelayed(mTimeOutRunable, 4000);
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // A successful load clears every pending fallback, so the timer cannot navigate
                // while the ad is showing. From then on, leaving the screen depends on
                // onSplashAdClose or onSplashRenderFail.
                handler.removeCallbacks(mTimeOutRunable);
                Log.i("Splash ad", "showTTASplash onSplashLoadSuccess ");
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        //用户点击
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        goToLauch(mindex);
                    }
                });
                View view = csjSplashAd.getSplashView();
                // Clears the container so the ad view is its only child.
                mContainer.removeAllViews();
                mContainer.addView(view);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.i("Splash ad", "showTTASplash error :  " + csjAdError.getMsg());
                // Load and render failures go straight to MainActivity without waiting for the
                // timer.
                goToLauch(mindex);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.i("Splash ad", "showTTASplash onSplashRenderSuccess :  ");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.i("Splash ad", "showTTASplash onSplashRenderFail :  " + csjAdError.getMsg());
                goToLauch(mindex);
            }

        }, 3000);
    }

    private void goToLauch(int type) {
        // Cancels pending posts first, so a timer that is still queued cannot start MainActivity a
        // second time. finish() then drops the splash from the back stack.
        handler.removeCallbacks(mTimeOutRunable);
        Intent intent = new Intent(LogoActivity.this, MainActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a queued runnable from opening MainActivity after this activity is gone, for
        // example after the dialog's cancel button calls finish().
        handler.removeCallbacks(mTimeOutRunable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back (and home, if it is delivered), so these keys cannot close the splash
        // while it waits.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSecretDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LogoActivity.this);
        // Not cancelable, so only the confirm or cancel button closes the dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        View layout = LayoutInflater.from(LogoActivity.this).inflate(R.layout.warn_dialog_view, null);
        TextView warnTitle = layout.findViewById(R.id.warn_title);
        TextView privacy = layout.findViewById(R.id.privacy);
        TextView userProtocol = layout.findViewById(R.id.user_protocol);
        warnTitle.setText(R.string.permission_warn_title);
        TextView warnMsg = layout.findViewById(R.id.warn_message);
        warnMsg.setText(R.string.permission_warn_message);
        Button confirm = layout.findViewById(R.id.confirm);
        Button cancel = layout.findViewById(R.id.cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initSdk runs before init, so analytics and the ad SDK are set up before the
                // config request goes out.
                initSdk();
                LogoActivity.this.init();
                DataShare.putValue(Constants.KEY_FIRST_PERMISSION, 1);
                InfoModel model = InfoModel.getUser(LogoActivity.this);
                // Builds today's key with DateUtil. It stores 1 under that key only when there is
                // no user model or hasSign is 0, and the key still reads 0; any nonzero value is
                // left as it is.
                String currentDate = DateUtil.getDayKey(new Date());
                if ((model == null || model.hasSign == 0) && DataShare.getValue(currentDate) == 0) {
                    DataShare.putValue(currentDate, 1);
                }
                DataShare.putValue("firstShowPermission", 1);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written here, so the dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy page on top of this screen. The dialog stays open underneath,
                // so the user returns to it.
                Intent intent = new Intent(LogoActivity.this, PrivacyHWActivity.class);
                LogoActivity.this.startActivity(intent);
            }
        });
        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogoActivity.this, UserProtocolActivity.class);
                LogoActivity.this.startActivity(intent);
            }
        });
        dialog.setView(layout);
        dialog.show();
    }

    public void initSdk() {
        // Analytics gets the application instance rather than this activity.
        Analytics.init(CalApplication.getInstance());
        // The custom controller returns false for alist, OAID use and Android ID use, which denies
        // those to the ad SDK. Mediation and multi-process support are turned off.
        TTAdSdk.init(this, new TTAdConfig.Builder().customController(new TTCustomController() {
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
        }).useMediation(false).appId("YOUR_TT_APP_ID").appName(SystemUtils.getMetaData(this, "app_name")).titleBarTheme(1).allowShowNotify(true).debug(true).supportMultiProcess(false).build());
        // start reports its result through a toast and stdout only; the launch flow neither waits
        // for it nor depends on it.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                ToastUtils.showToast(LogoActivity.this, "TTAdSdk init success");
                System.out.println("TTAdSdk init success");
            }

            @Override
            public void fail(int i, String s) {
                ToastUtils.showToast(LogoActivity.this, "TTAdSdk init fail : " + i + ",msga :" + s);
                System.out.println("TTAdSdk init fail : " + i + ",msga :" + s);
            }
        });
    }

}
