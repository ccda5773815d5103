package com.renratra;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the local video file that the gallery puts in filePathAfterCut before starting this
 * screen.
 */
public class MyVideoPlayer extends AppCompatActivity {
    public static String filePathAfterCut;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(filePathAfterCut);
        videoView.requestFocus();
        videoView.start();
    }
}
