/*
 * Application class that, when the process starts, opens the "appnames" preference file into
 * static fields and starts ClipService. setcheck and getcheck write and read the "check" boolean
 * there, so they depend on onCreate having run.
 */
package com.renratra.Insta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

public class Preemanager extends MultiDexApplication {

    final String prefsName = "appnames";
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        Intent intent=new Intent(this,ClipService.class);
        startService(intent);
    }
    public static void setcheck(boolean b){
        // commit writes synchronously before returning.
        prefsEditor.putBoolean("check",b).commit();
    }
    public static boolean getcheck(){
        return prefs.getBoolean("check", false);
    }

 }
