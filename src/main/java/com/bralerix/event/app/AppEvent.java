package com.bralerix.event.app;

import event.Event;

/** An app event for analytics; the builder collects its parameters. */
public final class AppEvent {
    public static final String TAG = "app_event";

    public static final class Builder {
        public final Event.EventParams params = new Event.EventParams();

        /**
         * Adds the pair to params, which this builder holds for the event.
         */
        public void put(String key, String value) {
            params.put(key, value);
        }
    }
}
