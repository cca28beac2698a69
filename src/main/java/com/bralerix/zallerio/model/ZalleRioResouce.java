package com.bralerix.zallerio.model;

/** A cool font: its name and its preview text (fonts are matched by preview). */
public class ZalleRioResouce {
    public String mName;
    public String mPreview;
}
