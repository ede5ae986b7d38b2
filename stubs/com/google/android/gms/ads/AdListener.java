package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener (not the real SDK): the callbacks that the screens
 * override, each empty by default.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
