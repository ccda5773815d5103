/*
 * Lists the files of the .Statuses folder under external storage as circular thumbnails in a grid,
 * and fills a promoted-app banner from MainActivity's add1_100 data. onCreate binds the views,
 * creates an app-named folder and calls setUpGridView. On Android 6.0 and later that method needs
 * the write-storage permission and otherwise goes through setuppermission;
 * onRequestPermissionsResult calls it again once the permission is granted. The statusFiles array
 * it fills is read by ImageAdapter for the count and for each thumbnail. Tapping a thumbnail plays
 * a jump animation and then opens RecentStatusActivity with that position.
 */
package com.renratra.vidostatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renratra.Appdata;
import com.renratra.MainActivity;
import com.renratra.R;
import com.renratra.horizontal_listview.TwoWayAdapterView;
import com.renratra.horizontal_listview.TwoWayGridView;
import com.renratra.my_collections.MyCollectionActivityActivity;
import com.renratra.recent_status.RecentStatusActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {

    TwoWayGridView gridView;
    /**
     * True only when the folder is a directory with a non-null listing; the adapter is attached
     * only then.
     */
    boolean storageReady = false;
    TextView noDataText;
    /**
     * Filled by setUpGridView and read by ImageAdapter on every getCount and getView call.
     */
    File[] statusFiles;
    ImageView myCollectionButton;
    ImageView recentStatusButton;
    /**
     * Filled by setuppermission; the dialog's OK handler reads permissionsNeeded later, when the
     * user taps it.
     */
    List<String> permissionsNeeded = new ArrayList<>();
    List<String> permissionName = new ArrayList<>();
    AlertDialog.Builder permissionDialog;
    /**
     * One animation shared by every thumbnail; each tap starts it on the tapped view and replaces
     * its listener.
     */
    Animation jumpAnimation;
    ImageView selectedThumb;
    ImageView imageIcon;

    /**
     * Attaches the adapter when the folder can be listed; otherwise it shows the no-data text and
     * hides the grid and the recent-status button. Runtime permissions exist only from Android 6.0
     * (M), so older versions skip the check. On newer ones a missing permission only starts the
     * request, and the grid is filled later from onRequestPermissionsResult.
     */
    private void setUpGridView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                // File drops the trailing separator, so isDirectory tests the .Statuses folder
                // itself.
                File statusFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses" + File.separator);
                if (statusFolder.isDirectory()) {
                    // listFiles can return null even for a directory; the folder then counts as
                    // absent, since getCount would throw.
                    statusFiles = statusFolder.listFiles();
                    storageReady = statusFiles != null;

                } else {
                    storageReady = false;
                }

                if (storageReady) {
                    // A new adapter is made on each call, so a second call after the grant
                    // replaces the earlier one.
                    gridView.setAdapter(new ImageAdapter(this));
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    recentStatusButton.setVisibility(View.GONE);
                }

            } else {
                setuppermission();
            }


        } else {
            // Same steps as above, without a permission check.
            File statusFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses" + File.separator);
            if (statusFolder.isDirectory()) {
                statusFiles = statusFolder.listFiles();
                storageReady = statusFiles != null;
            } else {
                storageReady = false;
            }

            if (storageReady) {
                gridView.setAdapter(new ImageAdapter(this));
            } else {
                noDataText.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                recentStatusButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);
        Appdata.ShowLoadedAd(this);
        gridView = (TwoWayGridView) findViewById(R.id.gridForWhatsapp);
        recentStatusButton = (ImageView) findViewById(R.id.RecentStatus);
        myCollectionButton = (ImageView) findViewById(R.id.myCollection);
        noDataText = (TextView) findViewById(R.id.txtNoData);
        imageIcon = (ImageView) findViewById(R.id.ImageIcon);

        // Creates a folder named by app_name at the storage root when it is absent. This runs
        // before setUpGridView's permission check, and the boolean from mkdirs is not read.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
        if (!dir.exists())
            dir.mkdirs();


        // Must follow the findViewById calls, since it sets the adapter and visibility of those
        // views.
        setUpGridView();

        jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jump);
        gridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            public void onItemClick(TwoWayAdapterView<?> parent, View v, final int position, long id) {
                selectedThumb = ((ImageView) v.findViewById(R.id.thumbImage));

                // Setting the listener just after starting the animation still takes effect,
                // because the end callback comes on a later frame.
                selectedThumb.startAnimation(jumpAnimation);

                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        System.out.println("iii->" + position);
                        Intent intent = new Intent(getApplicationContext(), RecentStatusActivity.class);
                        // position indexes statusFiles in the order listFiles returned it, which
                        // File does not promise to be sorted; request code 100 goes with the
                        // result.
                        intent.putExtra("current", position);
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


            }
        });


        // Both buttons open their screen without extras.
        recentStatusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), RecentStatusActivity.class));
            }
        });


        myCollectionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyCollectionActivityActivity.class));
            }
        });


        // The banner setup sits in one try, so a missing view or a short ad list is printed
        // instead of ending onCreate. For example, an add1_100 with one entry throws at get(1),
        // and the rest of the banner is skipped.
        try {

            ImageView ad_icon = findViewById(R.id.topadicon);
            LinearLayout lineartopAd = findViewById(R.id.lineartopAd);
            // The container is hidden at once and nothing in this class shows it again, although
            // its children are still sized and filled below.
            lineartopAd.setVisibility(View.GONE);


            TextView ad_name = findViewById(R.id.topadname);
            ad_name.setVisibility(View.VISIBLE);
            // Selecting the TextView is what lets it scroll when the layout gives it marquee
            // ellipsizing.
            ad_name.setSelected(true);

            TextView ad_install = findViewById(R.id.topadsinstall);
            ad_install.setVisibility(View.VISIBLE);
            setAlphaAnimation(ad_install);

            // Sizes are fractions of Appdata.screenwidth; with 1080 the icon is 216 by 216, the
            // install label 270 by 135 and the name 540 wide. The params objects are edited in
            // place before the first layout pass, so no setLayoutParams call is needed.
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) ad_icon.getLayoutParams();
            iconParams.width = Appdata.screenwidth / 5;
            iconParams.height = Appdata.screenwidth / 5;


            LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) ad_install.getLayoutParams();
            installParams.width = Appdata.screenwidth / 4;
            installParams.height = Appdata.screenwidth / 8;

            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) ad_name.getLayoutParams();
            nameParams.width = Appdata.screenwidth / 2;


            // The second entry of add1_100 supplies the icon file name here, and also the app name
            // and the link.
            String adm_icon = MainActivity.add1_100.get(1).get("name");
            try {
                // The icon URL is adImageBaseUrl plus that name; each listener override only calls
                // super, so loading behaves as it would with the plain listener.
                ImageLoader.getInstance().displayImage(MainActivity.adImageBaseUrl + adm_icon, ad_icon, MainActivity.imageOptions, new SimpleImageLoadingListener() {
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
            } catch (Exception e) {
                e.printStackTrace();
            }

            ad_name.setText(MainActivity.add1_100.get(1).get("appname"));


            lineartopAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rechecked at click time, so a list without a second entry makes the click do
                    // nothing.
                    if (MainActivity.add1_100.size() > 1) {
                        String ad_link = MainActivity.add1_100.get(1).get("url");
                        Uri uri = Uri.parse(ad_link);

                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // NO_HISTORY keeps the opened screen off the back stack, and NEW_DOCUMENT
                        // with MULTIPLE_TASK opens it as a new task on each click.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        try {
                            startActivity(goToMarket);

                        } catch (ActivityNotFoundException e) {
                            // Retries the same URI with no flags; if no app handles it either, the
                            // click does nothing.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(ad_link)));
                            } catch (ActivityNotFoundException noViewer) {
                            }
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Requests the write-storage permission, first showing an explaining dialog when the system
     * would not show a rationale.
     */
    private void setuppermission() {

        // Trace: on the first request the rationale flag is false, so writePermission becomes 0,
        // "Write Storage" is named and the dialog appears. After one denial the flag is true, so
        // it stays 1 and the request goes out directly. With "don't ask again" the flag is false
        // once more and the dialog shows, though the request is then refused at once.
        int writePermission = 1;
        // The lists are fields, so they are emptied before each call fills them.
        permissionsNeeded.clear();
        permissionName.clear();

        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            writePermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1 : 0;
        }
        if (writePermission != 1) {
            permissionName.add("Write Storage");
        }
        // Empty when the permission is already granted, in which case nothing happens.
        if (permissionsNeeded.size() > 0) {

            if (permissionName.size() > 0) {
                // Names are joined with ", "; with the single entry the message is "You need to
                // grant access to Write Storage".
                String message = "You need to grant access to " + permissionName.get(0);
                for (int i = 1; i < permissionName.size(); i++) {
                    message += ", " + permissionName.get(i);
                }

                permissionDialog = new AlertDialog.Builder(this);
                permissionDialog.setMessage(message);
                // Not cancelable, so only OK or Cancel closes it; Cancel requests nothing and the
                // grid keeps no adapter.
                permissionDialog.setCancelable(false);
                permissionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 1 is the case handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(HomeActivity.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);

                    }
                });
                permissionDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(final DialogInterface dialog, int which) {


                    }
                });
                permissionDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            }


        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The storage entry is seeded as granted and overwritten by the answer, so a
                // denial shows the toast and only a grant rebuilds the grid.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    // An interrupted request gives empty arrays, so the seeded grant stays and
                    // setUpGridView runs. That method checks the permission again itself and,
                    // finding it missing, calls setuppermission once more.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

                        ) {
                    Toast.makeText(getApplicationContext(), "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    setUpGridView();

                }
            }
            break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Serves one grid cell per entry of statusFiles. getItem returns null and getItemId returns 0,
     * so the click handler works from the position alone.
     */
    private final class ImageAdapter extends BaseAdapter {

        HomeActivity activity;

        ImageAdapter(HomeActivity localContext) {
            activity = localContext;
        }

        @Override
        public int getCount() {
            // Reads the outer field on each call; setUpGridView attaches the adapter only after
            // storageReady confirms the array is non-null.
            return statusFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row instead of reusing convertView, so the video icon
            // starts from the layout's default visibility every time.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = new ViewHolder();
            // With a null parent, the root's layout_ attributes are not applied against the grid.
            convertView = inflater.inflate(R.layout.storyitem, null);

            holder.thumbImage = convertView
                    .findViewById(R.id.thumbImage);
            holder.isVideoIcon = convertView
                    .findViewById(R.id.isVideo);

            convertView.setTag(holder);

            // The test is a case-sensitive substring match on the whole path, so "clip.MP4" gets
            // no icon and any path containing ".mp4" gets one.
            if (statusFiles[position].getAbsolutePath().contains(".mp4")) {
                holder.isVideoIcon
                        .setVisibility(View.VISIBLE);
            }

            // Glide decodes the file as a bitmap and crops it to a circle; using the application
            // context ties the load to the app rather than to this activity.
            Glide.with(getApplicationContext()).asBitmap().load(statusFiles[position]).apply(RequestOptions.circleCropTransform()).into(holder.thumbImage);


            return convertView;
        }


    }


    /**
     * Holds a row's two image views; getView stores it as the row's tag.
     */
    private final class ViewHolder {
        ImageView thumbImage;
        ImageView isVideoIcon;
    }

    /**
     * Pulses opacity between 0.6 and 1. Each 300 ms pass runs one way and REVERSE turns it back,
     * so a full cycle takes 600 ms, repeated without end.
     */
    public void setAlphaAnimation(View v) {
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);
    }
}
