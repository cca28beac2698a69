package themes;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** A keyboard theme: package, title, colours by key, icon and preview images. */
public class ThemeItem {
    public String packageName;
    public String title;
    public final Map<String, Integer> colors = new HashMap<>();

    public Drawable getPreview(String name) {
        return null;
    }

    public Drawable getIcon() {
        return null;
    }
}
