package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.c.a.c_2;
import c.b.b.c.a.e_2;

/**
 * Stand-in for the ad SDK's banner view (not the real SDK): an empty view for layouts; a load
 * reports loaded to its listener at once.
 */
public class AdView extends FrameLayout {

    public c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 adListener) {
        listener = adListener;
    }

    public void a(e_2 request) {
        if (listener != null) listener.d();
    }
}
