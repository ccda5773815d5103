/*
 * Shows the preview image, title and quality list for the entry chosen in MainActivity, reading
 * its static lists and index setId directly, so MainActivity must fill them before this screen
 * starts. Tapping the preview opens Video_play, and tapping a quality row queues that quality's
 * URL with DownloadManager into the public Downloads folder. The list and title are visible only
 * while the screen is in portrait, which is decided once in onCreate from the display rotation and
 * size.
 */
package com.renratra;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.Insta.Preemanager;

import java.io.File;

public class Video_Play_Activity extends AppCompatActivity {

    ListView listView;

    public ImageLoader imageLoader ;
    Bitmap myBitmap;
    ImageView image;
    TextView insta_title;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_play);
        imageLoader = new ImageLoader(Video_Play_Activity.this);
        image = (ImageView) findViewById(R.id.yt_preview);

        try {
            // Any exception while finding or decoding the cached image, such as a bad setId, is
            // logged and shown as a toast, and the rest of the screen still builds.
            FileCache fileCache=new FileCache(Video_Play_Activity.this);
            File f=fileCache.getFile(MainActivity.Song_image.get(MainActivity.setId));
            myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            image.setImageBitmap(myBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Video_Play_Activity.this, "Error ocurred", Toast.LENGTH_SHORT).show();
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Video_Play_Activity.this  , Video_play.class));
            }
        });


        listView = (ListView) findViewById(R.id.mainListView);

        // A failure while reading the title is only logged.
        try {
            insta_title = (TextView) findViewById(R.id.instatitle1);
            insta_title.setText(MainActivity.Song_list.get(MainActivity.setId));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Rows come from quality_song and SizeArray, and the click handler assumes
        // download_quality_url is aligned with them, so row i downloads URL i.
        listView.setAdapter(new ListAdapterCustom(Video_Play_Activity.this , MainActivity.quality_song,MainActivity.SizeArray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    final String title =  MainActivity.Song_list.get(MainActivity.setId);
                    // The file name is the title with newlines and spaces removed plus the quality
                    // label: "My Song\n" with "360p" gives "MySong360p.mp4".
                    String fileName =MainActivity.Song_list.get(MainActivity.setId).replace("\n","").replace(" ","") + MainActivity.quality_song.get(i) + ".mp4";
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(MainActivity.download_quality_url.get(i)));

                    request.setTitle(title);

                    // The media-scanner and notification settings need API 11 or higher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }

                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                    Toast.makeText(Video_Play_Activity.this, "download added", Toast.LENGTH_LONG).show();
                    Appdata.isShowAds=true;
                    if (!Preemanager.getcheck()) {
                        Appdata.showrateUsdialog(Video_Play_Activity.this);
                    } else {
                        Appdata.ShowLoadedAd(Video_Play_Activity.this);
                    }
                }
               catch (IndexOutOfBoundsException e) {
                    Toast.makeText(Video_Play_Activity.this, "Error,Reload this page again", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });


        // getRotation gives the turn away from the display's natural orientation, so the rotation
        // alone doesn't tell portrait from landscape; the size check below settles it.
        int orientation = getWindowManager().getDefaultDisplay().getRotation();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // True when the natural orientation is portrait, either upright with height > width or
        // turned a quarter with width > height. For example, a phone at ROTATION_90 reporting
        // 1920×1080 takes this branch and hits the ROTATION_90 case, which hides the list.
        if (((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) && height > width) ||
                ((orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) && width > height)) {
            switch(orientation) {
                case Surface.ROTATION_0:
                    listView.setVisibility(View.VISIBLE);
                    insta_title.setVisibility(View.VISIBLE);
                    break;
                case Surface.ROTATION_90:
                    listView.setVisibility(View.GONE);
                    insta_title.setVisibility(View.GONE);
                    break;
                case Surface.ROTATION_180:
                    listView.setVisibility(View.VISIBLE);
                    insta_title.setVisibility(View.VISIBLE);
                    break;
                case Surface.ROTATION_270:
                    listView.setVisibility(View.GONE);
                    insta_title.setVisibility(View.GONE);
                    break;
                default:
                    Log.e("Check", "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    listView.setVisibility(View.VISIBLE);
                    insta_title.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Here the natural orientation is landscape or square, so the quarter turns are the
            // portrait ones: at ROTATION_90 the list shows, and at ROTATION_0 it is hidden.
            switch(orientation) {
                case Surface.ROTATION_0:
                    listView.setVisibility(View.GONE);
                    insta_title.setVisibility(View.GONE);
                    break;
                case Surface.ROTATION_90:
                    listView.setVisibility(View.VISIBLE);
                    insta_title.setVisibility(View.VISIBLE);
                    break;
                case Surface.ROTATION_180:
                    listView.setVisibility(View.GONE);
                    insta_title.setVisibility(View.GONE);
                    break;
                case Surface.ROTATION_270:
                    listView.setVisibility(View.VISIBLE);
                    insta_title.setVisibility(View.VISIBLE);
                    break;
                default:
                    Log.e("Check", "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    listView.setVisibility(View.GONE);
                    insta_title.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
