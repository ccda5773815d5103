/*
 * Plays the URI passed in the "videoLink" extra in a UniversalVideoView driven by the layout's
 * UniversalMediaController.
 */
package com.renratra.Insta;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renratra.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class VideoViewActivity extends AppCompatActivity {

	String link = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);

		Intent intent = getIntent();
		if (intent != null) {
			// The empty default stays only when there is no intent; a missing extra makes
			// getStringExtra return null.
			link = intent.getStringExtra("videoLink");
		}

		UniversalVideoView videoView = (UniversalVideoView) findViewById(R.id.videoView);
		UniversalMediaController mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
		videoView.setMediaController(mediaController);

		videoView.setVideoURI(Uri.parse(link));
		// Playback is started from the prepared callback, so it waits until the media player has
		// loaded the source.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
			}
		});

	}
}
