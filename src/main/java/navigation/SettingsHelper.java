package navigation;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public final class SettingsHelper {
    /** Opens the system's input-method settings, where the keyboard is enabled. */
    public static void open(Activity activity) {
        // Only opens the screen; whether the keyboard was enabled is not reported back.
        activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }
}
