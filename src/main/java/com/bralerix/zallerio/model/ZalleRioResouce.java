package com.bralerix.zallerio.model;

/** A cool font: its preview text (fonts are matched by preview). */
public class ZalleRioResouce {
    /**
     * Public and mutable so Gson can fill it from stored JSON.
     */
    public String mPreview;
}
