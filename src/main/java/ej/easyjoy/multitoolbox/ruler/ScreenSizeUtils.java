/*
 * Static helpers that read the default display: its width and height in pixels, and its physical
 * diagonal in inches rounded to one decimal.
 */
package ej.easyjoy.multitoolbox.ruler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class ScreenSizeUtils {

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidthPx(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the fresh metrics stay unfilled, so the result is 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeightPx(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Same fallback as the width: 0 without a WindowManager.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 获取物理尺寸
     */
    public static double getScreenInch(Activity mActivity) {
        double screenInchValue = 0;
        try {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int x, y;
            // The real size includes system bar areas. Before JELLY_BEAN_MR1 the raw size methods
            // are called by reflection, and any failure makes the method return 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                x = realSize.x;
                y = realSize.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                x = (Integer) mGetRawW.invoke(display);
                y = (Integer) mGetRawH.invoke(display);
            } else {
                x = displayMetrics.widthPixels;
                y = displayMetrics.heightPixels;
            }

            // Computes the diagonal by Pythagoras on per-axis inches. Example: 1080×2340 px at 400
            // dpi gives √(2.7² + 5.85²) ≈ 6.44, returned as 6.4.
            screenInchValue = Math.sqrt((x / displayMetrics.xdpi * (x / displayMetrics.xdpi)) + (y / displayMetrics.ydpi * (y / displayMetrics.ydpi)));
            screenInchValue = formatDouble(screenInchValue, 1);
        } catch (Exception e) {
            e.printStackTrace();
            screenInchValue = 0;
        }

        return screenInchValue;
    }

    /**
     * new BigDecimal(d) keeps the exact binary value, so half-up rounding applies to that value.
     * For example, 0.15 is stored just below 0.15 and rounds to 0.1.
     */
    private static double formatDouble(double d, int max) {
        BigDecimal bigDecimal = new BigDecimal(d);
        bigDecimal = bigDecimal.setScale(max, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }
}
