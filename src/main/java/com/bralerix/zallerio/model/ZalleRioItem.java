package com.bralerix.zallerio.model;

import com.bralerix.menu.model.Item;

/** A font entry of a font row. */
public class ZalleRioItem extends Item {
    public final ZalleRioResouce resource;

    /**
     * Stores the resource as given; a null one is not rejected.
     */
    public ZalleRioItem(ZalleRioResouce resource) {
        this.resource = resource;
    }
}
