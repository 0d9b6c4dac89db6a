/*
 * Stand-in for Google Mobile Ads (not the real library): the banner size constant the app passes
 * to AdView.setAdSize.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
