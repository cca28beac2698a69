package com.bralerix.zallerio.model;

import java.util.List;

/** The store's cool font list. */
public class ZalleRioEntity {
    public List<ZalleRioResouce> list;

    /**
     * Returns the field as it is, so it is null when never set.
     */
    public List<ZalleRioResouce> getList() {
        return list;
    }
}
