/*
 * Base for the app's activities. Once attached to a window, it makes the status bar transparent,
 * with dark icons and content drawn beneath it. It also offers hideInputMethod to subclasses. The
 * ad, banner and logging hooks are empty, and the lifecycle overrides only call super, so
 * setCanShowBanner just records a flag.
 */
package ej.easyjoy.cal.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valbevio.xxjsq.R;

public class BaseActivity extends AppCompatActivity {
    private View view;
    private boolean canShowBanner = false;
    private RelativeLayout your_original_layout = null;
    private int mBaseHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setWindowStatusBarColor(R.color.statubarColor);
    }

    // 透明状态栏，内容延伸到状态栏下方，状态栏使用深色图标
    public void setWindowStatusBarColor(int colorResId) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect only from API 23; on API 21 and 22 the
        // icons stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag must be cleared and the draws-background flag added for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Applies the transparent color resource whatever colorResId is passed.
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }


    public void showSupportAd() {
    }

    private void supportAdResume() {
    }

    private void supportAdPause() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void setCanShowBanner(boolean b) {
        this.canShowBanner = b;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void finishWithFun() {
        finish();
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window; the null check
     * covers getSystemService returning null.
     */
    protected void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void releaseAllAd() {

    }

    protected void logAction(String id, String label) {
    }

    protected void initSupportPopupShow() {
    }

    protected void initSupportAd() {
    }

    protected void hideSupportPopupShow() {
    }

    protected void hiddenBanner() {
    }

    protected void showBanner() {

    }


}
