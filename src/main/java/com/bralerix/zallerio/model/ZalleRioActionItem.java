package com.bralerix.zallerio.model;

import com.bralerix.menu.model.Item;

/** An action entry of a font row (fonts, add, more); the row's tag is not kept. */
public class ZalleRioActionItem extends Item {
    public final int background;
    public final boolean selected;
    public final int icon;

    /**
     * The tag argument is dropped; only background, selected state and icon are kept.
     */
    public ZalleRioActionItem(int background, boolean selected, int icon, String tag) {
        this.background = background;
        this.selected = selected;
        this.icon = icon;
    }
}
