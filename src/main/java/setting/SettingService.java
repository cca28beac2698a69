/*
 * Reads and writes the keyboard's sound settings in the app context's private SharedPreferences.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.plugin.manager.App;

/** The keyboard's sound settings, kept in the SharedPreferences PREFS. */
public class SettingService {
    public static final String PREFS = "keyboard_settings";
    public static final String KEY_SOUND_ENABLED = "sound_enabled";
    public static final String KEY_SOUND_VOLUME = "sound_volume";

    /**
     * Looked up on every call, so no instance state is kept and every SettingService instance sees
     * the same values.
     */
    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public float getSoundVolume() {
        // Gives 0.5 until a volume has been saved.
        return prefs().getFloat(KEY_SOUND_VOLUME, 0.5f);
    }

    public void setSoundEnabled(boolean enabled) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs().edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply();
    }
}
