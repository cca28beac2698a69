package tryoutkeyboard;

import androidx.lifecycle.Observer;

import themes.ThemeManager;

public final class TryoutObservers {
    /** Once the keyboard is set up, it takes up the theme applied here. */
    public static final Observer<Boolean> observer = ready -> {
        // Nothing happens while the keyboard is not set up.
        if (ready) {
            ThemeManager.Companion.instance.themeCache.changeLocalTheme();
        }
    };
}
