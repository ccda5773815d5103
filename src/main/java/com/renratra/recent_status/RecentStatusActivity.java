package com.renratra.recent_status;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renratra.vidostatus.adapter.RecyclerViewMediaAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The status viewer: every file of the WhatsApp status folder as an image or video card with save
 * and share, scrolled to the "current" extra (the grid position in vidostatus.HomeActivity).
 */
public class RecentStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The folder HomeActivity lists, read in the same order so grid positions match.
        File statusFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses" + File.separator);
        ArrayList<File> statusFiles = new ArrayList<File>();
        File[] files = statusFolder.listFiles();
        if (files != null) {
            statusFiles.addAll(Arrays.asList(files));
        }

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewMediaAdapter(statusFiles, this));
        setContentView(recyclerView);

        recyclerView.scrollToPosition(getIntent().getIntExtra("current", 0));
    }
}
