package com.bralerix.data.model;

/** The full-width row shown at the end of the list while more pages remain. */
public final class LoadingItem extends Item {
}
