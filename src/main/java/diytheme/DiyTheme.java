package diytheme;

import android.graphics.drawable.Drawable;

import themes.ThemeItem;

/** A saved DIY theme; its background image is its preview and icon. */
public class DiyTheme extends ThemeItem {
    public String background;

    public DiyTheme(String packageName, String title, String background) {
        this.packageName = packageName;
        this.title = title;
        this.background = background;
    }

    @Override
    public Drawable getPreview(String name) {
        // The name is ignored: every preview is the background file, null when the path is null or
        // the file can't be decoded.
        return Drawable.createFromPath(background);
    }
}
