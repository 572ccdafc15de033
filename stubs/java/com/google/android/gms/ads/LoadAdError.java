package com.google.android.gms.ads;

/**
 * A plain stand-in for the Google Mobile Ads load error. The stand-in ads always load, so none is
 * ever made.
 */
public class LoadAdError {
}
