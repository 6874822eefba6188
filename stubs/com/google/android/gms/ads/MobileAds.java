// Stand-in for the Google Mobile Ads SDK: there is nothing to initialize without an ad network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
