package c.e;

import android.content.Context;

/**
 * Stand-in for the push-notification service (not the real service): MyApp builds and starts it;
 * the builder keeps its settings and starts nothing, as there is no push server here.
 */
public final class v1 {

    public enum p { Notification }

    public static h f(Context context) {
        return new h();
    }

    public static final class h {

        public p display;
        public boolean unsubscribeWhenNotificationsDisabled;

        public h a(p displayOption) {
            display = displayOption;
            return this;
        }

        public h a(boolean unsubscribe) {
            unsubscribeWhenNotificationsDisabled = unsubscribe;
            return this;
        }

        /** Starts the service: nothing to start here. */
        public void a() {
        }
    }
}
