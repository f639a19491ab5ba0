/*
 * Base for the app's screens. It styles the system bars before creation and tags launched tool
 * screens with a request code. It also drives a support popup that a main-thread handler swaps for
 * an ad after two seconds. On pause it hides the popup and clears pending handler work; the ad
 * hooks themselves are empty here.
 */
package ej.easyjoy.multitoolbox.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import ej.easyjoy.multitoolbox.dialog.SupportUsPopup;
import ej.easyjoy.toolsbox.cn.R;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Extra key and value that startFunActivity puts into intents; 20010 serves both as its
     * request code and as the result code set by finishWithFun.
     */
    public static final String USE_FUN_TAG = "use_fun_tag";
    public static final int USE_FUN_TYPE = 1001;
    public static final int USE_FUN_REQUEST_CODE = 20010;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate. On Lollipop and later this block and the
        // next both run, and the second clears translucent status and asks for layout under the
        // status bar; KitKat alone gets translucent status and navigation bars.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window=this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    protected void startFunActivity(Intent intent) {
        intent.putExtra(USE_FUN_TAG, USE_FUN_TYPE);
        super.startActivityForResult(intent, USE_FUN_REQUEST_CODE);
    }

    protected void finishWithFun() {
        // Sets the result code to USE_FUN_REQUEST_CODE with no data intent.
        setResult(USE_FUN_REQUEST_CODE, null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportAdResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSupportPopupShow();
        // Removing all callbacks drops the delayed popup-to-ad swap, so it cannot fire while the
        // screen is paused.
        if (adSupportHandler != null) {
            adSupportHandler.removeCallbacksAndMessages(null);
        }
        supportAdPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAllAd();
    }

    private void releaseAllAd() {
        releaseQQBDSupportAd();
    }

    private SupportUsPopup supportUsPopup;

    protected void hideSupportPopupShow() {
        if (supportUsPopup != null)
            supportUsPopup.dismissDialog();
    }

    protected void initSupportPopupShow() {
        if (supportUsPopup == null) {
            supportUsPopup = new SupportUsPopup();
        }
        // Reuses one popup instance, shown through the platform fragment manager.
        supportUsPopup.showDialog(getFragmentManager());

        if (adSupportHandler == null)
            adSupportHandler = new Handler(Looper.getMainLooper());

        // close the popup after a short delay and show the ad instead
        adSupportHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSupportPopupShow();
                showSupportAd();
            }
        }, 2000);
    }

    protected Handler adSupportHandler;

    private void supportAdPause() {

    }
    private void supportAdResume() {

    }


    private void releaseQQBDSupportAd() {

    }

    protected void initSupportAd() {
        initQQBDSupportAd();
    }

    protected void initQQBDSupportAd() {

    }

    public void showSupportAd() {
    }
}
