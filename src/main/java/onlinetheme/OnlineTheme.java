/*
 * Represents an installed pack by its folder, whose name is the package name. Every preview,
 * including the icon, is decoded from <name>.png inside that folder.
 */
package onlinetheme;

import android.graphics.drawable.Drawable;

import java.io.File;

import themes.ThemeItem;

/** An installed theme pack: the unzipped folder filesDir/packs/<package> with <name>.png images. */
public class OnlineTheme extends ThemeItem {
    public String onlinePackageName;
    public final File dir;

    public OnlineTheme(File dir, String title) {
        this.dir = dir;
        this.packageName = onlinePackageName = dir.getName();
        this.title = title;
    }

    public Drawable loadPreview(String name) {
        // Drawable.createFromPath returns null when the file is missing or cannot be decoded, so a
        // preview or icon can be null.
        return Drawable.createFromPath(new File(dir, name + ".png").getPath());
    }

    @Override
    public Drawable getPreview(String name) {
        return loadPreview(name);
    }

    @Override
    public Drawable getIcon() {
        return loadPreview("icon");
    }
}
