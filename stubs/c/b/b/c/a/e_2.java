package c.b.b.c.a;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request (not the real SDK): built by its builder a_2, it carries
 * the request's extras in a.
 */
public final class e_2 {

    public final Bundle a;

    e_2(Bundle extras) {
        a = extras;
    }

    public static final class a_2 {

        public e_2 a() {
            return new e_2(new Bundle());
        }
    }
}
