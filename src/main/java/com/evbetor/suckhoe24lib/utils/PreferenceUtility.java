/*
 * Reads and writes typed values in one private preferences file. Each call fetches the file
 * through preferences(context). Each read returns the caller's default when any exception is
 * thrown. Each write saves with apply, so a read right after a write in the same process sees the
 * new value.
 */
package com.evbetor.suckhoe24lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences in one file, Constant.SHARED_PREF. A read never throws:
 * a missing key, or one stored under another type, gives the default.
 */
public class PreferenceUtility {

    /**
     * Context.getSharedPreferences returns the same instance for a given file name within a
     * process, so fetching it on every read and write adds little cost.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        try {
            return preferences(context).getString(key, defValue);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static void writeString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a failed disk
        // write is never reported to the caller.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int readInteger(Context context, String key, int defValue) {
        try {
            return preferences(context).getInt(key, defValue);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static void writeInteger(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        try {
            return preferences(context).getBoolean(key, defValue);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
