/*
 * Holds app-wide static values, such as a file list, positions, a bitmap and flags, that other
 * classes read and write directly.
 */
package com.renratra;

import android.graphics.Bitmap;

import java.io.File;

public class Utility {
    public static File[] listFile;
   public static int position;
   public static Bitmap bits ;
   public static Boolean range = true;
   public static String fname;
   public static int pos;
   public static Boolean enabledFlag=false;
   public static int height;

}
