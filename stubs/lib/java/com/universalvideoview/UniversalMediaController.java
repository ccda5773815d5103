// Stand-in for UniversalVideoView (not the real library): Android's VideoView and MediaController do the work.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

/** The area whose bottom edge the playback controls show on. */
public class UniversalMediaController extends FrameLayout {
    final MediaController controller;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MediaController(context) {
            @Override
            public void setAnchorView(View view) {
                super.setAnchorView(UniversalMediaController.this);
            }
        };
    }
}
