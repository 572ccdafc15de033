package com.google.android.gms.ads;

/**
 * A plain stand-in for the Google Mobile Ads full-screen callback: only the closing is told.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
