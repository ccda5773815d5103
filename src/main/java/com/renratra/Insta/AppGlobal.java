/*
 * Static helpers used across screens: a connectivity check, one progress dialog kept in a static
 * field, and string values in the app's default shared preferences. showProgressDialog always
 * hides the dialog it opened before, so at most one dialog is ever referenced.
 */
package com.renratra.Insta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Shared helpers of the Instagram saver: network check, one progress dialog at a time, and string
 * preferences.
 */
public class AppGlobal {
    /**
     * This is the only dialog the class tracks. It is null when none was opened or the last one
     * was hidden.
     */
    static ProgressDialog progressDialog;

    public static boolean isNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showProgressDialog(Activity activity, String message) {
        hideProgressDialog(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        // On a finishing activity the dialog is created but not shown, so no window is added to a
        // screen that is going away; the next hide still clears the field.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }

    public static void hideProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Returns "" when the key was never set.
     */
    public static String getStringPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setStringPreference(Context context, String value, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
