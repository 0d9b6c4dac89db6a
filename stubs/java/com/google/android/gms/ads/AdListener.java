/*
 * Stand-in for Google Mobile Ads (not the real library): callbacks of AdView.loadAd, empty by
 * default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
