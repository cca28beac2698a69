/*
 * Represents the app's built-in theme and keeps its package name in both the inherited field and
 * its own. getPreview ignores the requested name and always returns the bundled keyboard_preview
 * drawable.
 */
package localtheme;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bralerix.plugin.manager.App;
import com.ikeyboard.theme.pink.cute.peach.R;

import themes.ThemeItem;

/** The app's own theme: its bundled keyboard preview. */
public class LocalTheme extends ThemeItem {
    public String localPackageName;

    public LocalTheme(String packageName, String title) {
        this.packageName = localPackageName = packageName;
        this.title = title;
    }

    @Override
    public Drawable getPreview(String name) {
        return ContextCompat.getDrawable(App.getContext(), R.drawable.keyboard_preview);
    }
}
