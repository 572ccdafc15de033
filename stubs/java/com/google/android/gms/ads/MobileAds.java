package com.google.android.gms.ads;

import android.content.Context;

/**
 * A plain stand-in for the Google Mobile Ads entry point: there is nothing to set up.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
