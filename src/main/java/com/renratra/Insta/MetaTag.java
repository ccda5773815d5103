/*
 * Holds one meta tag as a key, read from its property attribute, and data, read from its content
 * attribute.
 */
package com.renratra.Insta;

public class MetaTag {
    String data;
    String key;

    public MetaTag(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
