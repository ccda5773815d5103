/*
 * Shows a full-screen splash with a title in a font loaded from assets, then opens
 * InstaURLactivity after a two-second delay on a background thread. When any of the network-state,
 * read-storage or write-storage permissions is missing, all three are requested first, and the
 * result callback starts the delay whatever the user answered, so the next screen opens even when
 * permissions are denied. onDestroy interrupts the thread so that no move happens once the splash
 * is gone.
 */
package com.renratra.Insta;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renratra.R;

public class SplashActivity extends AppCompatActivity
{
    TextView titleText;
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's own permission request.
     */
    int permissionRequestCode = 102;
    DelayedStartThread delayedStartThread;
    /**
     * Holds the splash activity so it can start the next screen and finish the splash once the
     * delay ends.
     */
    final class DelayedStartThread extends Thread {

        final SplashActivity splashActivity;

        DelayedStartThread(SplashActivity splashActivity) {
            this.splashActivity = splashActivity;
        }

        /**
         * Waits on its own monitor with no notify, so the wait simply acts as a 2000 ms delay. An
         * interrupt, sent when the splash is destroyed, skips the move to the next screen.
         */
        public final void run() {
            super.run();
            synchronized (this) {
                try {
                    wait(2000);
                    Intent intent = new Intent(splashActivity, InstaURLactivity.class);
                    splashActivity.startActivity(intent);
                    splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    splashActivity.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the thread in a field so onDestroy can interrupt it.
     */
    private void openAppFromHere() {
        delayedStartThread = new DelayedStartThread(this);
        delayedStartThread.start();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Null when the splash is destroyed before the delay was started, as while the permission
        // prompt is still open.
        if (delayedStartThread != null) {
            delayedStartThread.interrupt();
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash1);
        getSupportActionBar().hide();
        titleText = findViewById(R.id.tv_Splash);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "14.ttf"));

        // A single missing permission is enough to request all three again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, permissionRequestCode);
        } else {
            openAppFromHere();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored, so only this screen's request starts the
        // delay.
        if (requestCode == permissionRequestCode) {
            openAppFromHere();
        }
    }


}
