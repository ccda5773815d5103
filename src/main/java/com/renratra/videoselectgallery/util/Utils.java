/*
 * Static holder for values shared across the app: a context, font names and asset paths, text
 * colour and font ints, a text bitmap and a VideoData list. It also has a dp-to-pixel helper.
 */
package com.renratra.videoselectgallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.renratra.videoselectgallery.VideoData;

import java.util.ArrayList;

public class Utils {

    public static Context appContext;
    public static String appFontTitle = "AVENIRLTSTD-MEDIUM.OTF";
    public static Boolean appflg = false;

    public static String[] fontFromAsset = {"font/style1.ttf", "font/style3.ttf", "font/style4.ttf", "font/style5.ttf", "font/style6.ttf", "font/style7.ttf", "font/style8.ttf", "font/style9.ttf", "font/style10.ttf"};
    public static int textcolor,textFont;
    public static Bitmap txtimage = null;

    public static ArrayList<VideoData> videoList = new ArrayList<>();


    /**
     * The int cast truncates: 10 dp at a density of 2.625 gives 26.25 pixels, returned as 26.
     */
    public static int DpToPx(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

}
