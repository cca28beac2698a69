package com.bralerix.data.model;

/** The base of the rows of ui.ThemeAdapter. */
public abstract class Item {
}
