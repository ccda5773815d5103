/*
 * Builds the home grid from two parallel lists, drawable ids and labels, hands them to GridAdapter
 * and starts one activity for each tapped cell. The click handler maps positions 0 to 5 to
 * activities in the same order the lists are filled. Reordering, adding or removing an entry
 * therefore means keeping both lists and the handler in step. On newer platforms it also asks for
 * storage read access once the grid is set up.
 */
package com.renratra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class Home1Activity extends AppCompatActivity {
    ArrayList<Integer> imageIds;
    ArrayList<String> labels;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wel);
        this.imageIds = new ArrayList<>();
        this.labels = new ArrayList<>();
        // Entry i here pairs with entry i of labels; GridAdapter reads both lists by the same
        // position.
        this.imageIds.add(R.drawable.instagram);
        this.imageIds.add(R.drawable.facebook);
        this.imageIds.add(R.drawable.dailymotion);
        this.imageIds.add(R.drawable.vimeo);
        this.imageIds.add(R.drawable.tune);
        // The Download cell uses a platform drawable rather than one bundled with the app.
        this.imageIds.add(android.R.drawable.stat_sys_download_done);
        this.labels.add("Instagram");
        this.labels.add("Facebook");
        this.labels.add("Dailymotion");
        this.labels.add("Vimeo");
        this.labels.add("Tune PK");
        this.labels.add("Download");
        GridView gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(new GridAdapter(this, this.imageIds, this.labels));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 opens InstaLoginActivity and position 5 the collection screen; a
                // position above 5 does nothing.
                if (position == 0) {
                    startActivity(new Intent(Home1Activity.this, InstaLoginActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(Home1Activity.this, FBdata.class));
                } else if (position == 2) {
                    startActivity(new Intent(Home1Activity.this, DaillyActivity.class));
                } else if (position == 3) {
                    startActivity(new Intent(Home1Activity.this, VimActivity.class));
                } else if (position == 4) {
                    startActivity(new Intent(Home1Activity.this, TuneActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(Home1Activity.this, com.renratra.my_collections.MyCollectionActivityActivity.class));
                }

            }
        });
        // Runtime permissions exist from API 23. Only READ_EXTERNAL_STORAGE is requested, and only
        // when it is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                // Request code 23 is the value that onRequestPermissionsResult switches on.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 23);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 23:
                // An empty grantResults array, which arrives when the request is interrupted,
                // fails the length check before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            default:
                return;
        }
    }
}
