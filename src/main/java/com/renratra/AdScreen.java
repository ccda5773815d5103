/*
 * Full-screen activity that shows a three-column grid of app tiles and asks the user to confirm
 * leaving. onCreate stores the screen size in Appdata before it builds the adapter, because each
 * holder sizes its tile from Appdata.screenwidth. The grid is built only when a network is
 * connected. Names, icons and store links come from MainActivity's static lists, matched by
 * adapter position. The yes button and a second back press within two seconds both send a message
 * to MainActivity.handler through finishSplashScreen; the no button only closes this screen.
 */
package com.renratra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AdScreen extends Activity implements View.OnClickListener {

    TextView yesButton, noButton;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later, so a second
     * press only exits while it is still true.
     */
    boolean backPressedOnce = false;
    CardView cardView;
    String categoryKey = "category";
    String categoryIdKey = "categoryid";
    int maxAdItems = 11;



    /**
     * Back needs two presses: the first shows a toast and arms the flag, and a second press inside
     * the window sends the finishing message and then lets the default handling close the
     * activity.
     */
    @Override
    public void onBackPressed() {

            if (backPressedOnce) {
                finishSplashScreen();
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit",
                        Toast.LENGTH_SHORT).show();

                // The Handler is created on the main thread here, so the reset runs on the UI
                // thread; a press after the 2000 ms delay starts the two-step cycle again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }

    }


    /**
     * Sends a Message with what set to 111 to MainActivity.handler and then finishes this
     * activity. When that static handler is null, nothing is sent and finish is skipped, so the
     * yes button does nothing in that case.
     */
    private void finishSplashScreen() {
        if( MainActivity.handler != null) {
            Message msg = new Message();
            msg.what = 111;
            MainActivity.handler.sendMessage(msg);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These values are written before the adapter is created, because RecyclerViewHolders
        // reads Appdata.screenwidth when sizing tiles; a width still at its initial 0 would give
        // zero-size cards.
        Appdata.screenwidth = dm.widthPixels;
        Appdata.screenHeight = dm.heightPixels;
        yesButton = (TextView)findViewById(R.id.yes);
        noButton = (TextView)findViewById(R.id.no) ;
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        cardView = (CardView)findViewById(R.id.card_view_ads_item_trending);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so both checks are
        // needed; when offline, no adapter is set and the grid stays empty.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if(isConnected) {

            GridLayoutManager lLayout = new GridLayoutManager(this, 3);
            final RecyclerView rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);
            // The item count comes from MainActivity.AllAppIconUrlsList, while binding also reads
            // the name list and the package list at the same positions.
            RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(this, MainActivity.AllAppIconUrlsList);
            rView.setAdapter(rcAdapter);

        }
    }

    /**
     * Yes goes through finishSplashScreen so MainActivity is notified; no only finishes this
     * screen and sends nothing.
     */
    @Override
    public void onClick(View v) {
        if(v == yesButton){
            finishSplashScreen();
        }
        if(v == noButton){
            finish();
        }
    }

    /**
     * Holds one tile's views and sizes them from the screen width. For example, with screenwidth
     * 1080 the card becomes 308 by 270 px (1080/3.5 truncated, and 1080/4), and the icon becomes
     * 180 by 180 px (1080/6).
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView iconView;
        CardView cardView;
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iconView = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            nameView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);
            // These casts assume the card sits in a FrameLayout and the icon in a LinearLayout, as
            // the item layout declares; the sizes are written into the existing params objects.
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams)cardView.getLayoutParams();
            cardParams.width = (int)(Appdata.screenwidth/3.5);
            cardParams.height = Appdata.screenwidth/4;
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)iconView.getLayoutParams();
            iconParams.width = Appdata.screenwidth/6;
            iconParams.height = Appdata.screenwidth/6;
        }

        /**
         * Uses the holder's current adapter position to pick the store link from
         * MainActivity.AllAppPackageUrlsList. That is the same index used for the tile's name and
         * icon.
         */
        @Override
        public void onClick(View view) {

                int index = getAdapterPosition();
                String url = MainActivity.AllAppPackageUrlsList.get(index);
                Uri uri = Uri.parse(url);

            Intent goToStore = new Intent(Intent.ACTION_VIEW, uri);

            // The three flags are distinct bits, so adding them gives the same value as OR-ing
            // them.
            goToStore.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK + Intent.FLAG_ACTIVITY_NO_HISTORY
                    + Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToStore);
            }
            catch (ActivityNotFoundException exception){
                // The fallback opens the same URL with a plain ACTION_VIEW intent and without the
                // extra flags; when no app can open it either, the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException noViewer) {
                }
            }

        }


    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        private Context context;
        /**
         * Only its size is read, in getItemCount; the bound data comes from MainActivity's static
         * lists.
         */
        ArrayList<String> urls = new ArrayList<String>();

        public RecyclerViewAdapter(Context context, ArrayList<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
            // The item is inflated with a null parent, so it is not attached here and the
            // RecyclerView attaches it later.
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_ads, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            // Binding depends on the name and icon lists both having an entry at every position
            // counted from the icon list.
            holder.nameView.setText(MainActivity.AllAppNameUrlsList.get(position));
            //Load the icon with Universal Image Loader
            try {
                // The full icon address is MainActivity.adImageBaseUrl followed by the list entry,
                // displayed with the shared MainActivity.imageOptions.
                ImageLoader.getInstance()
                        .displayImage(MainActivity.adImageBaseUrl+MainActivity.AllAppIconUrlsList.get(position), holder.iconView, MainActivity.imageOptions, new SimpleImageLoadingListener() {

                            // Each listener override only calls super, so loading adds no
                            // behaviour beyond the library's default handling.
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                            }
                        });
            }catch (Exception e1) {
                // Any exception while starting the load is printed, and the row keeps its name
                // with whatever image the view already had.
                e1.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.urls.size();
        }
    }
}
