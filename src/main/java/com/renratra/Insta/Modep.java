package com.renratra.Insta;

/**
 * A key/content pair taken from one meta tag.
 */
public class Modep {
    String data;
    String key;

    public Modep(String key, String data) {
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
