/*
 * Shows the device's video folders as a list and opens the chosen folder's videos. onCreate clears
 * the shared album list and starts a background task that queries the media store once per folder,
 * and once more per folder to count its videos. When that task ends, it attaches a RecyclerView
 * adapter that reads the same static list. A tap on a row fills FileUtils.cursorData with that
 * folder's videos, newest first, starts GallaryPhotosActivity and finishes this screen. onCreate
 * also sets up a house ad from MainActivity.add1_100 and a banner ad, and the static gallaryList
 * field exposes the live instance through gallary().
 */
package com.renratra.videoselectgallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renratra.Appdata;
import com.renratra.MainActivity;
import com.renratra.R;
import com.renratra.videoselectgallery.model.GalleryPhotoAlbum;
import com.renratra.videoselectgallery.model.MediaType;
import com.renratra.videoselectgallery.model.Utils;
import com.renratra.videoselectgallery.util.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GallaryListActivity extends Activity {
	/**
	 * Set to the external video content URI each time the background load runs.
	 */
	public static Uri images;
	/**
	 * Static, so it outlives any one instance; the adapter and the row click handler both index
	 * into this list.
	 */
	public static ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<>();
	TextView titleTextView;
	Typeface titleTypeface;
	ListView listView;
	ImageView imageViewBack;
	public static ImageLoader imgLoader = null;
	ProgressDialog progressDialog = null;
	public static GallaryListActivity gallaryList;
    RecyclerView recyclerGridAds;

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

    /**
     * Sends a fresh banner ad request on every resume, so returning to the screen reloads the ad.
     */
    @Override
    protected void onResume() {
        AdView adview = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adrequest = new AdRequest.Builder();
        adview.loadAd(adrequest.build());
        super.onResume();
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_gallary_list);
	    titleTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
	            com.renratra.videoselectgallery.util.Utils.appFontTitle);
    	listView = ((ListView)findViewById(R.id.listView));
    	titleTextView = ((TextView)findViewById(R.id.textViewTitle));
    	imageViewBack = ((ImageView)findViewById(R.id.imageViewBack));
    	// Published before loading starts so gallary() can return this instance; onDestroy clears
    	// it again.
    	gallaryList=this;
        recyclerGridAds=findViewById(R.id.recyler_grid_ads);
    
	    titleTextView.setTypeface(titleTypeface);
        
        imageViewBack.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View view)
	      {
	    	finish();
	      }
	    });
	    // Needed because the list is static: without clearing it, recreating the screen would
	    // append every album a second time.
	    arrayListAlbums.clear();
	    new loadVideo().execute(new Void[0]);
   	
	    Appdata.ShowLoadedAd(this);

		try{
            // The house ad uses entry 5, so it is set up only when the list holds at least six
            // entries; otherwise the views keep their layout defaults.
            if(MainActivity.add1_100.size()>5){
                final ImageView topadicon = (ImageView) findViewById(R.id.topadicon);
                LinearLayout lineartopAd = (LinearLayout) findViewById(R.id.lineartopAd);
                lineartopAd.setVisibility(View.GONE);

                TextView topadname=(TextView)findViewById(R.id.topadname);
                topadname.setVisibility(View.VISIBLE);
                topadname.setSelected(true);

                TextView topadsinstall=(TextView)findViewById(R.id.topadsinstall);
                topadsinstall.setVisibility(View.VISIBLE);
                setAlphaAnimation(topadsinstall);

                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)topadicon.getLayoutParams();
                // Sizes follow screen width; with a width of 1080 the icon is 216 by 216, the
                // install label 270 by 135 and the name 540 wide.
                iconParams.width= Appdata.screenwidth/5;
                iconParams.height= Appdata.screenwidth/5;

                LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams)topadsinstall.getLayoutParams();
                installParams.width= Appdata.screenwidth/4;
                installParams.height= Appdata.screenwidth/8;

                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams)topadname.getLayoutParams();
                nameParams.width= Appdata.screenwidth/2;

                // The "name" entry is appended to the ad image base URL to form the icon address.
                String topicon = MainActivity.add1_100.get(5).get("name");
                try {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(MainActivity.adImageBaseUrl + topicon, topadicon, MainActivity.imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String url_photo, View view) {
                            super.onLoadingStarted(url_photo, view);
                        }

                        @Override
                        public void onLoadingCancelled(String url_photo, View view) {
                            super.onLoadingCancelled(url_photo, view);
                        }

                        @Override
                        public void onLoadingComplete(String url_photo, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(url_photo, view, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String url_photo, View view, FailReason failReason) {
                            super.onLoadingFailed(url_photo, view, failReason);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                topadname.setText(MainActivity.add1_100.get(5).get("appname"));

                lineartopAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time because add1_100 is shared static data and may
                        // have shrunk since onCreate ran.
                        if(MainActivity.add1_100.size()>5){
                            String url =  MainActivity.add1_100.get(5).get("url");
                            Uri uri = Uri.parse(url);
                            Intent gotomarket= new Intent(Intent.ACTION_VIEW, uri);
                            // The flags keep the viewer out of this app's back stack and open it
                            // as a separate task or document.
                            gotomarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.
                                    FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(gotomarket);
                            } catch (ActivityNotFoundException e) {
                                // The fallback retries with the same URL without the flags; when
                                // no app can open it either, the tap does nothing.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (ActivityNotFoundException noViewer) {
                                }
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * Shows a blocking dialog, builds the album list off the UI thread, then binds the adapter on
	 * the UI thread once the list is complete.
	 */
	private final class loadVideo extends AsyncTask<Void, Void, Void>{

        private loadVideo() {
        }

        @Override
        protected void onPreExecute()
        {
            // Not cancelable by back or outside touch, so the user waits until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(GallaryListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			int column_index_data, column_index_folder_name,column_index_folder_id,column_index_date;
			images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			// The order matters: the group clause refers to columns 1 and 2, which are bucket_id
			// and bucket_display_name, and the sort puts the folder with the newest video first.
			String[] projections = {"bucket_id","bucket_display_name","datetaken","_data"};
			// the selection closes the WHERE clause early to group the rows by bucket
			Cursor cursor = getContentResolver().query(images, projections, "1) GROUP BY 1,(2" , null, "MAX(datetaken) DESC");
			// An empty result skips the loop and leaves the album list empty, so the screen shows
			// no rows.
			if (cursor.moveToFirst()) {
				
				column_index_data = cursor.getColumnIndex("_data");
				column_index_folder_name = cursor.getColumnIndex("bucket_display_name");
				column_index_date = cursor.getColumnIndex("datetaken");
				column_index_folder_id = cursor.getColumnIndex("bucket_id");
				do {
					String strAlbumName = cursor.getString(column_index_folder_name);
					String strAlbumDate = cursor.getString(column_index_date);
					String strAlbumUrl = cursor.getString(column_index_data);
					// The bucket id is read as an int and widened to long.
					long albumId = cursor.getInt(column_index_folder_id);
					// Rows without a folder name are skipped and get no list entry.
					if(strAlbumName!=null && strAlbumName.length()>0)
					{
						GalleryPhotoAlbum localAlbum = new GalleryPhotoAlbum();
						localAlbum.setbucketId(albumId);
						localAlbum.setbucket(strAlbumName);
						localAlbum.setdate(strAlbumDate);
						localAlbum.setdata(strAlbumUrl);
						// The count is looked up by display name, so it runs one extra query per
						// album and includes every video whose folder has that name.
						localAlbum.setTotalCount(photoCountByAlbum(strAlbumName));
						photoCountByAlbum(strAlbumName);
						arrayListAlbums.add(localAlbum);
					}
				}while (cursor.moveToNext());				
			}
			cursor.close();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		progressDialog.dismiss();
        // A one-column grid lays out the albums as a vertical list.
        recyclerGridAds.setHasFixedSize(true);
        GridLayoutManager layoutManager= new GridLayoutManager(GallaryListActivity.this,1);
        recyclerGridAds.setLayoutManager(layoutManager);
        recyclerGridAds.setNestedScrollingEnabled(false);
        RecyclerViewAdapter adapter=new RecyclerViewAdapter(GallaryListActivity.this,arrayListAlbums);
        recyclerGridAds.setAdapter(adapter);
        recyclerGridAds.setNestedScrollingEnabled(true);
		}
	
	}

	/**
	 * Returns the number of videos whose bucket display name equals bucketName, or 0 on an empty
	 * result or any exception. The cursor is closed once counted.
	 */
	private int photoCountByAlbum(String bucketName) {
		// Stays 0 when the query finds nothing or throws, since the exception is only logged.
		int photocount = 0;
		try {

			String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
			Cursor imagecursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection , new String[]{bucketName}, "datetaken DESC");
			{
				if (imagecursor.getCount() > 0) 
				{

					photocount=imagecursor.getCount();
				}
				imagecursor.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return photocount;
	}

    /**
     * Binds each album's folder name and video count into a row; it keeps a reference to the list
     * it is given and does not copy it.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        ArrayList<GalleryPhotoAlbum> albums;
        private Context context;
        ImageLoader imageLoader;
        Typeface typeface;
        public RecyclerViewAdapter(GallaryListActivity context, ArrayList<GalleryPhotoAlbum> albums) {
            this.context = context;
            this.albums = albums;
            imageLoader=GallaryListActivity.imgLoader;
            // The title font is loaded once here and reused for every bound row.
            typeface = Typeface.createFromAsset(this.context.getAssets(),
                    com.renratra.videoselectgallery.util.Utils.appFontTitle);
        }
        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }
        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            // Every row gets exactly one of the two backgrounds, which matters when recycled views
            // are rebound: row 0 gets divider_1, row 1 divider_2, row 2 divider_1 again.
            if(position%2==0) {
                holder.listLayout.setBackgroundResource(R.drawable.divider_1);

            }if(position%2!=0) {
                holder.listLayout.setBackgroundResource(R.drawable.divider_2);
            }
            holder.listTextView.setText(albums.get(position).getbucket());
            // The count is turned into text by concatenation; passing the int straight to setText
            // would be read as a resource id.
            holder.totalTextView.setText(albums.get(position).getTotalCount()+"");

            holder.listTextView.setTypeface(typeface);
            holder.totalTextView.setTypeface(typeface);
        }
        @Override
        public int getItemCount() {
            return this.albums.size();
        }
    }

    /**
     * Holds one row's views and handles its taps; the holder itself is the click listener set on
     * the whole row.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView listTextView;
        TextView totalTextView;
        LinearLayout listLayout;
        LinearLayout itemLayout;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            listTextView = (TextView) itemView.findViewById(R.id.textViewList);
            totalTextView = (TextView) itemView.findViewById(R.id.textViewTotal);
            listLayout = (LinearLayout) itemView.findViewById(R.id.layList2);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout1);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in the adapter, which matches
            // arrayListAlbums because the adapter wraps that list.
            int clickposition=getAdapterPosition();
            // Cleared first so the next screen sees only this album's videos, not those of an
            // album picked earlier.
            FileUtils.cursorData.clear();
            System.out.println("kkkkk=======this.listView.setOnItemClickListener=======>>>>>");
            String albumname = arrayListAlbums.get(clickposition).getbucket();
            try{
            String selection = "bucket_display_name = ?";

            // Selects by display name with newest first, the same rule used for the row's count,
            // so the number of items matches the count shown.
            Cursor imageCursor= getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null,selection, new String[]{albumname}, "datetaken DESC");

				if(imageCursor.getCount()>0)
				{
					// If the query throws, the shared list stays empty but the next screen is
					// still opened.
					FileUtils.cursorData.addAll(Utils.extractMediaList(imageCursor, MediaType.VIDEO));
				}
            }catch (Exception e){
                e.printStackTrace();
            }

            Intent intent = new Intent(getApplicationContext(), GallaryPhotosActivity.class);
            // The next screen reads the album name under the key "AlubumName", spelled as written
            // here.
            intent.putExtra("AlubumName", arrayListAlbums.get(clickposition).getbucket());
            startActivity(intent);
            // Finishing removes this list from the back stack, so going back from the photos
            // screen does not return here.
            finish();
        }
    }

    public void setAlphaAnimation(View v) {
        // Fades between 60% and full opacity, 300 ms each way; reverse mode with infinite repeats
        // makes a pulse that lasts 600 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Returns the most recently created instance, which may already be finished; null once it is
     * destroyed.
     */
    public static  GallaryListActivity gallary(){
        return gallaryList;
    }

    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance's destroy from clearing the reference when a newer
        // instance has already replaced it.
        if (gallaryList == this) {
            gallaryList = null;
        }
    }

}
