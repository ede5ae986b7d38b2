package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start call (not the real SDK), made by each screen that shows ads:
 * the stand-in ads need nothing started.
 */
public final class MobileAds {

    public static void initialize(Context context) {
    }
}
