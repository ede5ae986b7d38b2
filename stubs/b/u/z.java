package b.u;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start call (not the real SDK), made by each screen that shows ads:
 * the stand-in ads need nothing started.
 */
public final class z {

    public static void a(Context context) {
    }
}
