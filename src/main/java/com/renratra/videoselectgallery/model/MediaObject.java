/*
 * Describes one media item: id, file path, content URI string, MediaType, a date in milliseconds
 * and a display duration. The constructor leaves duration null until setDuration fills it. Sorting
 * a list of these with compareTo puts the newest date first.
 */
package com.renratra.videoselectgallery.model;

import android.net.Uri;

public class MediaObject implements Comparable<MediaObject> {

    private MediaType mediaType;
    private int id;
    private String path;
    /**
     * Boxed so compareTo can call Long.compareTo on it; the constructor and the setter both take a
     * primitive long, so it is never null.
     */
    private Long mediaTakenDateMillis;

    private String duration;

    private String videouri;

    public MediaObject(int id, String path,String uri, MediaType mediaType, long mediaTakenDateMillis) {
        this.id = id;
        this.path = path;
        this.videouri = uri;
        this.mediaType = mediaType;
        this.mediaTakenDateMillis = mediaTakenDateMillis;
    }

    public String getvideouri() {
        return videouri;
    }

    public void setvideouri(String uri) {
        this.videouri = uri;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getMediaTakenDateMillis() {
        return mediaTakenDateMillis;
    }

    public void setMediaTakenDateMillis(long mediaTakenDateMillis) {
        this.mediaTakenDateMillis = mediaTakenDateMillis;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Built from path, not from videouri, so a bare file path gives a Uri with no scheme.
     */
    public Uri getMediaUri() {
        return Uri.parse(path);
    }

    @Override
    public int compareTo(MediaObject o) {
        // The arguments are swapped to sort descending: an item dated 2000 compared with one dated
        // 1000 returns -1, so the 2000 item comes first.
        return o.mediaTakenDateMillis.compareTo(mediaTakenDateMillis);
    }
}
