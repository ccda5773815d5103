/*
 * Holds one audio entry's name, content path and original path. The constructor sets them once,
 * and the class has only getters, so nothing changes them afterwards.
 */
package com.renratra.videoselectgallery.model;

public class MP3 {

    private String name;
    private String contentPath;
    private String originalPath;

    public MP3(String name, String contentPath, String originalPath) {
        this.name = name;
        this.contentPath = contentPath;
        this.originalPath = originalPath;
    }

    public String getName() {
        return name;
    }
    public String getContentPath() {
        return contentPath;
    }
    public String get_Original_Path() {
        return originalPath;
    }
}
