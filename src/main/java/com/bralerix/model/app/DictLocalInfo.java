package com.bralerix.model.app;

/** A dictionary the keyboard knows, as the dictionary index lists it (size of the unpacked file). */
public class DictLocalInfo {
    public String name;
    public int dictType;
    public int engineType;
    public String usingLocale;
    /**
     * Size of the unpacked dictionary file; a long, so large files fit.
     */
    public long size;
}
