package com.renratra.extras;

import android.content.Context;

/**
 * Integer values kept in the "PrefData" preferences, e.g. the full-screen ad click counter.
 */
public class UtilsV {

    public static int getValue(Context context, String key) {
        return context.getSharedPreferences("PrefData", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putValue(Context context, String key, int value) {
        context.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
