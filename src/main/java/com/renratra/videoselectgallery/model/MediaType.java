/*
 * Kinds of media item; model Utils picks the MediaStore collection by this value.
 */
package com.renratra.videoselectgallery.model;

public enum MediaType {
    VIDEO, PHOTO,AUDIO
}
