// Stand-in for Google Mobile Ads (not the real SDK): ads never load and no callback fires.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
