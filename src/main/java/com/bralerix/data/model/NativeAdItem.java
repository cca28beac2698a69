package com.bralerix.data.model;

import ad.Ad;

/** A full-width native ad row. */
public final class NativeAdItem extends Item {
    /**
     * The ad this row shows, set once when the row is built.
     */
    private final Ad ad;

    public NativeAdItem(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
