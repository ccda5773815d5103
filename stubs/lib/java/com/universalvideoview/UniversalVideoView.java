// Stand-in for UniversalVideoView (not the real library): Android's VideoView and MediaController do the work.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController mediaController) {
        setMediaController(mediaController.controller);
    }
}
