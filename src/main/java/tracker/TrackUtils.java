package tracker;

import com.bralerix.plugin.manager.App;

import analytics.Analytics;
import event.Event;

/** Sends an analytics event with the app's context. */
public final class TrackUtils {
    public static final TrackUtils INSTANCE = new TrackUtils();

    public void trackEvent(String page, String action, Event.EventParams params) {
        // Callers need no context; App's context goes with every event.
        Analytics.trackEvent(App.getContext(), page, action, params);
    }
}
