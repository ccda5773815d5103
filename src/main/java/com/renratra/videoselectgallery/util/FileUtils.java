/*
 * Shared static state: a process-wide MediaObject list and a font file name, both public and
 * mutable, so any class can read or replace them.
 */
package com.renratra.videoselectgallery.util;

import com.renratra.videoselectgallery.model.MediaObject;

import java.util.ArrayList;

public class FileUtils {
    public static ArrayList<MediaObject> cursorData = new ArrayList<MediaObject>();
    public static String appFontTitle = "AVENIRLTSTD-MEDIUM.OTF";
}
