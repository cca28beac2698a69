/*
 * Fills the detail page's header from each Theme the observed data emits. The name and description
 * are set as text, and Glide, tied to the activity, loads the icon and promotion image.
 */
package observer;

import androidx.lifecycle.Observer;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import com.bumptech.glide.Glide;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import binding.ThemeDetailBinding;

/** Detail page: shows the loaded theme's name, description, icon and promotion image. */
public final class ThemeObserver implements Observer<Theme> {
    private final ThemeDetailActivity activity;

    public ThemeObserver(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Theme theme) {
        // A null theme leaves whatever the header already shows.
        if (theme == null) {
            return;
        }
        ThemeDetailBinding binding = activity.getBinding();
        binding.nameTV.setText(theme.name);
        binding.descTV.setText(theme.description);
        // Glide loads asynchronously, so the images can appear after the text has been set.
        Glide.with(activity).load(theme.icon).into(binding.iconIV);
        Glide.with(activity).load(theme.preview).into(binding.promotionIV);
    }
}
