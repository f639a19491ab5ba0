package ej.easyjoy.cal.constant;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculator's settings store, kept in one SharedPreferences file. init must run first
 * (CalApplication does it). Lists are kept as JSON arrays.
 */
public class DataShare {
    private static final String NAME = "cal_data";
    private static final String KEY_RECENT = "recent_keys";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 0 when the key was never written. */
    public static int getValue(String key) {
        return sp.getInt(key, 0);
    }

    public static void putValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** "" when the key was never written, never null. */
    public static String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public static void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** A new mutable ArrayList each call, empty when nothing is stored. */
    public static List<String> getSharedPreference(String key) {
        return readList(sp, key);
    }

    public static void setSharedPreference(String key, List<String> list) {
        writeList(sp, key, list);
    }

    /** The recently used tool positions, oldest first. */
    public static List<String> getKeys(Context context) {
        return readList(prefs(context), KEY_RECENT);
    }

    /** Appends one key at the end. */
    public static void putKey(Context context, String key) {
        List<String> keys = getKeys(context);
        keys.add(key);
        writeList(prefs(context), KEY_RECENT, keys);
    }

    /** Replaces the stored keys with the given list, in its order. */
    public static void putKey(Context context, List<String> keys) {
        writeList(prefs(context), KEY_RECENT, keys);
    }

    public static void clearKey(Context context) {
        prefs(context).edit().remove(KEY_RECENT).apply();
    }

    private static ArrayList<String> readList(SharedPreferences prefs, String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void writeList(SharedPreferences prefs, String key, List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        prefs.edit().putString(key, array.toString()).apply();
    }
}
