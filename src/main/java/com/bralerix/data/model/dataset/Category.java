package com.bralerix.data.model.dataset;

/** A theme store category (a home tab); key selects its theme pages. */
public class Category {
    /**
     * Filled by Gson from the categories answer; key goes to fetchThemes.
     */
    public String key;
    public String name;
}
