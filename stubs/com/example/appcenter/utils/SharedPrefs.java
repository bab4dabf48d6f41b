// Stand-in for the maker's app-center library (com.example.appcenter), which no registry serves:
// the app's settings, kept in one SharedPreferences file.
package com.example.appcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    private static final String PREFS_NAME = "app_center_prefs";

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contain(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void savePref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
