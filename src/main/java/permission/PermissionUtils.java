/*
 * Decides from two secure-settings strings whether this app's keyboard still needs setup.
 * hasPermission is simply the negation of that check.
 */
package permission;

import android.content.Context;
import android.provider.Settings;

public final class PermissionUtils {

    /** True while this app's keyboard is not both enabled and selected in the system settings. */
    public static boolean needsKeyboardSetup(Context context) {
        String ime = context.getPackageName() + "/";
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        String selected = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // ENABLED_INPUT_METHODS is a colon-separated list of package/service ids, so checking the
        // start and any ":" + ime entry finds this package anywhere in it, e.g.
        // other/.Ime:<package>/.Service.
        boolean isEnabled = enabled != null && (enabled.startsWith(ime) || enabled.contains(":" + ime));
        // DEFAULT_INPUT_METHOD holds a single id, so only its prefix is checked.
        boolean isSelected = selected != null && selected.startsWith(ime);
        return !(isEnabled && isSelected);
    }

    public static boolean hasPermission(Context context) {
        return !needsKeyboardSetup(context);
    }
}
