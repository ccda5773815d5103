/*
 * Static shared state and helpers used across screens: the screen size written by AdScreen, one
 * preloaded interstitial ad, and a rate-the-app dialog. initAdMob creates and loads the shared
 * interstitial and reloads it by calling itself whenever an ad closes or fails. ShowLoadedAd shows
 * that ad when it is ready; otherwise it builds a one-off ad that shows itself as soon as it
 * loads. The rate dialog's positive button sets Preemanager's check flag, and DaillyActivity reads
 * that flag to choose between the dialog and an ad. Several fixed string names are also exposed
 * for other classes.
 */
package com.renratra;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renratra.Insta.Preemanager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This class provides the facility to access the common data across various screens
 */
public class Appdata {
    /**
     * Lazily created in getInstance, and its only state is the static fields.
     */
    public static Appdata  instance;
    public static String default_file_location = "/storage/emulated/0/";
    public static String default_file_location_audio = "/sdcard/media/audio";
    /**
     * Written by AdScreen.onCreate and read by its view holders to size the grid tiles; it stays 0
     * until that screen has run.
     */
    public static int screenwidth = 0;
    public static int screenHeight = 0;
    public static  boolean isShowAds = false;
    public static int RateDialogVariable = 0;
    public static  int adcounter = 0;
    /**
     * The single preloaded ad shared by every screen; it is replaced each time initAdMob runs.
     */
    public static InterstitialAd interstitial;
    public static final String MyPREFERENCES = "MyPreferences";
	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static Appdata getInstance(){
		if(instance==null){
			instance = new Appdata();
		}
		return instance;
	}
	
	public static final String PASSWORD = "password";
	public static final String IS_PASSWORD_SET = "is_password_set";
	public static final String SPLASH_SCREEN = "splash_screen";
	public static final String FIRST_TIME_PASSWORD_SET_SCREEN = "first_time_password_set_screen";
	public static final String PASSWORD_RECOVERY_SCREEN = "password_recovery_screen";
	public static final String IS_RATED = "is_rated";
	public static final String NEW_APP_INSTALL_DIALOG_BOX = "new_app_install_dialog_box";
	public static final String PASSWORD_CHECK_SCREEN = "password_check_screen";
	public static final String PASSWORD_RECOVER_SET_SCREEN = "password_recover_set_screen";
	public static final String MAIN_SCREEN = "main_screen";
	public static final String ALL_APPS = "all_apps";
	public static final String APP_LOCK = "app_lock";
	public static final String QUESTION_NUMBER = "question_number";
	public static final String ANSWER = "answer";
	public static final String LOCKED = "locked";
	public static final String UNLOCKED = "unlocked";
    public static final String NUM_OF_TIMES_APP_OPENED = "num_of_times_app_opened";

    /**
     * Builds a new interstitial for the given unit id and starts loading it, with the device from
     * R.string.testDeviceID marked as a test device.
     */
    public static void initAdMob(final String adid, final Context context){
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adid);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(context.getResources().getString(R.string.testDeviceID))
                .build();
        interstitial.loadAd(adRequest);

        // The listener keeps the shared ad refilled: closing or failing starts a fresh load
        // through initAdMob.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
                // The reload uses R.string.inter_ad rather than the adid argument, so later ads
                // always come from that resource's unit even when the first call passed a
                // different id.
                initAdMob(context.getResources().getString(R.string.inter_ad),context);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                initAdMob(context.getResources().getString(R.string.inter_ad),context);
            }

        });

    }

    /**
     * Shows the shared interstitial only when it has finished loading. A missing or unready ad
     * leads to a new one-off load instead, so the user may see an ad a moment later rather than
     * none.
     */
    public static void  ShowLoadedAd(final Context context)
    {
        if(interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {

                // This ad is local and never stored in interstitial, so a later call still checks
                // the shared ad first, and each call while it is unready starts another load.
                final InterstitialAd ad = new InterstitialAd(context);
                ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(context.getResources().getString(R.string.testDeviceID))
                        .build();
                ad.loadAd(adRequest);

                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Toast.makeText(context, "Loading ads...", Toast.LENGTH_SHORT).show();
                        super.onAdLoaded();

                        ad.show();
                    }


                });
            }
        }
        else {
            // With no shared ad created yet, this branch uses the same one-off load-then-show path
            // as the unready case.
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(context.getResources().getString(R.string.testDeviceID))
                    .build();
            ad.loadAd(adRequest);

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Toast.makeText(context, "Loading ads...", Toast.LENGTH_SHORT).show();
                    ad.show();
                }


            });
        }

    }

    /**
     * Shows a rate prompt that cannot be dismissed by back or by tapping outside; the user must
     * pick one of the two buttons.
     */
    public static void showrateUsdialog(final Context context)
    {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Enjoy this Application?");
        builder.setMessage("Give us some stars!!!");
        builder.setPositiveButton("OK,Lets go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before the store opens, so DaillyActivity will not show this
                // dialog again even if opening the store fails.
                Preemanager.setcheck(true);
                String packageName = context.getPackageName();
                try {

                    // The market scheme targets an installed store app, and when no activity
                    // handles it the same listing is opened through the web address.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException ae)
                {
                ae.printStackTrace();

                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                }

            }
        });
        builder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining shows an ad through the same ready-or-load path, then closes the
                // dialog.
                Appdata.ShowLoadedAd(context);
                dialog.cancel();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
