package com.bralerix.data.model.keyboard;

import com.bralerix.data.model.Item;

/** A keyboard preview row of a theme package. */
public final class PreviewItem extends Item {
    /**
     * Package of the theme whose keyboard this row previews.
     */
    private final String packageName;

    public PreviewItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
