/*
 * Runs a fullscreen home screen with four buttons and an ad placeholder. Three buttons start
 * InstaURLactivity, InstaLoginActivity and MyCollectionActivityActivity; the fourth shows a how-to
 * alert. After showing any ad Appdata already loaded, it builds an AdLoader for app-install native
 * ads with the unit id from resources. When an ad arrives, the listener inflates a layout and
 * binds the headline, call to action and icon. It then adds either the video or the first image,
 * and swaps the finished view into the placeholder.
 */
package com.renratra;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renratra.Insta.InstaURLactivity;
import com.renratra.my_collections.MyCollectionActivityActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class HomeInstagramActivity extends AppCompatActivity {
    Button logInButton, openInstaButton, saveMediaButton, introButton;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_homeinstagram);
        // Hides the status bar for this window.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        openInstaButton = (Button) findViewById(R.id.open_insta);
        logInButton = (Button) findViewById(R.id.log_in_insta);
        saveMediaButton = (Button) findViewById(R.id.save_media);
        introButton = (Button) findViewById(R.id.intro);
        openInstaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(HomeInstagramActivity.this, InstaURLactivity.class));
            }
        });
        logInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(HomeInstagramActivity.this, InstaLoginActivity.class));
            }
        });
        saveMediaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(HomeInstagramActivity.this, MyCollectionActivityActivity.class));
            }
        });
        introButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both buttons have null listeners, so either one only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeInstagramActivity.this, R.style.AppCompatAlertDialogStylee);
                builder.setTitle("How To Use");
                builder.setMessage("1.Open the Instagram." + "\n" + "" + "\n" + "2.Select 'copy share url' on any public image and video. " + "\n" + "" + "\n" + "3.Click on save button for save the media.");
                builder.setPositiveButton("OK", null);
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }
        });
        Appdata.ShowLoadedAd(HomeInstagramActivity.this);
        // The ad unit id comes from the native_ad string resource.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad));
        adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                // The video controller decides below whether the MediaView or the image view is
                // used.
                VideoController videoController = nativeAppInstallAd.getVideoController();
                // Registering the asset views lets the ad view treat taps on them as taps on the
                // ad.
                nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
                nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
                nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
                ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                MediaView mediaView = (MediaView) nativeAppInstallAdView.findViewById(R.id.appinstall_media);
                ImageView imageView = (ImageView) nativeAppInstallAdView.findViewById(R.id.appinstall_image);
                // With video, the MediaView is bound and the image view hidden. Without it, the
                // MediaView is hidden and the first image, if any, is shown; an empty image list
                // leaves the image view blank.
                if (videoController.hasVideoContent()) {
                    nativeAppInstallAdView.setMediaView(mediaView);
                    imageView.setVisibility(View.GONE);
                } else {
                    mediaView.setVisibility(View.GONE);
                    List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                    if (images.size() > 0) {
                        imageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }
                // Binding comes after every asset view has been registered and filled.
                nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
                // Clearing first means a later load replaces the earlier ad rather than stacking
                // beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAppInstallAdView);
            }
        });
        // Ad videos start with sound on.
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build());
        adLoaderBuilder.withAdListener(new AdListener() {
            // A failed load leaves the placeholder as it was.
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
