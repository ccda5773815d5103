/*
 * Grid adapter that loads each MediaObject's video URI into a thumbnail cell through the shared
 * ImageLoader, plus two static MediaStore lookups. getFileId reads the _ID of the first row at a
 * content URI. getThumbnailPathForLocalFile finds the DATA path of the first video thumbnail whose
 * VIDEO_ID equals a given ID, so an ID from the first can be passed, as an int, to the second.
 */
package com.renratra.videoselectgallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renratra.R;
import com.renratra.videoselectgallery.model.MediaObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter{
	
	/**
	 * Projections for the two queries below; each asks for a single column.
	 */
	public static String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA };

	public static String[] mediaColumns = { MediaStore.Video.Media._ID };
	
	
	Context context;
	ArrayList<MediaObject> mediaItems;
	ImageLoader imageLoader;
	
	public GridAdapter(Context context,ArrayList<MediaObject> mediaItems,ImageLoader loader){
		
		this.context=context;
		this.mediaItems=mediaItems;
		imageLoader=loader;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mediaItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	LayoutInflater inflater = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView;
		Holder holder = new Holder();
		// Each call inflates a fresh cell with no parent and ignores convertView, so scrolling
		// rebuilds cells and starts a new image load, served from cache when possible.
		rowView = inflater.inflate(R.layout.gridtem, null);
		holder.thumbView = (ImageView) rowView.findViewById(R.id.imageViewCategory);
		holder.container = (RelativeLayout) rowView.findViewById(R.id.linearlayout);
		
		
		
		
		// An empty URI shows the trans drawable; images are downsampled by powers of two and
		// loading starts after 100 ms.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.trans)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(100)
		.displayer(new SimpleBitmapDisplayer()).build();
		
		
		imageLoader.displayImage(mediaItems.get(position).getvideouri(), holder.thumbView,imageOptions);
		
		
		
		return rowView;
	}

	


	public class Holder{
		ImageView thumbView;
		RelativeLayout container;
	}
	
	public static String getThumbnailPathForLocalFile(Activity context,
			Uri fileUri, int fileId) {

		String path = null;
		// The selection inlines fileId as a number, comparing the VIDEO_ID column with, for
		// example, 42; managedQuery ties the cursor to the activity's lifecycle.
		Cursor cursor =context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null,
				null);
		// Only the first matching row's path is used; with no matching thumbnail row the method
		// returns null.
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
			path = cursor.getString(column_index);
			
		}
		return path;
	}
	
	public static long getFileId(Activity context, Uri fileUri) {

		long id = 0;
		Cursor cursor = context.managedQuery(fileUri, mediaColumns, null, null, null);
		
		if (cursor.moveToFirst()) {
			// getColumnIndexOrThrow throws if _ID is missing from the result; the int read is
			// widened to long, and 0 is returned when the cursor is empty.
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
			id = cursor.getInt(columnIndex);
		}
		return id;
	}
	
	

}
