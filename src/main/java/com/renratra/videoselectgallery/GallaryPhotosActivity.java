/*
 * Shows the videos held in FileUtils.cursorData twice: as thumbnails in a GridView through
 * GridAdapter, and as a one-column RecyclerView list of thumbnail, path and duration through
 * RecyclerViewAdapter. Both views index the same list. Tapping an item in either view writes its
 * path into the static MyVideoPlayer.filePathAfterCut and then starts MyVideoPlayer, so the path
 * is in place before the player opens. onCreate must set the static imgLoader before building
 * RecyclerViewAdapter, which copies it. The screen also loads a banner ad, calls
 * Appdata.ShowLoadedAd on about a third of creations, and fills a promo row from entry 6 of
 * MainActivity.add1_100.
 */
package com.renratra.videoselectgallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.Appdata;
import com.renratra.MainActivity;
import com.renratra.MyVideoPlayer;
import com.renratra.R;
import com.renratra.videoselectgallery.model.MediaObject;
import com.renratra.videoselectgallery.util.FileUtils;
import com.renratra.videoselectgallery.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Random;

public class GallaryPhotosActivity extends Activity{

	
	/**
	 * Shared loader; the RecyclerViewAdapter constructor copies this field, so it must be assigned
	 * in onCreate before that adapter is created.
	 */
	public static ImageLoader imgLoader=null;
	
	GridView photoGrid;
	GridAdapter gridAdapter;

	String albumName;
	TextView titleView;
	Typeface titleTypeface;
	ImageView backButton;

	RecyclerView adsRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallary_photos);

		AdView adView = (AdView)findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		titleTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), Utils.appFontTitle);

		imgLoader=ImageLoader.getInstance();
		// These become the loader's default options, which apply only to displayImage calls that
		// pass none; both adapters pass their own.
		DisplayImageOptions imageOptions= new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
		.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(imageOptions).build();
		imgLoader.init(config);
		
		
		// The starting intent must carry extras; with none, getExtras() returns null and this line
		// throws before the grid is set up.
		albumName= getIntent().getExtras().getString("AlubumName");
		photoGrid = (GridView)findViewById(R.id.GridViewPhoto);
		titleView = (TextView)findViewById(R.id.textViewTitle);
		backButton = (ImageView)findViewById(R.id.imageViewBack);
		titleView.setTypeface(titleTypeface);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));


		adsRecyclerView=(RecyclerView) findViewById(R.id.recyler_grid_ads);

		// Grid and list adapters receive the same list, so a position in either view is an index
		// into FileUtils.cursorData.
		gridAdapter = new GridAdapter(GallaryPhotosActivity.this, FileUtils.cursorData, imgLoader);

		// A span count of 1 lays the RecyclerView out as a single column.
		GridLayoutManager layoutManager = new GridLayoutManager(GallaryPhotosActivity.this, 1);
		adsRecyclerView.setHasFixedSize(true);
		adsRecyclerView.setLayoutManager(layoutManager);
		adsRecyclerView.setNestedScrollingEnabled(false);

		RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(GallaryPhotosActivity.this, FileUtils.cursorData);
		adsRecyclerView.setAdapter(rcAdapter);
		// This later call turns nested scrolling back on, so the list ends up with it enabled.
		adsRecyclerView.setNestedScrollingEnabled(true);

		photoGrid.setAdapter(gridAdapter);




		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				System.out.println("Lllllllllllllllllllllllll----------1111");
				// pos indexes cursorData directly because GridAdapter was built on that same list;
				// the static path is set before startActivity so it is already there when
				// MyVideoPlayer starts.
				MyVideoPlayer.filePathAfterCut=FileUtils.cursorData.get(pos).getPath();


				Intent intent=new Intent();
				intent.setClass(GallaryPhotosActivity.this, MyVideoPlayer.class);
				startActivity(intent);
			}
		});
		
		
		// nextInt(3) yields 0, 1 or 2, so the ad call runs on roughly one creation in three.
		if(new Random().nextInt(3)==0){
			
			Appdata.ShowLoadedAd(GallaryPhotosActivity.this);
			
		}

		// Any failure while setting up the promo, such as a null list or a missing view, is caught
		// and only logged, so the rest of the screen still works.
		try {
			// Entry 6 is the seventh element, so the list needs at least seven entries; a list of
			// exactly six skips the whole promo block.
			if (MainActivity.add1_100.size() > 6) {
				ImageView icon = (ImageView) findViewById(R.id.topadicon);
				final LinearLayout topAd = (LinearLayout) findViewById(R.id.lineartopAd);
				topAd.setVisibility(View.GONE);
				TextView name = (TextView) findViewById(R.id.topadname);
				name.setVisibility(View.VISIBLE);
				name.setSelected(true);
				TextView install = (TextView) findViewById(R.id.topadsinstall);
				install.setVisibility(View.VISIBLE);
				setAlphaAnimation(install);
				LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
				// Sizes follow screen width: with a screenwidth of 1080 the icon is 216 by 216,
				// the install label 270 by 135 and the name 540 wide.
				iconParams.width = (Appdata.screenwidth / 5);
				iconParams.height = (Appdata.screenwidth / 5);

				LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) install.getLayoutParams();
				installParams.width = (Appdata.screenwidth / 4);
				installParams.height = (Appdata.screenwidth / 8);

				LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) name.getLayoutParams();
				nameParams.width = (Appdata.screenwidth / 2);

				String iconName = MainActivity.add1_100.get(6).get("name");

				try {
					// The icon URL is adImageBaseUrl followed by the entry's "name" value.
					ImageLoader.getInstance().displayImage(MainActivity.adImageBaseUrl + iconName, icon, MainActivity.imageOptions,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									super.onLoadingCancelled(imageUri, view);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view, failReason);
								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									super.onLoadingStarted(imageUri, view);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

				name.setText(MainActivity.add1_100.get(6).get("appname"));

				topAd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The size is checked again at click time because the list is static and
						// is read anew when the click happens.
						if (MainActivity.add1_100.size() > 6) {
							openUrl(MainActivity.add1_100.get(6).get("url"));
						}
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Opens url in a viewer activity; if none matches the flagged intent, it retries with a plain
	 * ACTION_VIEW intent. When that retry finds no app either, nothing opens.
	 */
	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the viewer off the back stack once the user leaves it, and
		// MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task each time.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException noViewer) {
			}
		}
	}

	/**
	 * Adapter for the single-column list: each row binds a MediaObject's video URI to the
	 * thumbnail, its path to the name label and its duration to the second label, using the loader
	 * read from imgLoader at construction.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders>{
		ImageLoader imageLoader;
		private Context context;
		Typeface titleTypeface;

		ArrayList<MediaObject> mediaItems;

		public RecyclerViewAdapter(GallaryPhotosActivity context, ArrayList<MediaObject> cursorData) {
			this.context = context;
			mediaItems = cursorData;
			imageLoader = imgLoader;
			titleTypeface = Typeface.createFromAsset(context.getAssets(), Utils.appFontTitle);
		}

		@Override
		public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
			// inflate the item layout
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null);
			RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
			return rcv;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolders holder, int position) {

			// Options are rebuilt on every bind: an empty URI shows the trans drawable, decoding
			// downsamples by powers of two, and loading starts after a 100 ms delay.
			imageLoader.displayImage(mediaItems.get(position).getvideouri(), holder.thumbView,
					new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.trans)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.delayBeforeLoading(100)
							.displayer(new SimpleBitmapDisplayer()).build());



			holder.nameView.setText(mediaItems.get(position).getPath());
			// Concatenating with an empty string turns the duration into text for setText.
			holder.durationView.setText(mediaItems.get(position).getDuration()+"");
		}

		@Override
		public int getItemCount() {
			return this.mediaItems.size();
		}
	}

	/**
	 * Row views for the list; its click handler opens the tapped video the same way as the grid's
	 * item listener.
	 */
	public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView nameView;
		TextView durationView;
		ImageView thumbView;
		LinearLayout layList2;
		LinearLayout layout1;

		public RecyclerViewHolders(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			nameView = (TextView)itemView.findViewById(R.id.name);
			durationView = (TextView)itemView.findViewById(R.id.duration);
			thumbView = (ImageView)itemView.findViewById(R.id.thumb);
			layList2 = (LinearLayout) itemView.findViewById(R.id.layList2);
			layout1 = (LinearLayout) itemView.findViewById(R.id.layout1);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition gives the row's current position, which matches its index in
			// cursorData since the adapter wraps that list.
			int position = getAdapterPosition();
			System.out.println("Lllllllllllllllllllllllll----------1111");
			MyVideoPlayer.filePathAfterCut=FileUtils.cursorData.get(position).getPath();


			Intent intent=new Intent();
			intent.setClass(GallaryPhotosActivity.this, MyVideoPlayer.class);
			startActivity(intent);
		}
	}


	/**
	 * Pulses v between 60% and full opacity: each fade lasts 300 ms and then reverses, repeating
	 * until the view's animation is cleared.
	 */
	public void setAlphaAnimation(View v){

		AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
		animation.setDuration(300);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		v.startAnimation(animation);
	}
}
