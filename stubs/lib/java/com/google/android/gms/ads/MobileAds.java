// Stand-in for Google Mobile Ads (not the real SDK): ads never load and no callback fires.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
