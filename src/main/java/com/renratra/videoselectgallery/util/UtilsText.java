/*
 * Static text settings shared between screens: a context, the current text, posclick starting at
 * -1, and TextSizeProgsVal and TextOpaProgsVal starting at 30 and 3.
 */
package com.renratra.videoselectgallery.util;

import android.content.Context;

public class UtilsText {


    public static Context mContext;
    public static String TextUpdate="Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment.- Buddha";
    public static int posclick = -1;
    public static int TextSizeProgsVal = 30,TextOpaProgsVal = 3;
}
