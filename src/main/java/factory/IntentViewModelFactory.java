package factory;

import android.content.Intent;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bralerix.plugin.manager.App;

import diysave.CustomTheme;
import diysave.DiyThemeSaveViewModel;
import diyutil.ImageUtil;

/**
 * Makes the DIY save screen's view model from its intent: the custom theme of the "custom_theme"
 * extra (a new one when absent), the app's keyboard background copied to a file when it has none,
 * and the "background_url" extra.
 */
public final class IntentViewModelFactory implements ViewModelProvider.Factory {
    public final Intent intent;

    public IntentViewModelFactory(Intent intent) {
        this.intent = intent;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        CustomTheme theme = (CustomTheme) intent.getSerializableExtra("custom_theme");
        if (theme == null) {
            theme = new CustomTheme();
        }
        // Covers both a new theme and a passed one without a picture; the copy itself is null if
        // copying failed.
        if (theme.background == null) {
            theme.background = ImageUtil.copyDefaultBackground(App.getContext());
        }
        // Set on every create: an intent without the extra resets it to null, meaning the user's
        // own picture.
        ImageUtil.backgroundUrl = intent.getStringExtra("background_url");
        return (T) new DiyThemeSaveViewModel(theme);
    }
}
