package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (not the real SDK): built by its Builder, it carries
 * nothing, as the stand-in ads fetch nothing.
 */
public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
