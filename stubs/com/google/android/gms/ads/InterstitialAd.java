package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial ad (not the real SDK, no network, no ad content): a load
 * reports loaded to the listener at once; a show of a loaded ad reports opened, then closed.
 */
public class InterstitialAd {

    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id, which the stand-in does not need. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** True when an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** True while a load is under way; a stand-in load ends at once. */
    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    /** Shows the loaded ad: opened, then closed at once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
