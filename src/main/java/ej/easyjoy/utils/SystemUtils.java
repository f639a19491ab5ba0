/*
 * Static helpers that read from a Context: manifest meta-data and version code through the
 * PackageManager, connectivity through ConnectivityManager, the status bar height and density from
 * resources, the screen size from ScreenSizeUtils, and a money string built with the app's yuan
 * string. Package lookups turn a missing package into "" or 0 instead of throwing, and a missing
 * ConnectivityManager reads as not connected.
 */
package ej.easyjoy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.valbevio.xxjsq.R;

import ej.easyjoy.multitoolbox.ruler.ScreenSizeUtils;

import java.text.DecimalFormat;

/**
 * Package, network and screen helpers.
 */
public class SystemUtils {

    /** The application meta-data value for name from the manifest, "" when absent. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Checking get(name) first makes a missing key give "" rather than "null";
            // String.valueOf also turns a non-string value, such as an integer, into text.
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both mean not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The market channel, the manifest meta-data "market". */
    public static String getMarket(Context context) {
        return getMetaData(context, "market");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The system status bar height in px, 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        // The platform's own dimen resource is looked up by name; the id is 0 when it does not
        // exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return ScreenSizeUtils.getScreenWidthPx(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenSizeUtils.getScreenHeightPx(context);
    }

    /** dp to px, e.g. 10 at density 2.0 gives 20. */
    public static int getScaleSize(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5, which
        // truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An amount in yuan with two decimals and the unit, e.g. 12.5 gives "12.50元". */
    public static String formatMoey(Context context, double money) {
        // The pattern "0.00" always gives two decimals and a leading zero, e.g. 0.5 gives "0.50".
        return new DecimalFormat("0.00").format(money) + context.getString(R.string.yuan);
    }
}
