package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification service (not the real service): MyApp builds and starts it;
 * the builder keeps its settings and starts nothing, as there is no push server here.
 */
public final class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {

        public OSInFocusDisplayOption inFocusDisplay;
        public boolean unsubscribeWhenNotificationsAreDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            inFocusDisplay = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        /** Starts the service: nothing to start here. */
        public void init() {
        }
    }
}
