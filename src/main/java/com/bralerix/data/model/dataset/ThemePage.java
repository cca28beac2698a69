package com.bralerix.data.model.dataset;

import java.util.List;

/** One page (from 1) of a category's themes. */
public class ThemePage {
    public int page;
    /**
     * False on the last page, where the list shows no loading row.
     */
    public boolean hasMore;
    public List<PageItem> items;
}
