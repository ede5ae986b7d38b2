package c.b.b.c.a;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the ad SDK's interstitial ad (not the real SDK, no network, no ad content): a load
 * reports loaded to the listener at once; a show of a loaded ad reports opened, then closed.
 */
public class i {

    public final Loader a = new Loader();
    public c_2 listener;
    public boolean loaded;

    public i(Context context) {
    }

    /** Sets the ad unit id, which the stand-in does not need. */
    public void a(String adUnitId) {
    }

    public void a(c_2 adListener) {
        listener = adListener;
    }

    /** True when an ad is loaded and not shown yet. */
    public boolean a() {
        return loaded;
    }

    /** True while a load is under way; a stand-in load ends at once. */
    public boolean b() {
        return false;
    }

    public void a(e_2 request) {
        a.a(request.a);
    }

    public class Loader {

        public void a(Bundle extras) {
            loaded = true;
            if (listener != null) listener.d();
        }

        /** Shows the loaded ad: opened, then closed at once. */
        public void d() {
            if (!loaded) return;
            loaded = false;
            if (listener != null) {
                listener.e();
                listener.a();
            }
        }
    }
}
