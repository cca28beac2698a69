package presettheme;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bralerix.plugin.manager.App;

import themes.ThemeItem;

/** A theme the app ships: one bundled image (icon and preview) and its colours. */
public class PresetTheme extends ThemeItem {
    /**
     * A drawable resource id, the theme's one image.
     */
    public final int image;

    public PresetTheme(String packageName, String title, int image) {
        this.packageName = packageName;
        this.title = title;
        this.image = image;
    }

    @Override
    public Drawable getPreview(String name) {
        // The name is ignored: every preview is the same image.
        return ContextCompat.getDrawable(App.getContext(), image);
    }
}
