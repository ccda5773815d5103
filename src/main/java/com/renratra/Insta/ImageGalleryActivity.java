package com.renratra.Insta;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one saved image of the QuickSave folder: the "fileName" extra, or, when the grid has lost
 * the name (selection mode keeps only paths), the "filePosition"-th image in the grid's order.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    File saveFolder = new File(Environment.getExternalStorageDirectory() + "/QuickSave/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fileName = getIntent().getStringExtra("fileName");
        File image;
        if (fileName != null) {
            image = new File(saveFolder, fileName);
        } else {
            // Same scan and filter as SavedImagesFragment, so positions match the grid.
            ArrayList<File> images = new ArrayList<File>();
            File[] files = saveFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif")) {
                        images.add(file);
                    }
                }
            }
            image = images.get(getIntent().getIntExtra("filePosition", 0));
        }

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        setContentView(imageView);
        getSupportActionBar().setTitle(image.getName());
    }
}
