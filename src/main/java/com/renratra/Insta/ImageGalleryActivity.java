/*
 * Builds an ImageView in code and decodes the named file from the QuickSave folder on external
 * storage into it at full size. The action bar is titled with the file name.
 */
package com.renratra.Insta;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved image of the QuickSave folder, the one the "fileName" extra names.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    /**
     * The folder path is resolved when the activity object is created, before onCreate runs.
     */
    File saveFolder = new File(Environment.getExternalStorageDirectory() + "/QuickSave/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fileName = getIntent().getStringExtra("fileName");
        File image = new File(saveFolder, fileName);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        setContentView(imageView);
        getSupportActionBar().setTitle(image.getName());
    }
}
