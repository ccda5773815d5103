/*
 * Plays one local video whose path arrives in the "Vplay" extra under a system media controller,
 * loads a banner ad and may show a preloaded interstitial through Appdata. The int extra "type" is
 * saved in onCreate and later picks the options menu: 323 inflates the download menu and any other
 * value the repost menu. The repost item hands the same file to Instagram through an ACTION_SEND
 * intent. The static videoNames list is reset on each creation to hold only the current file name.
 */
package com.renratra.Insta;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.renratra.Appdata;
import com.renratra.R;
import com.renratra.extras.UtilsV;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class VideoPlayer extends AppCompatActivity {
	VideoView videoView;
	String fileName;
	static ArrayList<String> videoNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vidplayer);

		videoView = (VideoView) findViewById(R.id.myvideoview);
		// videoNames is static and outlives the activity, so it is cleared before the current name
		// is added.
		videoNames.clear();

		// Takes the text after the last slash, so "/a/b/clip.mp4" gives "clip.mp4"; a path with no
		// slash gives lastIndexOf -1, and substring(0) keeps it whole.
		fileName = getIntent().getExtras().getString("Vplay").substring(getIntent().getExtras().getString("Vplay").lastIndexOf("/")+1);
		videoNames.add(fileName);
		videoView.setVideoPath(getIntent().getExtras().getString("Vplay"));
		videoView.requestFocus();
		videoView.start();
		videoView.setMediaController(new MediaController(this));

		type = getIntent().getExtras().getInt("type");



		// Set up ads.
		MobileAds.initialize(this, getResources().getString(R.string.banner_ad));

		AdView adView = (AdView) findViewById(R.id.adView);


		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		// Shows the loaded interstitial about two times out of three.
		if (new Random().nextInt(3) != 1) {
			Appdata.ShowLoadedAd(this);

		}

	}


	int type;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Bundle.getInt returns 0 for a missing "type", so an absent extra falls to the repost
		// menu.
		if(type==323){
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.download, menu);
		}else{
			getMenuInflater().inflate(R.menu.repost, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		int id = item.getItemId();

		if(id == R.id.action_repost){
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("video/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getExtras().getString("Vplay"))));
			// Limits the share to Instagram's package; if that app is not installed, startActivity
			// throws and the toast below is shown.
			share.setPackage("com.instagram.android");
			try {
				startActivity(share);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Please first install Instagram.", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	@Override public void onBackPressed(){
		finish();
	}


	// Returns true once the stored click counter has reached 10, then resets it.
	public boolean showFullScreenAd(){
			// From a stored 0, ten calls return false and raise the counter to 10; the eleventh
			// returns true and stores 0.
			int count_remain = UtilsV.getValue(this, "clickCount");
			if(count_remain>=10){
				UtilsV.putValue(this, "clickCount", 0);
				return true;

			}else{
				count_remain++;
				UtilsV.putValue(this, "clickCount", count_remain);
				return false;
			}
	}
}
