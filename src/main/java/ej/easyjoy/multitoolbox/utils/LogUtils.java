/*
 * Info-level logging through android Log; a null message is logged as "null".
 */
package ej.easyjoy.multitoolbox.utils;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
