package ej.easyjoy.multitoolbox;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tool-box settings store, a SharedPreferences file of its own. init must run first.
 */
public class DataShare {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("toolbox_data", Context.MODE_PRIVATE);
    }

    /** defValue when the key was never written. */
    public static int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
