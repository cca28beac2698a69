package input;

import java.util.Locale;

/** The locale the keyboard types in: the device's current locale. */
public final class LocaleProvider {
    public static final LocaleProvider INSTANCE = new LocaleProvider();

    public Locale getCurrentLocale() {
        // Read on each call, so it follows a change of the default locale.
        return Locale.getDefault();
    }
}
