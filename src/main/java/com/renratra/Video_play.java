package com.renratra;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Streams the search result chosen in MainActivity (index setId): its first quality URL, which
 * MainActivity read from the result's page before opening Video_Play_Activity.
 */
public class Video_play extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        try {
            setTitle(MainActivity.Song_list.get(MainActivity.setId));
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(MainActivity.download_quality_url.get(0)));
            videoView.requestFocus();
            videoView.start();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(Video_play.this, "Error,Reload this page again", Toast.LENGTH_LONG).show();
        }
    }
}
