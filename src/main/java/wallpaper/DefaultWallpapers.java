package wallpaper;

import android.content.res.Resources;

import com.ikeyboard.theme.pink.cute.peach.R;

/** The wallpaper bundled with the app, set when there is no wallpaper to set. */
public final class DefaultWallpapers {
    /**
     * Always the same drawable, whatever resources are passed.
     */
    public static int getDefaultResId(Resources resources) {
        return R.drawable.wallpaper_default;
    }
}
