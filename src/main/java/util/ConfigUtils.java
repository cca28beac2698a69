package util;

import android.content.Context;

/** The app's remote-config switches, kept in the "config" preferences. */
public final class ConfigUtils {
    public static boolean getBoolean(Context context, String key, boolean fallback) {
        // fallback until a value is stored under key in "config".
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, fallback);
    }
}
