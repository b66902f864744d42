/* Ad service stand-in: an interstitial that never loads, so isLoaded() stays false and show() shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdLoader adLoader = new AdLoader();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        adLoader.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adLoader.load();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
