package setup;

import android.content.Context;
import android.os.Bundle;

public final class SetupHelper {
    /** Preferences where the setup screen counts each completed keyboard setup. */
    public static final String PREFS = "setup_helper";
    /**
     * Read with 0 as the default.
     */
    public static final String KEY_COUNT = "setup_count";

    /** Whether a tryout screen is started at the moment. */
    public static boolean active;

    /** The bundle handed to the setup screen as "extra_bundle". */
    public static Bundle createSetupBundle() {
        Bundle bundle = new Bundle();
        // One key only; each call builds a fresh bundle, so callers may add to it.
        bundle.putString("source", "keyboard");
        return bundle;
    }

    public static void setActive(boolean isActive) {
        // Static, so it holds for the whole process, not one screen.
        active = isActive;
    }

    public static int getCount(Context context) {
        // 0 while no setup has been counted.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }
}
