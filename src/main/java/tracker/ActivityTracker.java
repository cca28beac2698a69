package tracker;

import android.app.Activity;

import util.KeyboardUtils;

/** Reports each screen that is set up. */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        com.google.gson.internal.f.j.v("activity", "show",
                KeyboardUtils.createEventParams(activity).put("name", activity.getClass().getSimpleName()));
    }
}
