package ej.easyjoy.multitoolbox.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /** Dark status bar icons, for light screens (Android 6.0 and later). */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
