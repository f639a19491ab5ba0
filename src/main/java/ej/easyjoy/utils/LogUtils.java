package ej.easyjoy.utils;

import android.util.Log;

import ej.easyjoy.Constants;

/**
 * Debug log under one tag, switched by Constants.LOG_ENABLE.
 */
public class LogUtils {
    private static final String TAG = "cal";

    public static void d(String msg) {
        if (Constants.LOG_ENABLE) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
