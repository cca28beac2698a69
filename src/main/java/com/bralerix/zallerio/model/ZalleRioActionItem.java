package com.bralerix.zallerio.model;

import com.bralerix.menu.model.Item;

/** An action entry of a font row (open the fonts, add, more): background, icon and its row's tag. */
public class ZalleRioActionItem extends Item {
    public final int background;
    public final boolean selected;
    public final int icon;
    public final String tag;

    public ZalleRioActionItem(int background, boolean selected, int icon, String tag) {
        this.background = background;
        this.selected = selected;
        this.icon = icon;
        this.tag = tag;
    }
}
