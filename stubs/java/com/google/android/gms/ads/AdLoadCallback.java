package com.google.android.gms.ads;

/**
 * A plain stand-in for the Google Mobile Ads full-screen load callback.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
