package themes;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** A keyboard theme: package, title, colours by key, icon and preview images. */
public abstract class ThemeItem {
    public String packageName;
    public String title;
    /**
     * A key the map lacks means getColor returns the caller's fallback.
     */
    public final Map<String, Integer> colors = new HashMap<>();

    public abstract Drawable getPreview(String name);

    /** The preview, unless the theme has an icon of its own. */
    public Drawable getIcon() {
        // A null name asks for the default preview; a subclass gives its own icon by overriding.
        return getPreview(null);
    }
}
