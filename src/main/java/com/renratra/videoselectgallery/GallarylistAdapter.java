/*
 * Adapter for a list of GalleryPhotoAlbum rows. Each row shows the album's getbucket text and
 * total count in the title typeface, on backgrounds that alternate between two drawables. getItem
 * and getItemId both return the position rather than the album.
 */
package com.renratra.videoselectgallery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.R;
import com.renratra.videoselectgallery.model.GalleryPhotoAlbum;
import com.renratra.videoselectgallery.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GallarylistAdapter extends BaseAdapter{
	
	Typeface typeface;
	
	Context context;
	ArrayList<GalleryPhotoAlbum> albums;
	ImageLoader imageLoader;
	
	public GallarylistAdapter(Context context,ArrayList<GalleryPhotoAlbum> albums,ImageLoader loader){
		
		this.context=context;
		this.albums=albums;
		imageLoader=loader;
		
		typeface = Typeface.createFromAsset(context.getAssets(),Utils.appFontTitle);
		
		inflater= (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the
	 * constructor's assignment even though it appears later.
	 */
	LayoutInflater inflater = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder=new Holder();
		// A new row is inflated on every call without using convertView, with a null parent so the
		// root's layout_ attributes are not applied.
		View rowView=inflater.inflate(R.layout.listitem, null);
		holder.nameView=(TextView)rowView.findViewById(R.id.textViewList);
		holder.countView=(TextView)rowView.findViewById(R.id.textViewTotal);
		holder.layout=(LinearLayout) rowView.findViewById(R.id.layList2);
		
		
		// Even positions get divider_1 and odd ones divider_2, so rows 0, 1, 2 show divider_1,
		// divider_2, divider_1.
		if (position%2==0) {
			holder.layout.setBackgroundResource(R.drawable.divider_1);
		}
		if (position%2!=0) {
			holder.layout.setBackgroundResource(R.drawable.divider_2);
		}
	
		holder.nameView.setText(albums.get(position).getbucket());
		holder.countView.setText(""+albums.get(position).getTotalCount());
		holder.nameView.setTypeface(typeface);
		holder.countView.setTypeface(typeface);
		
		return rowView;
	}
	
	public class Holder{
		TextView nameView;
		TextView countView;
		LinearLayout layout;
	}

}
