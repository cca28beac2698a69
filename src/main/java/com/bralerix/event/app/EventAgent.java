package com.bralerix.event.app;

import android.os.Bundle;

import com.bralerix.plugin.manager.App;

import analytics.Analytics;
import event.Event;

/** Sends an app event to analytics with the label and the extra's values as its params. */
public final class EventAgent {
    public static final class Extra {
        public final Bundle bundle = new Bundle();
    }

    private EventAgent() {
    }

    public static void logEvent(String page, String action, String label, Extra extra) {
        // The label always goes in first; an extra key named "label" is put after it.
        Event.EventParams params = new Event.EventParams().put("label", label);
        for (String key : extra.bundle.keySet()) {
            // Every bundle value is sent as text; a null value becomes the string "null".
            params.put(key, String.valueOf(extra.bundle.get(key)));
        }
        Analytics.logEvent(App.getContext(), page, action, params);
    }
}
