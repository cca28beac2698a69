package observers;

import androidx.lifecycle.Observer;

import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import databinding.TryoutKeyboardBinding;
import themes.ThemeManager;

/** The tryout's look-up result: the preview shows the theme the keyboard now has; none found ->
 *  the toolbar shows it too. */
public final class ThemeObserver implements Observer<Boolean> {
    public final TryoutKeyboardActivity target;

    public ThemeObserver(TryoutKeyboardActivity target) {
        this.target = target;
    }

    @Override
    public void onChanged(Boolean activated) {
        TryoutKeyboardBinding binding = target.getBinding();
        // Done for both results, so the preview shows the current theme either way.
        binding.keyboardContainer.set(ThemeManager.Companion.instance.getCurrentTheme(target).packageName);
        // activated must not be null; only a failed look-up refreshes the toolbar.
        if (!activated) {
            binding.toolBar.refreshCurrentTheme();
        }
    }
}
