package factory;

import android.content.Intent;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bralerix.plugin.manager.App;

import diysave.CustomTheme;
import diysave.DiyThemeSaveViewModel;
import diyutil.ImageUtil;

/**
 * Makes a screen's view model from the screen's intent; type picks the screen. 1: the DIY save
 * screen, with the custom theme of the "custom_theme" extra (a new one when absent), the app's
 * keyboard background copied to a file when it has none, and the "background_url" extra.
 */
public final class IntentViewModelFactory implements ViewModelProvider.Factory {
    public final Intent intent;
    public final int type;

    public IntentViewModelFactory(Intent intent, int type) {
        this.intent = intent;
        this.type = type;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        switch (this.type) {
            case 1:
                CustomTheme theme = (CustomTheme) intent.getSerializableExtra("custom_theme");
                if (theme == null) {
                    theme = new CustomTheme();
                }
                if (theme.background == null) {
                    theme.background = ImageUtil.copyDefaultBackground(App.getContext());
                }
                ImageUtil.backgroundUrl = intent.getStringExtra("background_url");
                return (T) new DiyThemeSaveViewModel(theme);
            default:
                throw new IllegalArgumentException("Unknown view model type " + type);
        }
    }
}
