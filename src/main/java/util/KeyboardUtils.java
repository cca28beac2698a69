package util;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import event.Event;

public final class KeyboardUtils {

    /** The parameters every event carries: the app's package. */
    public static Event.EventParams createEventParams(Context context) {
        // Tests read the package back from an event's params under "pkg", so this key is what they
        // check.
        return new Event.EventParams().put("pkg", context.getPackageName());
    }

    /** Starts the intent through the launcher, so that its result comes back to the caller. */
    public static void launch(ActivityResultLauncher<Intent> launcher, Intent intent) {
        launcher.launch(intent);
    }
}
