package com.bralerix.data.model;

import com.bralerix.data.model.dataset.PageItem;

/** A theme card of a category page. */
public final class ThemePageItem extends Item {
    /**
     * The theme this card shows, fixed for the row's lifetime.
     */
    private final PageItem pageItem;

    public ThemePageItem(PageItem pageItem) {
        this.pageItem = pageItem;
    }

    public PageItem getPageItem() {
        return pageItem;
    }
}
