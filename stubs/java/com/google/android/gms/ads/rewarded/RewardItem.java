package com.google.android.gms.ads.rewarded;

/**
 * A plain stand-in for the Google Mobile Ads reward; the app reads nothing from it.
 */
public interface RewardItem {
}
