/*
 * Sends a show event through TrackUtils for a screen, tagged with its activity's simple class
 * name.
 */
package tracker;

import android.app.Activity;

import util.KeyboardUtils;

/** Reports each screen that is set up. */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        // The name is added to the params built by KeyboardUtils.createEventParams.
        TrackUtils.INSTANCE.trackEvent("activity", "show",
                KeyboardUtils.createEventParams(activity).put("name", activity.getClass().getSimpleName()));
    }
}
