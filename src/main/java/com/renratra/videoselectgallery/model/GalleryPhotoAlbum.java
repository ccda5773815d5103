/*
 * Stores one album entry as a plain bean: a numeric bucket id, bucket, date and data strings, and
 * a total item count. Each value is read and replaced through an accessor pair, with no checks.
 */
package com.renratra.videoselectgallery.model;

public class GalleryPhotoAlbum {
    /**
     * These four fields are package-private, unlike totalCount, so classes in this package can
     * also reach them without the accessors.
     */
    long bucketId;
    String bucket;
    String date;
    String data;


    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int total) {
        this.totalCount = total;
    }




    public long getbucketId() {
        return bucketId;
    }

    public void setbucketId(long id) {
        this.bucketId = id;
    }

    public String getbucket() {
        return bucket;
    }

    public void setbucket(String bucket) {
        this.bucket = bucket;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getdata() {
        return data;
    }

    public void setdata(String data) {
        this.data = data;
    }

}
