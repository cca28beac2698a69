// Stand-in for the keyboard renderer's preview (the real one draws a live keyboard): it shows the
// preview image of the theme of the package it was set to.
package com.bralerix.plugin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ikeyboard.theme.pink.cute.peach.R;

import themes.ThemeItem;
import themes.ThemeManager;

public class KeyboardPreviewView extends FrameLayout {
    public final ImageView imageView;
    public String packageName;
    public boolean running;

    public KeyboardPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void set(String packageName) {
        this.packageName = packageName;
        refresh();
    }

    /** Shows the preview of the theme of the package that was set; an unknown package shows none. */
    public void refresh() {
        Drawable preview = null;
        if (getContext().getPackageName().equals(packageName)) {
            preview = ContextCompat.getDrawable(getContext(), R.drawable.keyboard_preview);
        } else if (packageName != null) {
            ThemeManager manager = ThemeManager.Companion.instance;
            ThemeItem theme = manager.findLocalTheme(packageName);
            if (theme == null && manager.findOnlineTheme(packageName) != null) {
                preview = manager.findOnlineTheme(packageName).loadPreview("keyboard_preview");
            } else {
                theme = theme != null ? theme : manager.findCustomTheme(packageName);
                theme = theme != null ? theme : manager.findPresetTheme(packageName);
                preview = theme != null ? theme.getPreview("keyboard_preview") : null;
            }
        }
        imageView.setImageDrawable(preview);
    }

    public void resumePreview() {
        running = true;
    }

    public void pausePreview() {
        running = false;
    }
}
