/*
 * A horizontal toolbar that inflates its own layout and shows the title and logo of a keyboard
 * theme. refreshCurrentTheme shows whichever theme ThemeManager reports as current.
 * showThemeByPackage looks a package name up as a local, online, custom and then preset theme, and
 * shows the first match. Both methods send text through setTitle, which turns null into an empty
 * string, and both hide the logo when no drawable is found. getThemeName reads back whatever title
 * was set last.
 */
package com.bralerix.ui.tryout;

import themes.ThemeItem;
import themes.ThemeManager;
import localtheme.LocalTheme;
import onlinetheme.OnlineTheme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.kika.modulesystem.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import utils.ViewUtils;

public final class TryToolBarLayout extends LinearLayout {
    /**
     * Same value as LinearLayout.HORIZONTAL; the constructor passes it to setOrientation.
     */
    public static final int HORIZONTAL_ORIENTATION = 0;
    /**
     * Held for callers through the getter and setter; null means no listener has been set.
     */
    @Nullable
    public Function0<Unit> navigationListener;
    /**
     * Each of these three views is assigned once, from the inflated layout, in the constructor.
     */
    @NonNull
    public AppCompatImageView backButton;
    @NonNull
    public AppCompatImageView themeLogo;
    @NonNull
    public AppCompatTextView titleView;

    @Nullable
    public Function0<Unit> getNavigationListener() {
        return navigationListener;
    }

    public void setNavigationListener(@Nullable Function0<Unit> navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Returns the text last placed by setTitle, or an empty string when that title was null.
     */
    public String getThemeName() {
        return titleView.getText().toString();
    }

    /**
     * Does nothing at all when ThemeManager has no current theme, so the previous title and logo
     * stay.
     */
    public void refreshCurrentTheme() {
        ThemeItem currentTheme = ThemeManager.Companion.instance.getCurrentTheme(getContext());
        if (null == currentTheme) {
            return;
        }
        String packageName = currentTheme.packageName;
        String name = currentTheme.title;

        Drawable icon = null;
        // When the current theme is a local theme packaged inside this app, the app name and
        // bundled icon replace the theme's own title and image.
        if (currentTheme instanceof LocalTheme && getContext().getPackageName().equals(packageName)) {
            name = getContext().getString(R.string.app_name);
            icon = ContextCompat.getDrawable(getContext(), com.ikeyboard.theme.pink.cute.peach.R.drawable.ic_icon);
        }

        setTitle(name);
        // Icon fallback order: bundled icon, then the "keyboard_preview" preview, then the theme
        // icon; the first non-null one wins.
        icon = null != icon ? icon : (currentTheme.getPreview("keyboard_preview"));
        icon = null != icon ? icon : (currentTheme.getIcon());

        if (null != icon) {
            themeLogo.setImageDrawable(icon);
        } else {
            // With no icon from any source, the logo view is hidden.
            ViewUtils.gone(themeLogo);
        }
    }

    /**
     * An empty name falls back to the current theme, and this app's own package shows the app name
     * and bundled icon. Any other name is tried as a local, online, custom and then preset theme;
     * if none matches, the title and logo are left as they were.
     */
    public void showThemeByPackage(@NonNull final String themePackageName) {
        if (themePackageName.length() == 0) {
            refreshCurrentTheme();
        } else if (getContext().getPackageName().equals(themePackageName)) {
            setTitle(getContext().getString(R.string.app_name));
            themeLogo.setImageResource(com.ikeyboard.theme.pink.cute.peach.R.drawable.ic_icon);
        } else {
            ThemeManager themeManager = ThemeManager.Companion.instance;

            LocalTheme localTheme = themeManager.findLocalTheme(themePackageName);
            if (null != localTheme) {
                setTitle(localTheme.title);
                setIconDrawable(localTheme.getPreview("keyboard_preview"));
                return;
            }

            OnlineTheme onlineTheme = themeManager.findOnlineTheme(themePackageName);
            if (null != onlineTheme) {
                setTitle(onlineTheme.title);
                // Online themes are asked through loadPreview rather than getPreview.
                setIconDrawable(onlineTheme.loadPreview("keyboard_preview"));
                return;
            }

            ThemeItem customTheme = themeManager.findCustomTheme(themePackageName);
            if (null != customTheme) {
                setTitle(customTheme.title);
                setIconDrawable(customTheme.getIcon());
                return;
            }

            ThemeItem presetTheme = themeManager.findPresetTheme(themePackageName);
            if (null != presetTheme) {
                setTitle(presetTheme.title);
                setIconDrawable(presetTheme.getIcon());
            }
        }
    }

    /**
     * Null becomes "", so the title view is never given null text.
     */
    private void setTitle(@Nullable CharSequence title) {
        if (null == title) {
            title = "";
        }
        titleView.setText(title);
    }

    private void setIconDrawable(@Nullable Drawable drawable) {
        if (null != drawable) {
            themeLogo.setImageDrawable(drawable);
        } else {
            ViewUtils.gone(themeLogo);
        }
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view
     * and can be found with findViewById.
     */
    public TryToolBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL_ORIENTATION);

        LayoutInflater.from(context).inflate(com.ikeyboard.theme.pink.cute.peach.R.layout.tryout_toolbar_layout, this, true);
        backButton = findViewById(com.ikeyboard.theme.pink.cute.peach.R.id.ivBack);
        themeLogo = findViewById(com.ikeyboard.theme.pink.cute.peach.R.id.ivThemeLogo);
        titleView = findViewById(com.ikeyboard.theme.pink.cute.peach.R.id.tvTitle);

        // The back button's click handler is given this toolbar.
        backButton.setOnClickListener(new BackClickListener(this));

        @SuppressWarnings("unused")
        int logoSize = getResources().getDimensionPixelSize(com.ikeyboard.theme.pink.cute.peach.R.dimen.tryout_toolbar_logo_size);
    }
}
