/*
 * Static helpers that take a Context and return pixel sizes: screen width and height from
 * ScreenSizeUtils, and status bar height from SystemUtils.
 */
package ej.easyjoy.multitoolbox.utils;

import android.content.Context;

import ej.easyjoy.multitoolbox.ruler.ScreenSizeUtils;
import ej.easyjoy.utils.SystemUtils;

/**
 * Screen sizes in px.
 */
public class CommonUtils {

    public static int getWidth(Context context) {
        return ScreenSizeUtils.getScreenWidthPx(context);
    }

    public static int getHeight(Context context) {
        return ScreenSizeUtils.getScreenHeightPx(context);
    }

    public static int getStatusBarHeight(Context context) {
        return SystemUtils.getStatusBarHeight(context);
    }
}
