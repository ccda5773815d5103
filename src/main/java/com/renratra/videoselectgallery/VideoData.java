/*
 * Plain holder for one video's name, path, thumbnail bitmap and ID.
 */
package com.renratra.videoselectgallery;

import android.graphics.Bitmap;

public class VideoData {

	public String videoName;
	public String videoPath;
	public Bitmap bmp=null;
	public long videoId;
}
