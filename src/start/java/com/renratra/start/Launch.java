/*
 * Robolectric test used as a launcher. It starts the servers from Servers, registers a content
 * provider under the media authority, and then builds three screens in turn. For each screen it
 * pumps the main looper for about two seconds and prints the visible non-empty texts of its view
 * tree. It then lays out the decor view at 480 by 800 pixels and saves the drawing as a PNG.
 */
package com.renratra.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renratra.Home1Activity;
import com.renratra.Insta.SplashActivity;
import com.renratra.MainActivity;
import com.renratra.standin.MediaStandinProvider;
import com.renratra.standin.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (see README): runs each launcher screen under Robolectric with the stand-in servers up,
 * prints the texts it shows and writes a screenshot to target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Servers.start();
        Robolectric.setupContentProvider(MediaStandinProvider.class, "media");
        show(MainActivity.class);
        show(SplashActivity.class);
        show(Home1Activity.class);
    }

    private static void show(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Twenty rounds of a 100 ms sleep followed by idling give background work time to finish
        // and post its results to the main thread before anything is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        printTexts(root);
        // An exact measure and layout give the view tree the same 480 by 800 size as the bitmap,
        // so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screen.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so no text inside it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
